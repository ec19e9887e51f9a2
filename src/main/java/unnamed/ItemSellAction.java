package unnamed;

final class ItemSellAction implements Action
{
    private ShopScreen owner;
    private final ItemInfo item;
    
    ItemSellAction(final ShopScreen shop, final ItemInfo item) {
        this.owner = shop;
        this.item = item;
    }
    
    /**
     * Subtracts the item's stats.level from wallet slot 0, adds the item to the bag, then shows a
     * message.
     */
    @Override
    public final void run() {
        Game.scene.player.wallet[0] -= this.item.stats.level;
        this.owner.bag.addElement(this.item);
        Game.showMessage("Đã mua. Món đồ đang ở trong hành trang.", false);
    }
}
