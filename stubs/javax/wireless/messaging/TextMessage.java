// Stand-in for the JSR-120 Wireless Messaging API, which no package registry serves: only what
// game.ConnectTask uses. The emulator's sms: connection is stubs/org/microemu/cldc/sms/Connection.java.
package javax.wireless.messaging;

public interface TextMessage extends Message {
    void setPayloadText(String data);
}
