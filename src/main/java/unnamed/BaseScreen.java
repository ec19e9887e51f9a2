package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

// Base class for game screens with three soft-key commands.
public abstract class BaseScreen {

	MenuItem rightSoftKey;
	MenuItem leftSoftKey;
	MenuItem middleSoftKey;
	// Line height of the regular font plus 6px padding.
	static final int softkeyHeight = Fonts.text.getHeight() + 6;

	/**
	 * Full-screen mode is applied again each time a screen becomes active.
	 */
	public void unload() {
		Game.baseScreen = this;
		((Canvas) Game.instance).setFullScreenMode(true);
	}

	/**
	 * Soft keys act only while Game.screen is null: -5 runs the left command, -6 the right
	 * and -7 the middle. Returns true only when a command ran.
	 */
	public boolean keyPressed(int keyCode) {
		if (Game.screen == null) {
			if (keyCode == -5 && this.leftSoftKey != null && this.leftSoftKey.callback != null) {
				this.leftSoftKey.callback.run();
				return true;
			}

			if (keyCode == -6 && this.rightSoftKey != null && this.rightSoftKey.callback != null) {
				this.rightSoftKey.callback.run();
				return true;
			}

			if (keyCode == -7 && this.middleSoftKey != null && this.middleSoftKey.callback != null) {
				this.middleSoftKey.callback.run();
				return true;
			}
		}

		return false;
	}

	/**
	 * rightSoftKey's label is drawn at the left edge, leftSoftKey's at the centre and
	 * middleSoftKey's at the right edge.
	 */
	public void paint(Graphics g) {
		if (Game.screen == null) {
			if (this.rightSoftKey != null) {
				Fonts.softkeys.drawString(g, this.rightSoftKey.label, 5, Game.screenHeight - Fonts.text.getHeight() - 5, 0);
			}

			if (this.leftSoftKey != null) {
				Fonts.softkeys.drawString(g, this.leftSoftKey.label, Game.centerX, Game.screenHeight - Fonts.text.getHeight() - 5, 2);
			}

			if (this.middleSoftKey != null) {
				Fonts.softkeys.drawString(g, this.middleSoftKey.label, Game.screenWidth - 5, Game.screenHeight - Fonts.text.getHeight() - 5, 1);
			}

		}
	}

	public void hide() {
	}

	// Update screen logic each frame (default: no-op).
	public void update() {
	}
}
