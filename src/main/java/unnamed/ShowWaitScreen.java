/*
 * Shows a waiting message, then sends a revive request.
 */
package unnamed;

final class ShowWaitScreen implements Action {
    ShowWaitScreen(MainGameScreen gameScreen) {
    }

    public final void run() {
        Game.showMessage("Xin chờ..", true);
        PacketSender.getInstance().sendRevive();
    }
}
