package unnamed;

/**
 * Hands back a queued gem for its full price.
 */
final class ReturnGemAction implements Action {
	private final MenuScreen owner;
	private final ItemRef gem;

	ReturnGemAction(MenuScreen owner, ItemRef gem) {
		this.owner = owner;
		this.gem = gem;
	}

	public final void run() {
		this.owner.soldItems.removeElement(this.gem);
		Game.scene.mainChar.stats[0] += this.gem.price;
		Game.closeScreen();
	}
}
