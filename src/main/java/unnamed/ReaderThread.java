/*
 * Reads messages from a NetworkClient while it reports connected. Each message is a 1-byte id, an
 * unsigned 16-bit length and that many payload bytes, passed on as a Packet to the handler. A
 * handler exception is printed and reading goes on, but any read error ends the loop. If connected
 * is still set after that, the handler is told and the socket closed.
 */
package unnamed;

final class ReaderThread implements Runnable {

  private NetworkClient connection;

  ReaderThread(NetworkClient owner) {
    connection = owner;
  }

  public final void run() {
    try {
      while (connection.isConnected()) {
        byte msgId = connection.input.readByte();
        int length = connection.input.readUnsignedShort();
        byte[] payload = new byte[length];

        int totalRead = 0;
        int readCount = 0;

        // read may return fewer bytes than asked, so it repeats until the payload is full or -1
        // marks end of stream.
        while (readCount != -1 && totalRead < length) {
          readCount = connection.input.read(payload, totalRead, length - totalRead);
          if (readCount > 0) totalRead += readCount;
        }

        connection.bytesReceived += 5 + totalRead;

        Packet pkt = new Packet(msgId, payload);
        if (pkt == null) {
          break;
        }

        try {
          connection.handler.handlePacket(pkt);
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
    } catch (Exception e) {
    }

    if (connection.connected) {
      if (connection.handler != null) connection.handler.onDisconnect();
      if (NetworkClient.getSocket(connection) != null)
        NetworkClient.disconnect(connection);
    }
  }
}
