package unnamed;

final class ItemRemoveAction implements Action
{
    private ShopScreen owner;
    private final ItemInfo item;
    
    ItemRemoveAction(final ShopScreen shop, final ItemInfo item) {
        this.owner = shop;
        this.item = item;
    }
    
    @Override
    public final void run() {
        this.owner.bag.removeElement(this.item);
        Game.scene.player.wallet[0] += this.item.stats.level;
        Game.closeScreen();
    }
}
