/*
 * Clears Game.screen, hides Game.baseScreen, then closes the shared NetworkClient; the constructor
 * argument is ignored.
 */
package unnamed;

final class ResetAndCloseTask implements Action {

	ResetAndCloseTask(MainGameScreen screen) {
	}

	public final void run() {
		Game.screen = null;
		Game.baseScreen.hide();
		NetworkClient.getInstance().close();
	}
}
