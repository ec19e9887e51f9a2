/*
 * Action that deletes one character from the create screen's name input by calling backspace.
 */
package unnamed;

final class RefreshAction implements Action {
 private CreateCharacterScreen screen;

 RefreshAction(CreateCharacterScreen screen) {
  super();
  this.screen = screen;
 }

 public final void run() {
  screen.nameInput.backspace();
 }
}
