package unnamed;

final class ResetSessionTask implements Action {

	ResetSessionTask(GameScreen p1) {
	}

	/**
	 * Same steps as ResetAndCloseTask: the overlay, then the screen, then the connection.
	 */
	public final void execute() {
		Game.overlay = null;
		Game.screen.hide();
		NetworkClient.getInstance().close2();
	}

}
