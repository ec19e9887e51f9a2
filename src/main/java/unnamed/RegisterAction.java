/*
 * Registration button for the login form. With no username it shows a message. With no password it
 * opens a dialog whose OK runs ConfirmLoginAction to move to password entry. With both, it asks
 * for confirmation: yes sends the request through RegisterSendAction, and no closes the screen.
 */
package unnamed;

final class RegisterAction implements Action {
   private LoginForm owner;

   RegisterAction(LoginForm loginForm) {
      super();
      this.owner = loginForm;
   }

   public final void run() {
      LoginForm form;
      // The username is lower-cased and trimmed, so an all-blank entry counts as empty.
      String username = (form = this.owner).usernameField.getText().toLowerCase().trim();
      String password = form.passwordField.getText();
      if(username.equals("")) {
         Game.showMessage("Vui l\u00f2ng nh\u1eadp Game ID mu\u1ed1n \u0111\u0103ng k\u00fd v\u00e0o \u00f4 tr\u00ean.", false);
      } else {
         if(password.equals("")) {
            Game.dialog.setMessage("B\u1ea1n ph\u1ea3i nh\u1eadp password \u0111\u0103ng k\u00fd.", (MenuItem)null, new MenuItem("OK", new ConfirmLoginAction(form)), (MenuItem)null);
            Game.dialog.show();
         } else {
            // The dialog is hidden and made the current screen directly instead of through show;
            // its prompt repeats the username and password back to the player.
            Game.dialog.visible = false;
            Game.dialog.setMessage("B\u1ea1n c\u00f3 mu\u1ed1n \u0111\u0103ng k\u00fd t\u00e0i kho\u1ea3n: " + username + ". M\u1eadt kh\u1ea9u: " + password + " kh\u00f4ng?", new MenuItem("C\u00f3", new RegisterSendAction(form)), (MenuItem)null, new MenuItem("Kh\u00f4ng", new CancelAction(form)));
            Game.screen = Game.dialog;
         }

      }
   }
}
