/*
 * Action that removes an item from the screen's pending list, adds the item template's price to
 * the main character's stat 0, and closes the screen.
 */
package unnamed;

final class RemoveItemAction implements Action {
	private MenuScreen screen;
	private final ItemDescriptor item;

	RemoveItemAction(MenuScreen menuScreen, ItemDescriptor item) {
		this.screen = menuScreen;
		this.item = item;
	}

	public final void run() {
		this.screen.pendingItems.removeElement(this.item);
		Game.scene.mainChar.stats[0] += this.item.template.price;
		Game.closeScreen();
	}
}
