package unnamed;

final class ReloadAction implements Action {
	ReloadAction(RegisterScreen registerScreen) {
	}

	public final void run() {
		// Only closes the current dialog.
		Game.closeScreen();
	}
}
