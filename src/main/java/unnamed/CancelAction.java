/*
 * Action whose run closes Game's current screen; the constructor argument is not kept.
 */
package unnamed;

final class CancelAction implements Action {

 CancelAction(LoginForm loginForm) {
 }

 public final void run() {
  Game.closeScreen();
 }
}
