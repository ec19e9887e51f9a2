package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

// Base class for game screens with three soft-key commands.
public abstract class BaseScreen {

	Command2 rightSoftKey;
	Command2 leftSoftKey;
	Command2 middleSoftKey;
	// Line height of the regular font plus 6px padding.
	static final int barHeight = Fonts.regular.getHeight() + 6;

	/**
	 * Full-screen mode is applied again each time a screen becomes active.
	 */
	public void activate() {
		GameCanvas.activeScreen = this;
		((Canvas) GameCanvas.instance).setFullScreenMode(true);
	}

	/**
	 * Soft keys act only while GameCanvas.screen is null: -5 runs the left command, -6 the right
	 * and -7 the middle. Returns true only when a command ran.
	 */
	public boolean keyPressed(int keyCode) {
		if (GameCanvas.screen == null) {
			if (keyCode == -5 && this.leftSoftKey != null && this.leftSoftKey.action != null) {
				this.leftSoftKey.action.execute();
				return true;
			}

			if (keyCode == -6 && this.rightSoftKey != null && this.rightSoftKey.action != null) {
				this.rightSoftKey.action.execute();
				return true;
			}

			if (keyCode == -7 && this.middleSoftKey != null && this.middleSoftKey.action != null) {
				this.middleSoftKey.action.execute();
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
		if (GameCanvas.screen == null) {
			if (this.rightSoftKey != null) {
				Fonts.softKey.drawString(g, this.rightSoftKey.label, 5, GameCanvas.screenHeight - Fonts.regular.getHeight() - 5, 0);
			}

			if (this.leftSoftKey != null) {
				Fonts.softKey.drawString(g, this.leftSoftKey.label, GameCanvas.centerX, GameCanvas.screenHeight - Fonts.regular.getHeight() - 5, 2);
			}

			if (this.middleSoftKey != null) {
				Fonts.softKey.drawString(g, this.middleSoftKey.label, GameCanvas.screenWidth - 5, GameCanvas.screenHeight - Fonts.regular.getHeight() - 5, 1);
			}

		}
	}

	// Update screen logic each frame (default: no-op).
	public void update() {
	}
}
