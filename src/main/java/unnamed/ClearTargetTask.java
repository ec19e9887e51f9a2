package unnamed;

final class ClearTargetTask implements Action {

	/**
	 * Only clears Game.overlay; nothing else changes.
	 */
	public final void execute() {
		Game.overlay = null;
	}
}
