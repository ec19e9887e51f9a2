/*
 * Runs on its own thread and reads framed messages from a NetworkClient's input until the
 * connection drops. Each frame is one type byte, an unsigned 16-bit length and that many payload
 * bytes; the frame is wrapped in a Packet and passed to the handler. An exception from the handler
 * is printed and the loop goes on, while an exception from reading ends it. After the loop, a
 * connection still marked connected notifies the handler and disconnects.
 */
package unnamed;

final class MessageReader implements Runnable
{
    private NetworkClient connection;
    
    MessageReader(final NetworkClient connection) {
        this.connection = connection;
    }
    
    public final void run() {
        try {
            while (this.connection.isConnected()) {
                final byte type = this.connection.input.readByte();
                final int length = this.connection.input.readUnsignedShort();
                final byte[] payload = new byte[length];
                int read = 0;
                int received = 0;
                // read may return fewer bytes than asked, so this repeats until the payload is
                // full. If the stream ends first, read returns -1, the loop stops, and the partly
                // filled payload is still dispatched.
                while (read != -1 && received < length) {
                    if ((read = this.connection.input.read(payload, received, length - received)) > 0) {
                        received += read;
                    }
                }
                // Each message adds received + 5 to bytesReceived, so a 100-byte payload adds 105.
                connection.bytesReceived += received + 5;
                final Packet message = new Packet(type, payload);
                try {
                    this.connection.handler.handlePacket(message);
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        catch (Exception ex) {}
        // The disconnect callback and cleanup run only if the connection was still flagged
        // connected when reading stopped.
        if (this.connection.connected) {
            if (this.connection.handler != null) {
                this.connection.handler.onDisconnect();
            }
            if (NetworkClient.getSocket(this.connection) != null) {
                NetworkClient.disconnect(this.connection);
            }
        }
    }
}
