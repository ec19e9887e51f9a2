/*
 * Sends a skill use with code 2 for the main character's id.
 */
package unnamed;

final class SendRequestTask implements Action {

	SendRequestTask(MenuScreen p1) {
	}

	public final void run() {
		Game.scene.net.sendSkillUse(Game.scene.mainChar.id, (byte) 2);
	}
}
