package unnamed;

/**
 * Confirmed purchase of a gem in bead mode: the money is taken at once and the gem is queued in
 * soldItems, which is sent when the shop closes.
 */
final class BuyGemAction implements Action {
	private final MenuScreen owner;
	private final ItemRef gem;

	BuyGemAction(MenuScreen owner, ItemRef gem) {
		this.owner = owner;
		this.gem = gem;
	}

	public final void run() {
		Game.scene.mainChar.stats[0] -= this.gem.price;
		this.owner.soldItems.addElement(this.gem);
		Game.showMessage("Đã mua. Món đồ đang ở trong hành trang.", false);
	}
}
