// Stand-in for the JSR-120 Wireless Messaging API, which no package registry serves: only what
// game.ConnectTask uses. The emulator's sms: connection is stubs/org/microemu/cldc/sms/Connection.java.
package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

public interface MessageConnection extends Connection {
    String TEXT_MESSAGE = "text";

    Message newMessage(String type);

    void send(Message msg) throws IOException;
}
