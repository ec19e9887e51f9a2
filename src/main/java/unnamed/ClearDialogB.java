package unnamed;

final class ClearDialogB implements Action
{
    /**
     * Setting MainCanvas.screen to null leaves no screen active after this runs.
     */
    @Override
    public final void run() {
        MainCanvas.screen = null;
    }
}
