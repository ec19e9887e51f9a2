/*
 * Runs in the emulator with names sorted ascending, so job1 to job6 run in order on one running
 * game, and the rule tests then run on the state the jobs leave. For example, job3 counts on the
 * kill exp from job1, and ruleFlying and ruleNoMp need the world still shown. The flow tests poll
 * the game through Check callbacks that press keys on each poll, and they read the packets
 * recorded by a Tap made for each test. The helpers reach private scene fields through reflection
 * and inject replies straight into PacketHandler.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Phone.*;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;

/**
 * Combat through MainGameScreen, PacketHandler and the actors as the game wires them, against the
 * stand-in server, as demo (class 0, Kiếm): attack and kill a monster, another player's attack, exp and
 * level, keys 1 and 3 after skill points, death and revive, then an archer made on the create
 * screen; then the combat rules they rest on.
 */
@RunWith(InEmulator.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CombatTest {
	/** Whether a Projectile [0] or an Arrow [1] flew during a strike. */
	private final boolean[] flew = { false, false };
	/**
	 * Built anew before each test and restored after it, so tap.sent and tap.got hold only that
	 * test's traffic.
	 */
	private Tap tap;

	@Before
	public void listen() {
		tap = new Tap();
	}

	@After
	public void restore() {
		tap.restore();
	}

	@Test
	public void job1AttackKillsTheMonsterWhichHitsBackAndRespawns() throws Exception {
		// This is the first test to run, so it brings the game into the world for the tests after
		// it.
		enterWorld();
		final PlayerState me = Game.scene.mainChar;
		final Monster monster = targetMonster();
		// Kept to recognise the respawn: the same id back in the scene with this full hp.
		final short id = monster.id, full = monster.hp;
		assertTrue("hp from reply 7", full > 0);
		assertTrue("level from reply 26, for the HUD", monster.level > 0);
		// The swing and the stagger last only a few frames, so each poll ORs them into seen.
		final boolean[] seen = { false, false }; // the skill's swing, the monster's stagger
		waitFor("the kill (reply 17)", 20000, new Check() { public boolean done() {
			seen[0] |= me.skillState == 2 && me.frame >= 4;
			seen[1] |= monster.recoil != 0;
			// Otherwise key 5 attacks with skill code 1, which is skill 0 at level 1.
			press(Game.screen != null ? LEFT_SOFT : '5'); // "OK" closes the welcome box
			return Tap.first(tap.got, 17) != null;
		} });
		// Request 9 payload: the target id (short), the skill code as skill * 10 + level, one
		// skipped byte, then the damage (short).
		DataInputStream attack = Tap.first(tap.sent, 9).stream();
		assertEquals(id, attack.readShort());
		assertEquals("skill 0 at level 1", 1, attack.readByte());
		attack.readByte();
		short damage = attack.readShort();
		assertTrue("attack 0 on defense 1: floor 5, 90-109%, then 105%: " + damage, damage == 4 || damage == 5);
		assertTrue("the skill swings", seen[0]);
		assertTrue("the monster staggers", seen[1]);
		assertTrue("hp drops by reply 9", monster.hp < full);
		assertTrue("hit back (reply 10)", me.hp < me.maxHp);
		waitFor("the drops and the monster gone", 2000, new Check() { public boolean done() {
			// Kind 4 actors are drops; at least two must lie on the ground once the monster is
			// gone.
			return !Game.scene.entities.contains(monster) && count(4) >= 2;
		} });
		waitFor("the respawn (reply 7)", 8000, new Check() { public boolean done() {
			return actor(1, id) != null && ((Monster) actor(1, id)).hp == full;
		} });
	}

	@Test
	public void job2AnotherPlayersAttacksRunTheirSkill() throws Exception {
		// A second client on the emulator's server, closed in finally even when a wait times out.
		Peer peer = new Peer(InEmulator.server.getPort());
		try {
			final short peerId = peer.id;
			waitFor("the other player with its details (reply 5)", 5000, new Check() { public boolean done() {
				// The name stays null until reply 5 fills in the details, so finding the actor
				// alone is not enough.
				return actor(0, peerId) != null && ((BattleState) actor(0, peerId)).name != null;
			} });
			final BattleState other = (BattleState) actor(0, peerId);
			final Monster monster = targetMonster();
			// Same layout that job1 read: the monster id, code 1, one byte, then damage 3.
			peer.send(9, monster.id, (byte) 1, (byte) 0, (short) 3);
			waitFor("its swing on the monster (reply 9)", 5000, new Check() { public boolean done() {
				return other.skillState == 2 && other.target == monster && other.frame >= 4;
			} });
			// Waiting for the swing to end means the target change checked below can only come
			// from reply 6.
			waitFor("the swing over", 2000, new Check() { public boolean done() { return other.skillState == 0; } });
			// Reply 6 (a player hit): the stand-in never sends it, so it comes as the reader hands it over.
			final PlayerState me = Game.scene.mainChar;
			// Cast to short because reply writes every non-Byte field through a Short cast, which
			// an Integer would fail.
			final short hp = (short) (me.hp - 7);
			// Fields: attacker, target, code 1, damage 7, the target's new hp, then a 0 byte.
			reply(6, peerId, me.id, (byte) 1, (short) 7, hp, (byte) 0);
			waitFor("its swing on me and my hp (reply 6)", 5000, new Check() { public boolean done() {
				return other.target == me && me.hp == hp;
			} });
		} finally {
			peer.close();
		}
	}

	@Test
	public void job3ExpAndLevelUpShowOnTheHud() throws Exception {
		final PlayerState me = Game.scene.mainChar;
		final int exp = me.exp + 123; // 250 from the kill
		chat("/exp 123");
		waitFor("exp + 123 (reply 30)", 5000, new Check() { public boolean done() { return me.exp == exp; } });
		// With 250 + 123 = 373, the HUD text must read Level 1+37.3%, the tenths split off by exp
		// / 10 and exp % 10.
		assertEquals("Level 1+" + exp / 10 + "." + exp % 10 + "%", "Level " + me.level + "+" + me.getExpPercent());
		chat("/exp 5000");
		waitFor("level 6 (replies 33, 3)", 5000, new Check() { public boolean done() {
			// Level 6 from level 1, with the exp value unchanged, hp refilled and 5 skill points.
			return me.level == 6 && me.exp == exp && me.hp == me.maxHp && me.sp == 5;
		} });
		// The scene is painted into an off-screen image so that its pixels can be read back.
		Image hud = Image.createImage(Game.screenWidth, Game.screenHeight);
		Game.scene.paint(hud.getGraphics());
		// hpBarWidth is private; the bars start at x 27, so the last pixel of a full bar is at 27
		// + bar - 1, on row 8 for hp and row 16 for mp.
		int bar = ((Integer) field(Game.scene, "hpBarWidth")).intValue();
		assertEquals("hp bar full", 0xFF2121, pixel(hud, 27 + bar - 1, 8));
		assertEquals("mp bar full", 0x2150FF, pixel(hud, 27 + bar - 1, 16));
		// The exp bar starts at centerX - 50 and is exp / 10 px long, which is 37 px for 373; the
		// pixels on either side of its end must differ.
		int end = Game.centerX - 50 + exp / 10;
		assertTrue("exp bar exp/10 px", pixel(hud, end - 1, Game.screenHeight - 1) != pixel(hud, end + 1, Game.screenHeight - 1));
	}

	@Test
	public void job4SkillPointsPutSkillsOnKeys1And3() throws Exception {
		final PlayerState me = Game.scene.mainChar;
		for (int skill = 1; skill <= 2; skill++) {
			// Set first, as the skill tab would, since the task is run directly here.
			Game.scene.popup.skillIndex = skill;
			new SkillPointAddTask(Game.scene.popup).run(); // the skill tab's "Cộng"
			final int s = skill;
			waitFor("skill " + skill + " learnt (replies 36, 3)", 5000, new Check() { public boolean done() {
				return me.skillLevels[s] == 1 && Game.screen == null;
			} });
		}
		// Learning puts skill 1 on key 1 (skills[0]) and skill 2 on key 3 (skills[1]).
		assertEquals("key 1", 1, me.skills[0].getSlot());
		assertEquals("key 3", 2, me.skills[1].getSlot());
		// Codes 11 and 21 are skills 1 and 2, each at level 1.
		strike('1', 11);
		strike('3', 21);
		assertTrue("Kiem2 flies", flew[0]);
	}

	@Test
	public void job5DeathDialogRevivesAtHome() throws Exception {
		final PlayerState me = Game.scene.mainChar;
		chat("/hp 0");
		waitFor("the death dialog", 5000, new Check() { public boolean done() {
			return me.mapState == 3 && Game.screen == Game.dialog && Game.dialog.leftCmd.label.equals("Về làng");
		} });
		press(LEFT_SOFT);
		// Reviving sends request 31; the character must be back at full hp at 88, 88 with no box
		// shown.
		waitFor("alive at home (31, then 3 and 12)", 5000, new Check() { public boolean done() {
			return me.mapState == 0 && me.hp == me.maxHp && me.posX == 88 && me.posY == 88 && Game.screen == null;
		} });
		assertNotNull(Tap.first(tap.sent, 31));
	}

	@Test
	public void job6ArrowsOfAnArcherMadeOnTheCreateScreen() throws Exception {
		new LogoutAction(Game.charSelect).run(); // back to the login form, as after a restart
		logIn("demo", "demo");
		waitForCharacterList();
		// Moving to the empty second slot switches the center soft key to the create entry.
		press('6'); // the empty second slot
		waitFor("\"Tạo mới\"", 2000, new Check() { public boolean done() {
			return Game.charSelect.centerSoftKey == Game.charSelect.emptyMenu;
		} });
		press(FIRE);
		waitFor("the create screen", 2000, new Check() { public boolean done() { return Game.baseScreen == Game.createScreen; } });
		// Four presses of RIGHT step the class tab from 0 to 4, the class id asserted once in the
		// world.
		for (int i = 1; i <= 4; i++) { // Kiếm, Đao, Đũa phép, Búa, Cung
			final int tab = i;
			press(Game.instance.getKeyCode(Canvas.RIGHT));
			waitFor("class tab " + i, 2000, new Check() { public boolean done() { return Game.createScreen.tabIndex == tab; } });
		}
		Game.createScreen.nameInput.setText("Xathu");
		press(FIRE); // "Tạo", CreateCharacterAction
		waitFor("the list with the archer", 5000, new Check() { public boolean done() {
			// Two characters in the list: the existing one and the new archer.
			return Game.baseScreen == Game.charSelect && Game.charSelect.characters.length == 2;
		} });
		press(FIRE);
		final PlayerState me = Game.scene.mainChar;
		waitFor("the world as the archer", 5000, new Check() { public boolean done() {
			return Game.baseScreen == Game.scene && "Xathu".equals(me.name);
		} });
		assertEquals(4, me.classId);
		// Key 5 sends code 1, just as it did for the class 0 character in job1; the archer's shot
		// must put an Arrow in flight.
		strike('5', 1);
		assertTrue("the arrow flies", flew[1]);
		waitFor("the archer hit back (10) or given exp (30)", 5000, new Check() { public boolean done() {
			// Whichever comes first counts: the monster hitting back or the exp from a kill.
			return me.hp < me.maxHp || me.exp > 0;
		} });
	}

	// ---- the rules ----

	@Test
	public void ruleDamageFloorCapAndElement() {
		// Each check samples 400 hits and needs the lowest and highest to match the bounds
		// exactly. Here 3 - 10 is below the floor, so 5 is used, and 90-109% of 5 gives 4 or 5.
		Monster a = new Monster(), t = new Monster();
		a.attack = 3;
		t.defense = 10;
		t.hp = 1000;
		assertRange("floor 5, then 90-109%", a, t, 4, 5);
		a.attack = 100;
		t.defense = 0;
		assertRange("attack - defense, 90-109%", a, t, 90, 109);
		t.hp = 30;
		assertRange("capped by the target's hp", a, t, 30, 30);
		t.hp = 1000;
		a.element = 1;
		t.element = 3;
		// 120% of 90 and of 109 is 108 and 130.8, which is cut to 130.
		assertRange("+20% on the element two after", a, t, 108, 130);
		t.element = 4;
		assertRange("no bonus otherwise", a, t, 90, 109);
	}

	@Test
	public void ruleHitCheckMissCriticalAndMpCost() {
		BattleState a = new BattleState();
		Monster t = new Monster();
		a.attack = 100;
		t.hp = 1000;
		byte code = 11; // skill 1 at level 1, class 0: power 160%, 2 MP
		HitResult hit = a.applyHitCheck(t, code);
		assertEquals(2, hit.mpCost);
		assertEquals(0, hit.hitType);
		// 144 to 174 is 160% of the 90 to 109 roll on attack 100.
		assertTrue("160% of 90-109: " + hit.damage, hit.damage >= 144 && hit.damage <= 174);
		a.hitChance = 100; // a roll below it misses, unless the target's defence roll falls below its own
		hit = a.applyHitCheck(t, code);
		assertEquals("miss", 1, hit.hitType);
		assertEquals(0, hit.damage);
		t.defenseChance = 100;
		a.dodgeChance = 100;
		hit = a.applyHitCheck(t, code);
		assertEquals("critical", 2, hit.hitType);
		// Doubling turns 144-174 into 288-348, always an even number.
		assertTrue("doubled: " + hit.damage, hit.damage >= 288 && hit.damage <= 348 && hit.damage % 2 == 0);
	}

	@Test
	public void ruleFlyingSkillsLandOnTheirTarget() throws Exception {
		String[] names = { "Kiem2", "HoaLong", "DuaPhepSecond", "DuaPhepFirst", "CungBasic", "CungDoc", "CungType2" };
		// Pairs of class id and skill index; the code sent is skill * 10 + 1, so HoaLong (class 1,
		// skill 2) uses 21.
		int[][] classSkill = { { 0, 2 }, { 1, 2 }, { 2, 1 }, { 2, 2 }, { 4, 0 }, { 4, 1 }, { 4, 2 } };
		PlayerState me = Game.scene.mainChar;
		for (int i = 0; i < names.length; i++) {
			BattleState a = new BattleState();
			a.classId = (byte) classSkill[i][0];
			a.posX = me.posX;
			a.posY = me.posY;
			a.direction = 3;
			Monster m = new Monster();
			m.kind = 1; // as ActorFactory makes it
			// Placed 60 px along x from the caster, on the same row.
			m.posX = (short) (a.posX + 60);
			m.posY = a.posY;
			m.hp = m.maxHp = 50;
			a.applyHit(m, new HitResult((short) 9, (byte) 0), (byte) (classSkill[i][1] * 10 + 1));
			boolean flying = false;
			// Runs up to 80 ticks 40 ms apart; stanceTimer 2 marks the landed hit, and update runs
			// only while a skill is active.
			for (int tick = 0; tick < 80 && m.stanceTimer != 2; tick++, Thread.sleep(40)) {
				if (a.skillState != 0) a.update();
				// Any Entity among the scene's effects counts as the skill in flight.
				flying |= inFlight(Entity.class);
			}
			assertTrue(names[i] + " flies", flying);
			assertEquals(names[i] + " lands", 2, m.stanceTimer);
			assertTrue(names[i] + " staggers", m.recoil != 0);
		}
	}

	@Test
	public void ruleNoMpNoStrike() throws Exception {
		// Needs the jobs above to have left the world on screen.
		assertSame("needs the world", Game.scene, Game.baseScreen);
		PlayerState me = Game.scene.mainChar;
		targetMonster();
		// With 0 mp the strike is refused with a chat message and no request.
		me.mp = 0;
		waitFor("the refusal", 5000, new Check() { public boolean done() throws Exception {
			press(Game.screen != null ? LEFT_SOFT : '5');
			return chatLog().indexOf("không đủ mp") >= 0;
		} });
		// The tap is new for this test, so any request 9 would have come from this attempt.
		assertNull("no request 9", Tap.first(tap.sent, 9));
		assertEquals(0, me.skillState);
	}

	@Test
	public void ruleTheTargetKeyWithNothingInFrontAfterAHitFromBehind() throws Exception {
		Monster monster = targetMonster();
		for (int i = 0; i < 3; i++) {
			((Vector) field(Game.scene, "visibleTargets")).removeAllElements(); // nothing in front
			Game.scene.currentTarget = monster; // as a hit from it (reply 10) sets it
			press(RIGHT_SOFT);
			Thread.sleep(150);
			assertFalse("the key taken and the frames going on", Game.keyPressed[13]);
		}
	}

	@Test
	public void ruleDropsLandWhenTheirMonsterIsNoLongerShown() throws Exception {
		PlayerState me = Game.scene.mainChar;
		// reply 17 from monster 999 and attacker 998, neither shown: one part, gold (kind 4, type 0)
		reply(17, (short) 999, (short) 998, (byte) 0, (short) 5, (byte) 0, (byte) 1, (byte) 4, (byte) 0, (short) 30000, me.posX, me.posY);
		Actor drop = actor(4, (short) 30000);
		assertNotNull("the drop is shown", drop);
		// Removed so the drop does not show up in later actor or count lookups.
		Game.scene.entities.removeElement(drop);
	}

	// ---- helpers ----

	/** Strikes the target with the skill on key: request 9 with that skill code, then the hit lands. */
	private void strike(final char key, final int code) throws Exception {
		final PlayerState me = Game.scene.mainChar;
		final Monster monster = targetMonster();
		final short before = monster.hp;
		// Cleared so that Tap.first finds this strike's request 9 and not an earlier one.
		tap.sent.removeAllElements();
		tap.got.removeAllElements();
		waitFor("request 9", 20000, new Check() { public boolean done() {
			if (Tap.first(tap.sent, 9) != null) return true;
			// Presses again on each poll until request 9 goes out, closing any box first.
			press(Game.screen != null ? LEFT_SOFT : key);
			return false;
		} });
		// Byte 2, after the two-byte target id, holds the skill code.
		assertEquals("skill code", code, Tap.first(tap.sent, 9).toByteArray()[2]);
		waitFor("the hit lands", 5000, new Check() { public boolean done() throws Exception {
			flew[0] |= inFlight(Projectile.class);
			flew[1] |= inFlight(Arrow.class);
			// Done once the skill has ended and the hp has dropped, or the kill reply 17 has
			// arrived.
			return me.skillState == 0 && (monster.hp < before || Tap.first(tap.got, 17) != null);
		} });
	}

	private static boolean inFlight(Class type) throws Exception {
		// effects is a private field of the scene, so it is read through reflection.
		Vector effects = (Vector) field(Game.scene, "effects");
		for (int i = 0; i < effects.size(); i++) {
			if (type.isInstance(effects.elementAt(i))) return true;
		}
		return false;
	}

	private static void assertRange(String what, Combatant a, Combatant t, int min, int max) {
		int lo = Integer.MAX_VALUE, hi = Integer.MIN_VALUE;
		// Takes 400 draws; a bound passes only if some draw actually reaches it.
		for (int i = 0; i < 400; i++) {
			int d = a.calculateDamage(t);
			lo = Math.min(lo, d);
			hi = Math.max(hi, d);
		}
		assertEquals(what + " min", min, lo);
		assertEquals(what + " max", max, hi);
	}

	/** The live monster the automatic target picks, or the first the right soft key cycles to. */
	private static Monster targetMonster() throws Exception {
		waitFor("a monster targeted", 5000, new Check() { public boolean done() {
			Actor t = Game.scene.currentTarget;
			// Accepts only a live monster still in the scene; otherwise it closes a box or lets
			// the right soft key cycle the target.
			if (t != null && t.kind == 1 && ((Monster) t).hp > 0 && Game.scene.entities.contains(t)) return true;
			press(Game.screen != null ? LEFT_SOFT : RIGHT_SOFT);
			return false;
		} });
		return (Monster) Game.scene.currentTarget;
	}

	/** Chats as a player does: the menu's "Chat", the text, fire; the left soft key closes it. */
	private static void chat(String text) throws Exception {
		waitFor("no box over the world", 5000, new Check() { public boolean done() {
			if (Game.screen != null) press(LEFT_SOFT);
			return Game.screen == null;
		} });
		press(LEFT_SOFT);
		waitFor("the menu", 2000, new Check() { public boolean done() { return MainMenu.instance.visible; } });
		press(FIRE); // "Chat", the first entry
		waitFor("the chat box", 2000, new Check() { public boolean done() { return Game.scene.chatOpen; } });
		((ChatBox) field(Game.scene, "chatBox")).setText(text);
		press(FIRE);
		press(LEFT_SOFT);
	}

	private static String chatLog() throws Exception {
		Vector log = (Vector) field(Game.scene, "recentMessages");
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < log.size(); i++) b.append(((NameEntry) log.elementAt(i)).lowerName).append('\n');
		return b.toString();
	}

	/** A reply handled as the reader thread hands it over; fields by type as Peer.send. */
	private static void reply(int command, Object... fields) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		for (Object f : fields) {
			// Byte fields become one byte; any other field is cast to Short and written as two
			// bytes.
			if (f instanceof Byte) out.writeByte((Byte) f);
			else out.writeShort((Short) f);
		}
		// No network is involved: the packet goes straight into handlePacket on the calling
		// thread.
		PacketHandler.getInstance().handlePacket(new Packet((byte) command, bytes.toByteArray()));
	}

	/** The scene's actor of that kind and id, the main character and its debug dot left aside. */
	private static Actor actor(int kind, short id) {
		for (int i = 0; i < Game.scene.entities.size(); i++) {
			Actor e = (Actor) Game.scene.entities.elementAt(i);
			if (e.kind == kind && e.id == id && e != Game.scene.mainChar && !(e instanceof DebugPoint)) return e;
		}
		return null;
	}

	private static int count(int kind) {
		int n = 0;
		for (int i = 0; i < Game.scene.entities.size(); i++) n += ((Actor) Game.scene.entities.elementAt(i)).kind == kind ? 1 : 0;
		return n;
	}

	private static Object field(Object o, String name) throws Exception {
		// getDeclaredField looks only at the object's own class, not at its superclasses.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	private static int pixel(Image image, int x, int y) {
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		// The alpha is masked off so results compare with 0xRRGGBB constants.
		return rgb[0] & 0xFFFFFF;
	}
}
