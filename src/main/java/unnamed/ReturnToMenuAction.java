package unnamed;

final class ReturnToMenuAction implements Action {

 ReturnToMenuAction(CreateCharacterScreen gameScreen2) {
 }

 public final void run() {
  Game.charSelect.show();
 }
}
