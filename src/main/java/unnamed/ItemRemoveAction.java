/*
 * Takes an item back out of the shop owner's pendingItems, refunds its template.price into the
 * gold kept in mainChar.stats[0], and closes the current screen.
 */
package unnamed;

final class ItemRemoveAction implements Action
{
    private MenuScreen owner;
    private final ItemDescriptor item;
    
    ItemRemoveAction(final MenuScreen shop, final ItemDescriptor item) {
        this.owner = shop;
        this.item = item;
    }
    
    @Override
    public final void run() {
        this.owner.pendingItems.removeElement(this.item);
        Game.scene.mainChar.stats[0] += this.item.template.price;
        Game.closeScreen();
    }
}
