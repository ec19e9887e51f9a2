package unnamed;

final class RefreshAction implements Action {
 private GameScreen2 screen;

 RefreshAction(GameScreen2 screen) {
  super();
  this.screen = screen;
 }

 public final void run() {
  screen.nameInput.backspace();
 }
}
