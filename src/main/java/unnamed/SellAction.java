/*
 * A menu action that asks the server to sell the item at its slot index, then shows
 * Game.showCancel.
 */
package unnamed;

final class SellAction implements Action {
	private final ItemDescriptor item;
	SellAction(MenuScreen owner, ItemDescriptor item) {
		this.item = item;
	}

	public final void run() {
		PacketSender.getInstance().sellItem(item.slotIndex);
		Game.showCancel("Đang bán..", true);
	}
}
