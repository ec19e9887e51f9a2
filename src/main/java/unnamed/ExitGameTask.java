package unnamed;

import game.GameMidlet;

import javax.microedition.midlet.MIDlet;

final class ExitGameTask implements Action {

	ExitGameTask(MainGameScreen p1) {
	}

	/**
	 * Clears the overlay before asking the platform to destroy the MIDlet.
	 */
	public final void run() {
		Game.screen = null;
		((MIDlet) GameMidlet.instance).notifyDestroyed();
	}
}
