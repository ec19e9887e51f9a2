package unnamed;

final class CancelAction implements Action {

 CancelAction(LoginForm loginForm) {
 }

 public final void execute() {
  Game.closeDialog();
 }
}
