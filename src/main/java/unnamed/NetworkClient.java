/*
 * Singleton socket client. connect starts a background task to open the socket, send hands packets
 * to an outgoing queue, and writePacket frames each packet onto the output stream. The static
 * accessors let the connect task and the queue set the socket and output and reach the queue.
 * closeStreams clears both flags, then closes the socket, output and input in that order and drops
 * each reference.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.SocketConnection;

public final class NetworkClient implements PacketSink {
	private static NetworkClient instance = new NetworkClient();
	private DataOutputStream output;
	public DataInputStream input;
	public Handler handler;
	private SocketConnection socket;
	public boolean connected;
	public boolean connecting;
	private final OutgoingQueue outgoing = new OutgoingQueue(this);
	private Thread connectThread;
	public Thread readThread;
	private int bytesSent;
	public int bytesReceived;
	public static boolean debugFlag;
	public static boolean disconnected;

	public static NetworkClient getInstance() {
		return instance;
	}

	public final boolean isConnected() {
		return this.connected;
	}

	public final void setHandler(Handler h) {
		this.handler = h;
	}

	public final void connect(String host, int port) {
		// Ignored while either flag is set, so repeated calls start no extra threads.
		if (!this.connected && !this.connecting) {
			this.socket = null;
			this.connectThread = new Thread(new SocketConnectTask(this, host, port));
			this.connectThread.start();
		}

	}

	public final void send(Packet pkt) {
		this.outgoing.enqueue(pkt);
	}

	public final void close() {
		this.closeStreams();
	}

	private void closeStreams() {
		// The flags are cleared first so they read false even if a close below throws; a throw
		// skips the remaining closes.
		try {
			this.connected = false;
			this.connecting = false;
			if (this.socket != null) {
				this.socket.close();
				this.socket = null;
			}

			if (this.output != null) {
				this.output.close();
				this.output = null;
			}

			if (this.input != null) {
				this.input.close();
				this.input = null;
			}

			this.readThread = null;
			System.gc();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	static void setSocket(NetworkClient client, SocketConnection s) {
		client.socket = s;
	}

	static SocketConnection getSocket(NetworkClient client) {
		return client.socket;
	}

	static void setOutput(NetworkClient client, DataOutputStream s) {
		client.output = s;
	}

	static OutgoingQueue getOutgoing(NetworkClient client) {
		return client.outgoing;
	}

	static void writePacket(NetworkClient client, Packet pkt) throws IOException {
		// Each frame is the command byte, a two-byte length and then the payload; a null payload
		// is written with length 0. bytesSent grows by 5 plus the payload length, so a 10-byte
		// payload adds 15.
		byte[] data = pkt.toByteArray();

		try {
			client.output.writeByte(pkt.command);
			if (data != null) {
				client.output.writeShort(data.length);
				client.output.write(data);
				client.bytesSent += 5 + data.length;
			} else {
				client.output.writeShort(0);
				client.bytesSent += 5;
			}

			client.output.flush();
		} catch (IOException ex) {
			throw ex;
		}

	}

	static void disconnect(NetworkClient client) {
		client.closeStreams();
	}
}
