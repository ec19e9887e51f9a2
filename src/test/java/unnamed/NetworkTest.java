package unnamed;

import static org.junit.Assert.*;
import static unnamed.Phone.*;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;

/**
 * The network as GameMidlet wires it, against the stand-in server, in the order a player
 * meets them: login, the world's heartbeat, a dropped connection (which stops the server).
 */
@RunWith(InEmulator.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class NetworkTest {
	@Test
	public void login1WrongPasswordShowsTheServersMessage() throws Exception {
		logIn("demo", "wrong");
		waitFor("the server's refusal (reply 2)", 5000, new Check() {
			public boolean done() throws Exception {
				return shown().equals("Sai mật khẩu");
			}
		});
		assertSame(Game.connection, Game.baseScreen);
	}

	@Test
	public void login2DemoBringsTheCharacterList() throws Exception {
		logIn("demo", "demo");
		waitForCharacterList();
		assertEquals(1, Game.charSelect.characters.length);
		assertEquals("Demo", Game.charSelect.characters[0].name);
	}

	@Test
	public void world1HeartbeatRepeats() throws Exception {
		final int[] sent = { 0 };
		final PacketSink net = PacketSender.getInstance().connection;
		PacketSender.getInstance().connection = new PacketSink() {
			public void send(Packet p) {
				if (p.command == 11) sent[0]++;
				net.send(p);
			}
		};
		try {
			enterWorld();
			// 11 goes out 10 frames in; each reply 11 re-arms it for 30 frames (1.2 s) later.
			waitFor("three heartbeats", 10000, new Check() {
				public boolean done() {
					return sent[0] >= 3;
				}
			});
		} finally {
			PacketSender.getInstance().connection = net;
		}
	}

	@Test
	public void world2DroppedConnectionReturnsToTheLoginForm() throws Exception {
		assertSame("needs the world", Game.scene, Game.baseScreen);
		InEmulator.server.stop();
		waitFor("the disconnect message", 5000, new Check() {
			public boolean done() throws Exception {
				return shown().equals("Bị ngắt kết nối.");
			}
		});
		assertSame(Game.connection, Game.baseScreen);
		assertFalse(NetworkClient.getInstance().connected);
	}
}
