/*
 * Action that only closes the current screen through Game.closeScreen.
 */
package unnamed;

final class ReloadAction implements Action {
	ReloadAction(PacketHandler registerScreen) {
	}

	public final void run() {
		Game.closeScreen();
	}
}
