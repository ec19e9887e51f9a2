package unnamed;

final class ItemBuyAction implements Action
{
    private ShopScreen owner;
    private final ItemInfo item;
    
    ItemBuyAction(final ShopScreen shop, final ItemInfo item) {
        this.owner = shop;
        this.item = item;
    }
    
    /**
     * Hands the captured item to the static ShopScreen.confirmBuy.
     */
    @Override
    public final void run() {
        ShopScreen.confirmBuy(this.item);
    }
}
