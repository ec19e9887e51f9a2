/*
 * Clears Game.screen and ends the MIDlet with notifyDestroyed; the constructor ignores its
 * argument.
 */
package unnamed;

import game.GameMidlet;


final class ExitGameTask implements Action {

	ExitGameTask(MainGameScreen screen) {
	}

	public final void run() {
		Game.screen = null;
		GameMidlet.instance.notifyDestroyed();
	}
}
