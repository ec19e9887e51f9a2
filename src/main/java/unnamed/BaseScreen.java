package unnamed;

import javax.microedition.lcdui.Graphics;

// Base class for game screens with three soft-key commands.
public abstract class BaseScreen {

	MenuItem leftSoftKey;
	MenuItem centerSoftKey;
	MenuItem rightSoftKey;
	// Line height of the regular font plus 6px padding.
	static final int softkeyHeight = Fonts.text.getHeight() + 6;

	/**
	 * Full-screen mode is applied again each time a screen becomes active.
	 */
	public void show() {
		Game.baseScreen = this;
		Game.instance.setFullScreenMode(true);
	}

	/**
	 * Soft keys act only while Game.screen is null: -5 (fire) runs the centre command, -6 the
	 * left and -7 the right. Returns true only when a command ran.
	 */
	public boolean keyPressed(int keyCode) {
		if (Game.screen == null) {
			if (keyCode == -5 && this.centerSoftKey != null && this.centerSoftKey.callback != null) {
				this.centerSoftKey.callback.run();
				return true;
			}

			if (keyCode == -6 && this.leftSoftKey != null && this.leftSoftKey.callback != null) {
				this.leftSoftKey.callback.run();
				return true;
			}

			if (keyCode == -7 && this.rightSoftKey != null && this.rightSoftKey.callback != null) {
				this.rightSoftKey.callback.run();
				return true;
			}
		}

		return false;
	}

	public void paint(Graphics g) {
		if (Game.screen == null) {
			if (this.leftSoftKey != null) {
				Fonts.softkeys.drawString(g, this.leftSoftKey.label, 5, Game.screenHeight - Fonts.text.getHeight() - 5, 0);
			}

			if (this.centerSoftKey != null) {
				Fonts.softkeys.drawString(g, this.centerSoftKey.label, Game.centerX, Game.screenHeight - Fonts.text.getHeight() - 5, 2);
			}

			if (this.rightSoftKey != null) {
				Fonts.softkeys.drawString(g, this.rightSoftKey.label, Game.screenWidth - 5, Game.screenHeight - Fonts.text.getHeight() - 5, 1);
			}

		}
	}

	public void hide() {
	}

	// Update screen logic each frame (default: no-op).
	public void update() {
	}
}
