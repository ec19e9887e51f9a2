/*
 * Action whose run shows Game's character creation screen; the constructor argument is not kept.
 */
package unnamed;

final class BackToListAction implements Action {
 BackToListAction(CharacterSelectScreen characterSelectScreen) {
 }

 public final void run() {
  Game.createScreen.show();
 }
}
