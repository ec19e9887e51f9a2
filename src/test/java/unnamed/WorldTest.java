package unnamed;

import static org.junit.Assert.*;
import static unnamed.Phone.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;

/**
 * The world as GameMidlet wires it, against the stand-in server, in the order a player
 * meets them (start, enter, talk, others, pick-up, potions, chat, notices, menus, walk, warp,
 * shop, exit), and the map rules they rest on. Map 0 is 16x16 tiles walled round, spawn (5,5),
 * an NPC at (4,4), warps at (8,0) to map 1 and (12,0) to map 100; the screen is 176x220.
 */
@RunWith(InEmulator.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WorldTest {
	static final int KEY_2 = 50, KEY_4 = 52, KEY_5 = 53, KEY_6 = 54, KEY_7 = 55, KEY_8 = 56, KEY_9 = 57;
	/** The second player (test/test), from b3 on. */
	static Peer peer;

	@Test
	public void a1StartShowsTheServerListOverMap0() throws Exception {
		assertSame(Game.loginScreen, Game.baseScreen);
		assertEquals(0, MapLoader.mapId);
		// The backdrop's aim goes round a circle; on this small map the camera follows it only
		// within its clamp (0..64, 0..20), so the aim is what moves every frame.
		int x = MainGameScreen.targetX, y = MainGameScreen.targetY;
		key(KEY_8);
		assertTrue("the backdrop scrolls", MainGameScreen.targetX != x || MainGameScreen.targetY != y);
		assertEquals(1, Game.loginScreen.selectedIndex);
		key(KEY_2);
		key(KEY_2);
		assertEquals("up wraps", 4, Game.loginScreen.selectedIndex);
		key(KEY_8);
		assertEquals("down wraps", 0, Game.loginScreen.selectedIndex);
		assertEquals("Tho\u00e1t", Game.loginScreen.rightSoftKey.label);
		assertTrue("Thoát ends the MIDlet", exits(-1));
	}

	@Test
	public void a2MapRulesBlockedTilesWarpCellsCameraClamp() throws Exception {
		// blocked: the wall round map 0, not its floor nor its warp cells
		assertTrue(MapLoader.isBlocked(0, 0, 2));
		assertTrue(MapLoader.isBlocked(15 * 16 + 3, 5 * 16, 2));
		assertTrue(MapLoader.isBlocked(5 * 16, 15 * 16 + 15, 2));
		assertFalse(MapLoader.isBlocked(5 * 16 + 8, 5 * 16 + 8, 2));
		assertFalse(MapLoader.isBlocked(8 * 16, 0, 2));
		// warps: a warp cell names its map and arrival tile, whichever pixel of it; others none
		assertEquals("1 8 2", warp(MapLoader.getTriggerAt(8 * 16 + 15, 15)));
		assertEquals("100 6 2", warp(MapLoader.getTriggerAt(12 * 16, 0)));
		assertNull(MapLoader.getTriggerAt(9 * 16, 0));
		assertNull(MapLoader.getTriggerAt(8 * 16, 16));
		assertFalse(MapLoader.hasPortals);
		Game.running = false; // the loop would move the camera meanwhile
		Thread.sleep(200);
		try {
			// camera: 0 .. (16-1)*16 - screen on map 0; a map smaller than the screen (map 100,
			// 12x10) is centred and kept still
			Game.scene.layoutScreen();
			assertCameraSettlesAt(1000, 1000, 64, 20);
			assertCameraSettlesAt(-1000, -1000, 0, 0);
			assertCameraSettlesAt(30, 10, 30, 10);
			MapLoader.load(100);
			assertTrue(MapLoader.hasPortals);
			assertEquals("0 12 2", warp(MapLoader.getTriggerAt(6 * 16, 0)));
			Game.scene.layoutScreen();
			assertCameraSettlesAt(1000, 1000, (192 - 176) / 2, (160 - 220) / 2);
		} finally {
			MapLoader.load(0);
			Game.scene.entities.removeAllElements();
			Game.scene.layoutScreen();
			Game.instance.startLoop();
		}
	}

	@Test
	public void b1EnterWorldAtTheSpawnWithHud() throws Exception {
		enterWorld();
		PlayerState me = Game.scene.mainChar;
		assertEquals(0, MapLoader.mapId);
		assertEquals("spawn tile (5,5)", 88, me.posX);
		assertEquals(88, me.posY);
		assertTrue(closeBox().startsWith("Ch\u00e0o m\u1eebng b\u1ea1n")); // the first entry's welcome
		Game.scene.currentTarget = null; // else the NPC's "Giao tiếp" stands in for the quick slots
		Spy hud = paint(Game.scene);
		for (String text : new String[] { "Demo", "100/100", "50/50", "3" }) assertTrue(hud.texts.toString(), hud.texts.contains(text));
		assertEquals("quick-slot boxes", 5, hud.boxes);
	}

	@Test
	public void b2TalkToTheNpcOutdoorsShowsABubble() throws Exception {
		Actor npc = target(2);
		Dialog.popups.removeAllElements();
		key(KEY_5);
		assertEquals("a bubble", 1, Dialog.popups.size());
		Dialog bubble = (Dialog) Dialog.popups.elementAt(0);
		assertEquals("over the NPC", npc.posX - 50, bubble.x);
		assertEquals(npc.posY - npc.height - bubble.height, bubble.y);
		Thread.sleep(300);
		assertEquals("no shop request outdoors", "", shown());
	}

	@Test
	public void b3OtherPlayersAndMonstersAppearAndMove() throws Exception {
		peer = new Peer(InEmulator.server.getPort());
		final Actor other = actor(0, peer.id);
		waitFor("the other player's name (reply 5)", 3000, new Check() {
			public boolean done() { return "Tester".equals(other.describe()); }
		});
		for (int id = 1000; id <= 1002; id++) assertEquals("hp (reply 7)", 20 + 10 * (id - 1000), ((Monster) actor(1, id)).hp);
		final int x = other.posX + 32, y = other.posY + 16;
		peer.send(4, (short) x, (short) y);
		waitFor("the other player to walk there (reply 4)", 3000, new Check() {
			public boolean done() { return other.posX == x && other.posY == y; }
		});
	}

	@Test
	public void b4PickUpDropsNearThePlayer() throws Exception {
		PlayerState me = Game.scene.mainChar;
		int gold = me.stats[0], potions = me.stats[1], bag = me.bagItems.size();
		peer.send(61, (short) 102); // the other player drops its first bag item where it stands
		peer.send(9, (short) 1000, (byte) 0, (byte) 0, (short) 999); // and kills monster 1000
		pickUp(actor(3, 102));
		pickUp(actor(4, 20000)); // 10 gold
		pickUp(actor(4, 20001)); // an HP potion
		closeBox();
		assertEquals(gold + 10, me.stats[0]);
		assertEquals(potions + 1, me.stats[1]);
		assertEquals(bag + 1, me.bagItems.size());
	}

	@Test
	public void b5PotionsOnKeys7And9() throws Exception {
		final PlayerState me = Game.scene.mainChar;
		PacketSender.getInstance().sendChatText("/hp 40"); // the server's test command
		waitFor("hp 40", 2000, new Check() {
			public boolean done() { return me.hp == 40; }
		});
		final int hpPotions = me.stats[1], mpPotions = me.stats[4];
		key(KEY_7);
		waitFor("an HP potion (request and reply 22)", 2000, new Check() {
			public boolean done() { return me.hp == 90 && me.stats[1] == hpPotions - 1; }
		});
		me.mp = 20; // as if spent on skills
		key(KEY_9);
		waitFor("an MP potion", 2000, new Check() {
			public boolean done() { return me.mp == 50 && me.stats[4] == mpPotions - 1; }
		});
	}

	@Test
	public void c1ChatTypedOnTheKeypadGoesOutAndOthersLinesComeIn() throws Exception {
		menu(0); // "Chat"
		assertTrue(Game.scene.chatOpen);
		for (int key : new int[] { KEY_2, KEY_2, KEY_2, KEY_4, KEY_4, KEY_2, KEY_6, KEY_6, KEY_6 }) press(key);
		press(FIRE); // "Chat"
		DataInputStream line = peer.next(27);
		assertEquals(Game.scene.mainChar.id, line.readShort());
		assertEquals("chao", line.readUTF());
		peer.send(27, "xin chao");
		waitFor("the other's line in the log (reply 27)", 2000, new Check() {
			public boolean done() { return log().contains("Tester: xin chao"); }
		});
		assertTrue(log().contains("Demo: chao"));
		key(LEFT_SOFT); // "Đóng"
		assertFalse(Game.scene.chatOpen);
	}

	@Test
	public void c2ServerNoticesAMessageANoticeAndASystemLine() throws Exception {
		PacketSender.getInstance().sendChatText("/notice B\u1ea3o tr\u00ec"); // the server's test commands
		assertEquals("reply 2", "B\u1ea3o tr\u00ec", closeBox());
		PacketSender.getInstance().sendChatText("/link Tin m\u1edbi");
		assertEquals("reply 37", "Tin m\u1edbi", closeBox());
		PacketSender.getInstance().sendChatText("/sys S\u1ef1 ki\u1ec7n");
		waitFor("the system line in the log (reply 38)", 2000, new Check() {
			public boolean done() { return log().contains("s\u1ef1 ki\u1ec7n"); } // the log is lower case
		});
	}

	@Test
	public void c3MinimapAndGuideFromTheMainMenu() throws Exception {
		menu(2); // "Bản đồ"
		assertTrue(Minimap.instance.visible);
		PlayerState me = Game.scene.mainChar;
		assertTrue(log().toString(), log().contains("L\u00e0ng L\u1ed9c Tr\u0129"));
		assertTrue(log().contains("x=" + me.posX / 16 + " y=" + me.posY / 16));
		key(RIGHT_SOFT);
		assertFalse(Minimap.instance.visible);
		menu(3); // "Hướng dẫn"
		assertSame(Game.guideScreen, Game.baseScreen);
		String heading = "I. Ph\u00edm \u0111i\u1ec1u khi\u1ec3n";
		assertTrue(paint(Game.guideScreen).texts.contains(heading));
		hold(KEY_8, 800);
		Thread.sleep(300);
		assertFalse("scrolled past the heading", paint(Game.guideScreen).texts.contains(heading));
		press(RIGHT_SOFT); // "Đóng"
		assertSame(Game.scene, Game.baseScreen);
	}

	@Test
	public void c4MinimapWithoutAnImageThenANarrowAndAWiderMap() throws Exception {
		Image map = MapLoader.tileImage;
		Field scrollY = Minimap.class.getDeclaredField("scrollY");
		scrollY.setAccessible(true);
		for (String lock : new String[] { "lockX", "lockY" }) { // unlocked, as at a start
			Field f = Minimap.class.getDeclaredField(lock);
			f.setAccessible(true);
			f.setBoolean(Minimap.instance, false);
		}
		try {
			MapLoader.tileImage = null; // a map without one
			menu(2);
			Game.instance.keyPressed(KEY_8);
			try {
				Thread.sleep(150);
				assertFalse("the frames go on while 8 is held", Game.keyPressed[8]);
			} finally {
				Game.instance.keyReleased(KEY_8);
			}
			key(RIGHT_SOFT);
			assertFalse(Minimap.instance.visible);
			MapLoader.tileImage = Image.createImage(100, 100); // smaller than the panel
			menu(2);
			key(RIGHT_SOFT);
			MapLoader.tileImage = Image.createImage(300, 300);
			menu(2);
			hold(KEY_8, 300);
			assertTrue("scrolls down", scrollY.getInt(Minimap.instance) > 0);
		} finally {
			MapLoader.tileImage = map;
			Minimap.instance.visible = false;
		}
	}

	@Test
	public void d1WalkStopsAtWallsGoesToTheServerAndTheCameraFollows() throws Exception {
		PlayerState me = Game.scene.mainChar;
		hold(KEY_4, 4000); // till the wall
		Thread.sleep(400); // the camera settles
		assertEquals("stopped by the west wall", 32, me.posX);
		assertEquals(0, MainGameScreen.cameraX);
		hold(KEY_6, 4000);
		Thread.sleep(400);
		assertEquals("stopped by the east wall", 223, me.posX);
		assertEquals(64, MainGameScreen.cameraX);
		assertEquals(0, MainGameScreen.cameraY);
		for (;;) { // the other player is told where this one went (request 4, 48 px ahead)
			DataInputStream move = peer.next(4);
			if (move.readByte() == 0 && move.readByte() >= 0 && move.readShort() == me.id && move.readShort() >= 223 && move.readShort() == 88) break;
		}
	}

	@Test
	public void d2WarpCellAsksForAndLoadsTheOtherMap() throws Exception {
		// North from the east end of row 5: the wall stops the walk at row 1, where it slides a
		// step west into the open column 12, whose top cell warps to map 100.
		final PacketSink net = PacketSender.getInstance().connection;
		final Packet[] warp = { null };
		PacketSender.getInstance().connection = new PacketSink() {
			public void send(Packet p) {
				if (p.command == 12) warp[0] = p; // held back while the box is looked at
				else net.send(p);
			}
		};
		try {
			Game.instance.keyPressed(KEY_2);
			waitFor("Chuyển màn.. and request 12", 3000, new Check() {
				public boolean done() throws Exception { return warp[0] != null && shown().equals("Chuy\u1ec3n m\u00e0n.."); }
			});
		} finally {
			Game.instance.keyReleased(KEY_2);
			PacketSender.getInstance().connection = net;
		}
		DataInputStream request = new DataInputStream(new ByteArrayInputStream(warp[0].toByteArray()));
		assertEquals(100, request.readShort());
		assertEquals(6, request.readShort());
		assertEquals(2, request.readShort());
		net.send(warp[0]);
		waitFor("map 100 (reply 12)", 3000, new Check() {
			public boolean done() { return MapLoader.mapId == 100 && Game.screen == null; }
		});
		PlayerState me = Game.scene.mainChar;
		assertEquals(6 * 16 + 8, me.posX);
		assertEquals(2 * 16 + 8, me.posY);
	}

	@Test
	public void d3TalkIndoorsAsksForTheShop() throws Exception {
		Character3 npc = (Character3) target(2);
		key(KEY_5);
		waitFor("the NPC's shop (request and reply 23)", 3000, new Check() {
			public boolean done() { return Game.scene.popup.isOpen(); }
		});
		assertEquals(new int[] { 3, 3, 5, 3 }[npc.type2], Game.scene.shopItems.size());
		key(RIGHT_SOFT);
		assertFalse(Game.scene.popup.isOpen());
	}

	@Test
	public void z9ExitFromTheMainMenu() throws Exception {
		assertTrue("Thoát ends the MIDlet", exits(4));
	}

	// ---- helpers ----

	/** A key press, then two frames or more for the game to take it. */
	static void key(int keyCode) throws Exception {
		press(keyCode);
		Thread.sleep(150);
	}

	/** Holds a key down for ms, as walking and scrolling want it. */
	static void hold(int keyCode, long ms) throws Exception {
		Game.instance.keyPressed(keyCode);
		Thread.sleep(ms);
		Game.instance.keyReleased(keyCode);
	}

	/** Opens the main menu (left soft key), moves to the item with key 8 and chooses it (fire). */
	static void menu(final int item) throws Exception {
		final Field selected = MainMenu.class.getDeclaredField("selected");
		selected.setAccessible(true);
		key(LEFT_SOFT);
		assertTrue("the main menu", MainMenu.instance.visible);
		for (int i = 0; i < 5 && selected.getInt(MainMenu.instance) != item; i++) key(KEY_8);
		key(FIRE);
	}

	/** The actor of that kind and id the game shows, once it shows one. */
	static Actor actor(final int kind, final int id) throws Exception {
		final Actor[] found = { null };
		waitFor("actor " + kind + "/" + id, 3000, new Check() {
			public boolean done() {
				for (int i = 0; i < Game.scene.entities.size(); i++) {
					Actor a = (Actor) Game.scene.entities.elementAt(i);
					if (a.kind == kind && a.id == id) found[0] = a;
				}
				return found[0] != null;
			}
		});
		return found[0];
	}

	/** Steps the target with the right soft key until it is an actor of that kind. */
	static Actor target(int kind) throws Exception {
		for (int i = 0; i < 20 && (Game.scene.currentTarget == null || Game.scene.currentTarget.kind != kind); i++) key(RIGHT_SOFT);
		assertEquals("the target's kind", kind, Game.scene.currentTarget.kind);
		return Game.scene.currentTarget;
	}

	/** Chooses the drop and presses 5 (the basic skill's slot) until it has left the map. */
	static void pickUp(final Actor drop) throws Exception {
		waitFor("the drop picked up and gone", 8000, new Check() {
			public boolean done() throws Exception {
				if (Game.screen != null) press(LEFT_SOFT); // the first pick-ups' tips
				if (!Game.scene.entities.contains(drop)) return true;
				Game.scene.currentTarget = drop;
				press(KEY_5);
				Thread.sleep(40);
				return false;
			}
		});
	}

	/** Waits a second for a message box and closes it (OK); its text, "" if none came. */
	static String closeBox() throws Exception {
		for (int i = 0; i < 50 && Game.screen == null; i++) Thread.sleep(20);
		String text = shown();
		if (Game.screen != null) key(LEFT_SOFT);
		return text;
	}

	/** The texts the game screen draws now: the HUD, the chat log, the minimap. */
	static Vector log() {
		return paint(Game.scene).texts;
	}

	static Spy paint(BaseScreen screen) {
		Spy g = new Spy();
		screen.paint(g);
		return g;
	}

	/** A warp as "map tileX tileY". */
	static String warp(MapTrigger warp) {
		return warp.mapId + " " + warp.tileX + " " + warp.tileY;
	}

	private static void assertCameraSettlesAt(int targetX, int targetY, int x, int y) {
		MainGameScreen.targetX = targetX;
		MainGameScreen.targetY = targetY;
		for (int i = 0; i < 60; i++) Game.scene.scrollCamera();
		assertEquals("camera x", x, MainGameScreen.cameraX);
		assertEquals("camera y", y, MainGameScreen.cameraY);
	}

	/**
	 * Chooses a main-menu item (or, for -1, presses the right soft key) with MicroEmulator's
	 * notifyDestroyed caught, so the game lives on; true if the MIDlet asked to end. The bridge
	 * is the one of the MIDlet's own loader; it drops the MIDlet's context after the emulator,
	 * so the contexts are put back.
	 */
	static boolean exits(int menuItem) throws Exception {
		ClassLoader host = MIDlet.class.getClassLoader();
		Class<?> bridge = host.loadClass("org.microemu.MIDletBridge"), type = host.loadClass("org.microemu.MicroEmulator");
		Method set = bridge.getMethod("setMicroEmulator", type);
		final Object emulator = bridge.getMethod("getMicroEmulator").invoke(null);
		Field field = bridge.getDeclaredField("midletContexts");
		field.setAccessible(true);
		java.util.Map contexts = (java.util.Map) field.get(null), saved = new java.util.HashMap(contexts);
		final boolean[] asked = { false };
		set.invoke(null, Proxy.newProxyInstance(host, new Class[] { type }, new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
				if (method.getName().equals("notifyDestroyed")) asked[0] = true;
				return method.getName().matches("notifyDestroyed|destroyMIDletContext") ? null : method.invoke(emulator, args);
			}
		}));
		try {
			if (menuItem < 0) key(RIGHT_SOFT);
			else menu(menuItem);
		} finally {
			set.invoke(null, emulator);
			contexts.putAll(saved);
			Field destroyed = MIDlet.class.getDeclaredField("destroyed");
			destroyed.setAccessible(true);
			destroyed.setBoolean(game.GameMidlet.instance, false);
		}
		return asked[0];
	}

	/** A Graphics that draws nothing and keeps the strings drawn and the black 20x20 boxes. */
	static final class Spy extends Graphics {
		final Vector texts = new Vector();
		int boxes;
		private int color;

		public void drawString(String s, int x, int y, int anchor) { texts.addElement(s); }
		public void fillRect(int x, int y, int w, int h) { if (color == 0 && w == 20 && h == 20) boxes++; }
		public void setColor(int rgb) { color = rgb; }
		public void setFont(Font font) {}
		public void setClip(int x, int y, int w, int h) {}
		public void drawImage(Image img, int x, int y, int anchor) {}
		public void drawRegion(Image img, int sx, int sy, int w, int h, int t, int x, int y, int anchor) {}
		public void drawRect(int x, int y, int w, int h) {}
	}
}
