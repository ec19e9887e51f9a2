/*
 * Action that passes its item to the static MenuScreen.useItem.
 */
package unnamed;

final class UnequipAction implements Action {
	private MenuScreen screen;
	private final ItemDescriptor item;

	UnequipAction(MenuScreen menuScreen, ItemDescriptor item) {
		this.screen = menuScreen;
		this.item = item;
	}

	public final void run() {
		MenuScreen.useItem(this.item);
	}
}
