/*
 * Action that shows the character selection screen; the constructor argument is not kept.
 */
package unnamed;

final class ReturnToMenuAction implements Action {

 ReturnToMenuAction(CreateCharacterScreen screen) {
 }

 public final void run() {
  Game.charSelect.show();
 }
}
