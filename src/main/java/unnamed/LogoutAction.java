package unnamed;

final class LogoutAction implements Action {

 LogoutAction(CharacterSelectScreen characterSelectScreen) {
 }

 public final void execute() {
  NetworkClient.getInstance().close2();
  Game.mainMenu.unload();
 }
}
