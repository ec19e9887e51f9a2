package unnamed;

import java.util.Vector;

/** Taps the wire until restored: the requests the game sends, and the replies it has handled. */
final class Tap {
	final Vector sent = new Vector(), got = new Vector();
	private final PacketSink net = PacketSender.getInstance().connection;
	private final Handler handler = NetworkClient.getInstance().handler;

	Tap() {
		PacketSender.getInstance().connection = new PacketSink() {
			public void send(Packet p) {
				sent.addElement(p);
				net.send(p);
			}
		};
		NetworkClient.getInstance().setHandler(new Handler() {
			public void handlePacket(Packet p) {
				handler.handlePacket(p);
				got.addElement(p);
			}
			public void onConnected() { handler.onConnected(); }
			public void onConnectFailed() { handler.onConnectFailed(); }
			public void onDisconnect() { handler.onDisconnect(); }
			public void update() { handler.update(); }
		});
	}

	void restore() {
		PacketSender.getInstance().connection = net;
		NetworkClient.getInstance().setHandler(handler);
	}

	/** The first packet of the list with the command, or null. */
	static Packet first(Vector packets, int command) {
		synchronized (packets) {
			for (int i = 0; i < packets.size(); i++) {
				Packet p = (Packet) packets.elementAt(i);
				if (p.command == command) return p;
			}
		}
		return null;
	}

	/** The commands of the list, each followed by a space: "25 26 3 ". */
	static String commands(Vector packets) {
		StringBuffer s = new StringBuffer();
		synchronized (packets) {
			for (int i = 0; i < packets.size(); i++) s.append(((Packet) packets.elementAt(i)).command).append(' ');
		}
		return s.toString();
	}
}
