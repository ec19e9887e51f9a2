package unnamed;

final class ItemSellAction implements Action
{
    private MenuScreen owner;
    private final ItemDescriptor item;
    
    ItemSellAction(final MenuScreen shop, final ItemDescriptor item) {
        this.owner = shop;
        this.item = item;
    }
    
    /**
     * Subtracts the item's template.price from the gold in stats[0], adds the item to the bag,
     * then shows a message.
     */
    @Override
    public final void run() {
        Game.scene.mainChar.stats[0] -= this.item.template.price;
        this.owner.pendingItems.addElement(this.item);
        Game.showMessage("Đã mua. Món đồ đang ở trong hành trang.", false);
    }
}
