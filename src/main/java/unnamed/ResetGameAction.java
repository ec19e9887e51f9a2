package unnamed;

final class ResetGameAction implements Action
{
    ResetGameAction(final GuideScreen screen) {
    }
    
    /**
     * Resets the shared world reached through MainCanvas.world.
     */
    @Override
    public final void run() {
        MainCanvas.world.reset();
    }
}
