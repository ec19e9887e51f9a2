package unnamed;

final class NoopTask implements Action {

	/**
	 * The constructor ignores its MenuScreen argument, and run does nothing.
	 */
	NoopTask(MenuScreen p1) {
	}

	public final void run() {
		// NOOP
	}
}
