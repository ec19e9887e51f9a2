package unnamed;

final class ResetSessionTask implements Action {

	ResetSessionTask(GameScreen p1) {
	}

	/**
	 * Same steps as ResetAndCloseTask: the overlay, then the screen, then the connection.
	 */
	public final void run() {
		Game.screen = null;
		Game.screen.hide();
		NetworkClient.getInstance().close2();
	}

}
