/*
 * Action that only closes the current screen; the owner is ignored.
 */
package unnamed;

final class FlushAction implements Action {
    FlushAction(LoginForm owner) {
    }
    public final void run() {
        Game.closeScreen();
    }
}
