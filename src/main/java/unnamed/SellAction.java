package unnamed;

final class SellAction implements Action {
	private final ItemInfo item;
	SellAction(InventoryScreen owner, ItemInfo item) {
		this.item = item;
	}

	public final void run() {
		SceneManager.getInstance().sellItem(item.statIndex);
		Game.showCancel("Đang bán..", true);
	}
}
