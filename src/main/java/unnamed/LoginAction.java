/*
 * Login button action: with a username and no password it switches the form to password entry, and
 * with both it starts a LoginThread in the background and shows a connecting message.
 */
package unnamed;

final class LoginAction implements Action {
 private LoginForm owner;

 LoginAction(LoginForm loginForm) {
  super();
  this.owner = loginForm;
 }

 public final void run() {
  LoginForm form = this.owner;
  String username = form.usernameField.getText().toLowerCase().trim();
  String password = form.passwordField.getText();
  // The username is trimmed before this check, so an all-blank entry does nothing.
  if (!username.equals("")) {
   if (password.equals("")) {
    form.state = 1;
    form.usernameField.enabled = false;
    form.passwordField.enabled = true;
    form.rightSoftKey = form.passwordField.action;
   } else {
    (new Thread(new LoginThread(form))).start();
    Game.showMessage("\u0110ang k\u1ebft n\u1ed1i", true);
   }
  }
 }
}
