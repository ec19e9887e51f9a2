/*
 * Copies the port and host at the login screen's selectedIndex into GameMidlet, shows
 * Game.connection, and clears slot 5 of Game.keyPressed.
 */
package unnamed;

import game.GameMidlet;

final class SelectModeTask implements Action {

	private LoginScreen source;

	SelectModeTask(LoginScreen p1) {
		source = p1;
	}

	public final void run() {
		GameMidlet.port   = LoginScreen.portList[this.source.selectedIndex];
		GameMidlet.host     = LoginScreen.ipList[this.source.selectedIndex];
		Game.connection.show();
		Game.keyPressed[5] = false;
	}

}
