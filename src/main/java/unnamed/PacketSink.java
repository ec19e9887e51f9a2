/*
 * Single-method sink for outgoing packets, implemented by NetworkClient.
 */
package unnamed;

public interface PacketSink {
	void send(Packet pkt);
}
