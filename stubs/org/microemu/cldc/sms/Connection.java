// Stand-in SMS connection for MicroEmulator 2.0.4 (not part of it): Connector.open("sms://...")
// loads org.microemu.cldc.<scheme>.Connection, and this one gives the JSR-120 stand-in in
// stubs/javax/wireless/messaging. Sending an SMS is paying, so by default send() fails with an
// IOException; only test code sets paid to let it succeed.
package org.microemu.cldc.sms;

import java.io.IOException;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.io.ConnectionImplementation;

public class Connection implements ConnectionImplementation, MessageConnection {
    /** Set by tests only: true makes send() succeed. */
    public static boolean paid = false;

    public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts) {
        return new Connection();
    }

    public Message newMessage(String type) {
        return new TextMessage() {
            public void setPayloadText(String data) {
            }
        };
    }

    public void send(Message msg) throws IOException {
        if (!paid) {
            throw new IOException("SMS not sent: no payment in the emulator");
        }
    }

    public void close() {
    }
}
