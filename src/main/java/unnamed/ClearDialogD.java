package unnamed;

final class ClearDialogD implements Action
{
    /**
     * Setting Game.screen to null leaves no screen active after this runs.
     */
    @Override
    public final void run() {
        Game.screen = null;
    }
}
