/*
 * Action that hands its URL to the platform and waits half a second, then closes the MIDlet even
 * if the request threw.
 */
package unnamed;

import game.GameMidlet;

import javax.microedition.midlet.MIDlet;

final class PlatformRequestAction implements Action {
	private final String url;

	PlatformRequestAction(PacketHandler parent, String url) {
		this.url = url;
	}

	public final void run() {
		try {
			((MIDlet) GameMidlet.instance).platformRequest(this.url);
			Thread.sleep(500L);
		} catch (Exception ex) {
		}

		((MIDlet) GameMidlet.instance).notifyDestroyed();
	}
}
