package unnamed;

final class SellAction implements Action {
	private final ItemInfo item;
	SellAction(InventoryScreen owner, ItemInfo item) {
		this.item = item;
	}

	public final void sell() {
		SceneManager.getInstance().sellItem(item.statIndex);
		GameCanvas.showCancel("Đang bán..", true);
	}
}
