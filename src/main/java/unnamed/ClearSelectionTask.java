package unnamed;

final class ClearSelectionTask implements Action {

	/**
	 * Only clears Game.screen; nothing else changes.
	 */
	public final void run() {
		Game.screen = null;
	}

}
