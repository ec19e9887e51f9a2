/*
 * Checks the frame format in both directions. writePacket puts a command byte, a big-endian 16-bit
 * length and the payload on the stream. ReaderThread rebuilds packets from a loopback socket, even
 * when a payload arrives split across reads, and passes each one to the handler. A queue carries
 * the packets and the disconnect marker from the reader thread to the test.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** The frame rules of NetworkClient.writePacket and ReaderThread: [cmd][u16 length][payload]. */
public class FrameTest {
	@Test
	public void framesAreCommandLengthPayloadReassembledAcrossReads() throws Exception {
		NetworkClient client = new NetworkClient();
		ByteArrayOutputStream wire = new ByteArrayOutputStream();
		NetworkClient.setOutput(client, new DataOutputStream(wire));
		Packet login = new Packet((byte) 1);
		login.output().writeUTF("demo");
		NetworkClient.writePacket(client, login);
		NetworkClient.writePacket(client, new Packet((byte) 11)); // nothing written
		// writeUTF("demo") writes a 2-byte length of 4 and then 4 bytes, so the login frame's
		// length is 6.
		assertArrayEquals(new byte[] { 1, 0, 6, 0, 4, 'd', 'e', 'm', 'o', 11, 0, 0 }, wire.toByteArray());

		final BlockingQueue<Object> got = new LinkedBlockingQueue<Object>();
		client.handler = new Handler() {
			public void handlePacket(Packet packet) {
				got.add(packet);
			}
			public void onDisconnect() {
				got.add("disconnected");
			}
			public void onConnected() {}
			public void onConnectFailed() {}
			public void update() {}
		};
		// Port 0 picks a free port, and the backlog of 1 queues the client's connection before
		// accept runs.
		try (ServerSocket listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
				Socket server = new Socket(listener.getInetAddress(), listener.getLocalPort());
				Socket socket = listener.accept()) {
			client.input = new DataInputStream(socket.getInputStream());
			client.connected = true;
			new Thread(new ReaderThread(client)).start();
			byte[] big = new byte[40000]; // past 32767: the length is unsigned
			for (int i = 0; i < big.length; i++) big[i] = (byte) i;
			OutputStream out = server.getOutputStream();
			// 40000 is 156·256 + 64; read as a signed short it would be negative.
			out.write(new byte[] { 9, (byte) (40000 >> 8), (byte) 40000 });
			out.write(big, 0, 1000);
			out.flush();
			Thread.sleep(100); // the reader gets the payload in two reads
			out.write(big, 1000, 39000);
			// An empty frame straight after the large one checks that the reader stops at exactly
			// 40000 bytes.
			out.write(new byte[] { 11, 0, 0 });
			out.flush();
			Packet first = (Packet) got.poll(5, TimeUnit.SECONDS);
			assertEquals(9, first.command);
			assertArrayEquals(big, first.toByteArray());
			Packet empty = (Packet) got.poll(5, TimeUnit.SECONDS);
			assertEquals(11, empty.command);
			assertEquals(0, empty.toByteArray().length);
			// Closing the server end gives the reader end-of-stream, which must reach
			// onDisconnect.
			server.close();
			assertEquals("disconnected", got.poll(5, TimeUnit.SECONDS));
		}
	}
}
