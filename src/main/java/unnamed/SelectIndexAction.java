/*
 * Opens the owner screen's buff shortcut menu for the index captured at construction.
 */
package unnamed;

final class SelectIndexAction implements Action
{
    private MenuScreen owner;
    private final int index;
    
    SelectIndexAction(final MenuScreen shop, final int index) {
        this.owner = shop;
        this.index = index;
    }
    
    @Override
    public final void run() {
        this.owner.showBuffShortcutMenu(this.index);
    }
}
