/*
 * Moves the login form to state 1: username disabled, password enabled, right soft key rebound,
 * screen closed.
 */
package unnamed;

final class SetupAction implements Action {
    private LoginForm owner;
    SetupAction(LoginForm owner) {
        this.owner = owner;
    }
    public final void run() {
        owner.state = 1;
        owner.usernameField.enabled = false;
        owner.passwordField.enabled = true;
        owner.rightSoftKey = owner.passwordField.action;
        Game.closeScreen();
    }
}
