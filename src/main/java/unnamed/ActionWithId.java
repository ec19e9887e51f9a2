/*
 * Menu action that, when run, opens the screen's buff shortcut menu for the id it was built with.
 */
package unnamed;

final class ActionWithId implements Action {
	private MenuScreen screen;
	private final int id;

	ActionWithId(MenuScreen menuScreen, int currentScreen) {
		this.screen = menuScreen;
		this.id = currentScreen;
	}

	public final void run() {
		this.screen.showBuffShortcutMenu(this.id);
	}
}
