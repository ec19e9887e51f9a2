package unnamed;

final class ClearPartnerTask implements Action {

	/**
	 * Only clears Game.overlay; nothing else changes.
	 */
	public final void execute() {
		Game.overlay = null;
	}
}
