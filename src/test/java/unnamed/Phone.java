package unnamed;

import java.lang.reflect.Field;

/** What a test does with the running game (in the game's class loader): keys, waits, messages. */
final class Phone {
	static final int FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

	interface Check {
		boolean done() throws Exception;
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
		if (!(Game.screen instanceof MessageDialog)) return "";
		Field lines = MessageDialog.class.getDeclaredField("lines");
		lines.setAccessible(true);
		StringBuffer text = new StringBuffer();
		for (String line : (String[]) lines.get(Game.screen)) text.append(text.length() > 0 ? " " : "").append(line);
		return text.toString();
	}
}
