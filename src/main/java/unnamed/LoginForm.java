package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The login form (Game.connection): a user name and a password field, filled from the record
 * stores caroun/caropass that the character list saves (the password store is kept empty, so
 * the password is typed at each start). Fire logs in, the left soft key
 * registers, the right one deletes in the focused field; up/down move the focus.
 */
public final class LoginForm extends BaseScreen {
	ChatBox usernameField;
	ChatBox passwordField;
	// 0: the user name field has the focus, 1: the password field.
	int state;

	public LoginForm() {
		this.usernameField = new ChatBox();
		this.passwordField = new ChatBox();
		this.usernameField.x = Game.centerX - 60;
		this.usernameField.y = Game.centerY - 18;
		this.usernameField.width = 120;
		this.passwordField.x = Game.centerX - 60;
		this.passwordField.y = Game.centerY + 20;
		this.passwordField.width = 120;
		String saved = SaveData.loadString("caroun");
		if (saved != null) {
			this.usernameField.setText(saved);
		}
		saved = SaveData.loadString("caropass");
		if (saved != null) {
			this.passwordField.setText(saved);
		}
		this.centerSoftKey = new MenuItem("\u0110\u0103ng nh\u1eadp", new LoginAction(this));
		this.leftSoftKey = new MenuItem("\u0110\u0103ng k\u00fd", new RegisterAction(this));
		this.setFocus(0);
	}

	private void setFocus(int state) {
		this.state = state;
		this.usernameField.enabled = state == 0;
		this.passwordField.enabled = state == 1;
		this.rightSoftKey = (state == 0 ? this.usernameField : this.passwordField).action;
	}

	/**
	 * Soft keys run their commands; character keys go to the focused field. Arrow keys are left
	 * to the key flags.
	 */
	public final boolean keyPressed(int keyCode) {
		if (super.keyPressed(keyCode)) {
			return true;
		}
		if (Game.screen == null && keyCode > 0) {
			(this.state == 0 ? this.usernameField : this.passwordField).keyPressed(keyCode);
			return true;
		}
		return false;
	}

	public final void update() {
		if (Game.keyPressed[2] || Game.keyPressed[8]) {
			this.setFocus(1 - this.state);
		}
		Game.clearKeyPresses();
		this.usernameField.update();
		this.passwordField.update();
	}

	public final void paint(Graphics g) {
		drawBackground(g);
		Fonts.text.drawString(g, "Game ID:", this.usernameField.x, this.usernameField.y - Fonts.text.getHeight() - 1, 0);
		Fonts.text.drawString(g, "M\u1eadt kh\u1ea9u:", this.passwordField.x, this.passwordField.y - Fonts.text.getHeight() - 1, 0);
		this.usernameField.paint(g);
		this.passwordField.paint(g);
		g.setClip(0, 0, Game.screenWidth, Game.screenHeight);
		super.paint(g);
	}

	/**
	 * The backdrop of the login, character list and create screens: map 0 and the logo, as the
	 * server list draws them.
	 */
	static void drawBackground(Graphics g) {
		LoginScreen.drawBackground(g);
	}
}
