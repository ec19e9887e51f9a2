package unnamed;

final class IntCallAction implements Action
{
    private MenuScreen owner;
    private final int value;
    
    IntCallAction(final MenuScreen shop, final int value) {
        this.owner = shop;
        this.value = value;
    }
    
    /**
     * Calls the static MenuScreen.useSkill with the value captured at construction.
     */
    @Override
    public final void run() {
        MenuScreen.useSkill(this.value);
    }
}
