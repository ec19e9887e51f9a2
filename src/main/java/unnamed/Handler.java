/*
 * Callbacks for an incoming packet, a connection made, failed or lost, and a periodic update.
 */
package unnamed;

public interface Handler {
    public void handlePacket(Packet packet);

    public void onConnected();

    public void onConnectFailed();

    public void onDisconnect();

    public void update();
}
