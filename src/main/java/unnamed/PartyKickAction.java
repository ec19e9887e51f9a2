package unnamed;

/**
 * Leader only: asks the server to remove the highlighted party member (request 69).
 */
final class PartyKickAction implements Action {
	private final MenuScreen owner;

	PartyKickAction(MenuScreen owner) {
		this.owner = owner;
	}

	public final void run() {
		PartyMember member = (PartyMember) Game.scene.mainChar.party.elementAt(this.owner.partyIndex);
		Game.scene.net.sendKick(member.id);
	}
}
