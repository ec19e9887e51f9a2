package unnamed;

final class ItemBuyAction implements Action
{
    private MenuScreen owner;
    private final ItemDescriptor item;
    
    ItemBuyAction(final MenuScreen shop, final ItemDescriptor item) {
        this.owner = shop;
        this.item = item;
    }
    
    /**
     * Hands the captured item to the static MenuScreen.useItem.
     */
    @Override
    public final void run() {
        MenuScreen.useItem(this.item);
    }
}
