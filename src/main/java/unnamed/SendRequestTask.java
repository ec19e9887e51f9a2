package unnamed;

final class SendRequestTask implements Action {

	SendRequestTask(MenuScreen p1) {
	}

	public final void execute() {
		Game.gameScreen.net.sendSkillUse(Game.gameScreen.mainChar.id, (byte)'\u0002');
	}
}
