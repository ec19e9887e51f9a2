/*
 * Closes the network client and returns to the connection screen; the constructor argument is not
 * kept.
 */
package unnamed;

final class LogoutAction implements Action {

 LogoutAction(CharacterSelectScreen characterSelectScreen) {
 }

 public final void run() {
  NetworkClient.getInstance().close();
  Game.connection.show();
 }
}
