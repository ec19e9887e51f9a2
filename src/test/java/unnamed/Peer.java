package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A second player on the stand-in server over its own socket, the account test/test: tests use it
 * to make the game see another player (moves, chat, attacks) and to read what others are told.
 */
final class Peer {
	private final Socket socket;
	private final DataOutputStream out;
	/** Every frame received, as {Byte command, byte[] payload}. */
	private final BlockingQueue<Object[]> received = new LinkedBlockingQueue<Object[]>();
	final short id;

	/** Logs in and enters the world with the account's character. */
	Peer(int port) throws Exception {
		socket = new Socket("127.0.0.1", port);
		out = new DataOutputStream(socket.getOutputStream());
		final DataInputStream in = new DataInputStream(socket.getInputStream());
		new Thread() {
			public void run() {
				try {
					while (true) {
						byte command = in.readByte();
						byte[] payload = new byte[in.readUnsignedShort()];
						in.readFully(payload);
						received.add(new Object[] { command, payload });
					}
				} catch (IOException closed) {
				}
			}
		}.start();
		send(-1, (byte) 2);
		send(1, "test", "test", "1.05");
		DataInputStream list = next(13);
		list.readByte();
		int character = list.readInt();
		id = (short) character;
		send(13, character);
		next(12);
	}

	/** One request; fields are written by type: Byte, Short, Integer or String (UTF). */
	void send(int command, Object... fields) throws IOException {
		ByteArrayOutputStream payload = new ByteArrayOutputStream();
		DataOutputStream data = new DataOutputStream(payload);
		for (Object f : fields) {
			if (f instanceof Byte) data.writeByte((Byte) f);
			else if (f instanceof Short) data.writeShort((Short) f);
			else if (f instanceof Integer) data.writeInt((Integer) f);
			else data.writeUTF((String) f);
		}
		out.writeByte(command);
		out.writeShort(payload.size());
		payload.writeTo(out);
		out.flush();
	}

	/** The payload of the next frame with this command, skipping others; fails after 5 s. */
	DataInputStream next(int command) throws Exception {
		for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end;) {
			Object[] frame = received.poll(50, TimeUnit.MILLISECONDS);
			if (frame != null && (Byte) frame[0] == command) {
				return new DataInputStream(new ByteArrayInputStream((byte[]) frame[1]));
			}
		}
		throw new AssertionError("no reply " + command);
	}

	void close() throws IOException {
		socket.close();
	}
}
