package unnamed;

/**
 * Leader only: disbands the party. Sent as request 50 like leaving (SendRequestTask, sub-code
 * 2), with sub-code 3.
 */
final class PartyDisbandAction implements Action {

	PartyDisbandAction(MenuScreen owner) {
	}

	public final void run() {
		Game.scene.net.sendSkillUse(Game.scene.mainChar.id, (byte) 3);
	}
}
