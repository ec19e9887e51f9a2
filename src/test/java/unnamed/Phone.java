package unnamed;

import java.lang.reflect.Field;

/** What a test does with the running game (in the game's class loader): keys, waits, messages. */
final class Phone {
	static final int FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

	interface Check {
		boolean done() throws Exception;
	}

	/** From the server list or the login form: fills the form and runs its LoginAction (fire). */
	static void logIn(String user, String password) throws Exception {
		if (Game.baseScreen == Game.loginScreen) press(FIRE); // picks the first seeded server
		if (Game.screen != null) press(LEFT_SOFT); // closes a box left open
		waitFor("the login form, nothing over it", 5000, new Check() {
			public boolean done() {
				return Game.baseScreen == Game.connection && Game.screen == null;
			}
		});
		Game.connection.usernameField.setText(user);
		Game.connection.passwordField.setText(password);
		press(FIRE);
	}

	static void waitForCharacterList() throws Exception {
		waitFor("the character list", 5000, new Check() {
			public boolean done() {
				return Game.baseScreen == Game.charSelect && Game.screen == null;
			}
		});
	}

	/** Logs in as demo and enters the world with its character ("Chọn", request 13). */
	static void enterWorld() throws Exception {
		if (Game.baseScreen == Game.scene) return;
		if (Game.baseScreen != Game.charSelect) {
			logIn("demo", "demo");
			waitForCharacterList();
		}
		press(FIRE);
		waitFor("the game world", 5000, new Check() {
			public boolean done() {
				return Game.baseScreen == Game.scene && Game.screen == null;
			}
		});
	}

	/** Presses and releases a key as the canvas gets it from the device. */
	static void press(int keyCode) {
		Game.instance.keyPressed(keyCode);
		Game.instance.keyReleased(keyCode);
	}

	/** Polls every 20 ms; fails with what it waited for after ms. */
	static void waitFor(String what, long ms, Check check) throws Exception {
		for (long end = System.currentTimeMillis() + ms; !check.done(); Thread.sleep(20)) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what + "; shown: " + shown());
		}
	}

	/** The text of the message box on screen, its wrapped lines joined by spaces; "" if none. */
	static String shown() throws Exception {
		Screen screen = Game.screen; // read once: the game thread may close it meanwhile
		if (!(screen instanceof MessageDialog)) return "";
		Field lines = MessageDialog.class.getDeclaredField("lines");
		lines.setAccessible(true);
		StringBuffer text = new StringBuffer();
		for (String line : (String[]) lines.get(screen)) text.append(text.length() > 0 ? " " : "").append(line);
		return text.toString();
	}
}
