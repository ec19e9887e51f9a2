/*
 * Sends its URL to the MIDlet's platformRequest, waits 500 ms, then ends the MIDlet. Errors are
 * ignored, so the exit always runs.
 */
package unnamed;

import game.GameMidlet;

import javax.microedition.midlet.MIDlet;

// Opens the given URL via platformRequest, then exits the MIDlet.
final class PlatformLinkCallback implements Action {
    private final String url;

    PlatformLinkCallback(PacketHandler handler, String url) {
        this.url = url;
    }

    public final void run() {
        try {
            ((MIDlet) GameMidlet.instance).platformRequest(this.url);
            Thread.sleep(500L);
        } catch (Exception e) { }

        ((MIDlet) GameMidlet.instance).notifyDestroyed();
    }
}
