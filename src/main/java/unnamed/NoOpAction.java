/*
 * Action whose run does nothing; the constructor argument is not kept.
 */
package unnamed;

final class NoOpAction implements Action {

 NoOpAction(CharacterSelectScreen characterSelectScreen) {
 }

 public final void run() {
 }
}
