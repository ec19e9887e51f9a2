/*
 * Sends one text message through a MessageConnection opened on url, then runs ok; if opening,
 * building, sending or closing throws any Exception, fail runs instead and ok does not. The
 * finally block closes the connection whether or not send succeeds.
 */
package game;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import unnamed.Action;

/**
 * Sends one text message (the registration SMS) and then runs ok, or fail when anything goes
 * wrong.
 */
final class ConnectTask implements Runnable {
    private final String url;
    private final String text;
    private final Action ok;
    private final Action fail;

    ConnectTask(String url, String text, Action ok, Action fail) {
        this.url = url;
        this.text = text;
        this.ok = ok;
        this.fail = fail;
    }

    public void run() {
        try {
            MessageConnection conn = (MessageConnection) Connector.open(url);
            try {
                TextMessage msg = (TextMessage) conn.newMessage(MessageConnection.TEXT_MESSAGE);
                msg.setPayloadText(text);
                conn.send(msg);
            } finally {
                conn.close();
            }
        } catch (Exception e) {
            fail.run();
            return;
        }
        // Called outside the try, so an exception thrown by ok is not caught here and never
        // triggers fail.
        ok.run();
    }
}
