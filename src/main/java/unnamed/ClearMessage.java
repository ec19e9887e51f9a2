/*
 * Closes whatever screen Game.screen holds by setting it to null.
 */
package unnamed;

final class ClearMessage implements Action {
    ClearMessage(MainGameScreen gameScreen) {
    }

    public final void run() {
        Game.screen = null;
    }
}
