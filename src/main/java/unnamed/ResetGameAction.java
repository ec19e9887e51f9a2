package unnamed;

final class ResetGameAction implements Action
{
    ResetGameAction(final GuideScreen screen) {
    }
    
    /**
     * Resets the shared world reached through Game.scene.
     */
    @Override
    public final void run() {
        Game.scene.show();
    }
}
