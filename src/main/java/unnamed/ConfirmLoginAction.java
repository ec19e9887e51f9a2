/*
 * Dialog action that moves its login form to password entry by setting state 1, locking the
 * username field, enabling the password field and giving the right soft key the password field's
 * action, then closes the dialog.
 */
package unnamed;

final class ConfirmLoginAction implements Action {
 private LoginForm owner;

 ConfirmLoginAction(LoginForm loginForm) {
  super();
  this.owner = loginForm;
 }

 public final void run() {
  this.owner.state = 1;
  this.owner.usernameField.enabled = false;
  this.owner.passwordField.enabled = true;
  this.owner.rightSoftKey = this.owner.passwordField.action;
  Game.closeScreen();
 }
}
