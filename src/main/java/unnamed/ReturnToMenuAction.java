package unnamed;

final class ReturnToMenuAction implements Action {

 ReturnToMenuAction(GameScreen2 gameScreen2) {
 }

 public final void run() {
  Game.charSelect.unload();
 }
}
