package unnamed;

import static org.junit.Assert.*;
import static unnamed.Phone.*;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;

/**
 * The character menu and the shop (MenuScreen, the game screen's popup) as a player drives them
 * against the stand-in server: the demo character starts with 100 gold, 3 HP and 3 MP potions
 * (types 1 and 4), a cloth shirt (template 0, price 40) and a wooden sword (template 3, price 80).
 */
@RunWith(InEmulator.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ItemsTest {
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;
	private Tap tap;

	@Before
	public void recordRequests() throws Exception {
		tap = new Tap();
		enterWorld();
		frames(12); // the welcome box comes 10 frames in
		while (Game.screen != null) key(LEFT_SOFT);
	}

	@After
	public void restore() {
		tap.restore();
	}

	@Test
	public void menu1OpensFromTheMainMenuAndMovesAcrossItsTabs() throws Exception {
		openMenu(1);
		int[] order = { 2, 3, 4, 5, 6, 7, 1 };
		for (int i = 0; i < order.length; i++) {
			key(RIGHT);
			assertEquals(order[i], menuInt("tab"));
			paint();
		}
		key(LEFT);
		assertEquals("left wraps to the quests", 7, menuInt("tab"));
		frames(10);
		assertTrue("stays open", Game.scene.popup.isOpen());
		key(RIGHT_SOFT);
		assertFalse(Game.scene.popup.isOpen());
	}

	@Test
	public void bag1ShowsAnItemsDetailsAfterTheCursorRests() throws Exception {
		openMenu(1);
		moveTo("cursorCol", "cursorRow", 2, 0); // the bag: HP and MP potions, the shirt, the sword
		assertFalse("not at once", Tooltip.instance.visible);
		for (long end = soon(); !tip().contains("Độ bền: 100"); ) step(end, "the shirt's details (21), got " + tip());
		assertTrue(Tap.commands(tap.sent), (" " + Tap.commands(tap.sent)).contains(" 21 "));
		assertTrue(tip(), tip().startsWith("Áo vải"));
	}

	@Test
	public void bag2EquipsTheShirtThenDropsTheSword() throws Exception {
		openMenu(1);
		moveTo("cursorCol", "cursorRow", 2, 0);
		short shirt = ((ItemDescriptor) bag().elementAt(0)).slotIndex;
		key(FIRE);
		choose("Sử dụng");
		for (long end = soon(); me().equipped.size() != 1; ) step(end, "the shirt worn (29, replies 15 and 16)");
		assertEquals(shirt, ((ItemDescriptor) me().equipped.elementAt(0)).slotIndex);
		assertEquals(1, bag().size());
		assertNotNull("on the equipment tab", ((ItemDescriptor[][]) get(Game.scene.popup, "equipped"))[0][1]);

		final short sword = ((ItemDescriptor) bag().elementAt(0)).slotIndex; // now in the shirt's cell
		key(FIRE);
		choose("Bỏ ra đất");
		for (long end = soon(); bag().size() != 0; ) step(end, "the sword dropped (61, reply 16)");
		for (long end = soon(); ground(sword) == null; ) step(end, "the sword on the ground (reply 4)");
	}

	@Test
	public void bag3UsesAPotionAndPutsItOnKey9() throws Exception {
		say("/hp 40");
		for (long end = soon(); me().hp != 40; ) step(end, "hp 40");
		openMenu(1);
		moveTo("cursorCol", "cursorRow", 0, 0); // the HP potions
		key(FIRE);
		choose("Sử dụng");
		for (long end = soon(); me().hp != 90; ) step(end, "a potion drunk (22): hp 40 + 50");
		assertEquals(2, me().stats[1]);

		key(FIRE);
		choose("Cho vào phím tắt");
		choose("Phím số 9");
		assertEquals(2, me().skills[4].state);
		assertEquals(1, me().skills[4].getSkillIndex());
		key(RIGHT_SOFT);
		say("/hp 40");
		for (long end = soon(); me().hp != 40; ) step(end, "hp 40");
		key('9');
		for (long end = soon(); me().hp != 90; ) step(end, "key 9 drinks a potion");
		assertEquals(1, me().stats[1]);
	}

	@Test
	public void points1AddsAPotentialPoint() throws Exception {
		say("/exp 1000"); // level 2: 5 potential points, 1 skill point
		for (long end = soon(); me().potentialPoints != 5 || me().sp != 1; ) step(end, "the points of level 2 (reply 3)");
		frames(25); // the level-up box comes 20 frames in
		while (Game.screen != null) key(LEFT_SOFT);
		openMenu(3);
		short strength = me().strength;
		key(DOWN); // the strength row
		key(FIRE);
		for (long end = soon(); me().potentialPoints != 4; ) step(end, "a point spent (34, replies 34 and 3)");
		assertEquals(strength + 1, me().strength);
		for (long end = soon(); Game.screen != null; ) step(end, "reply 34 closing the wait box");
	}

	@Test
	public void points2AddsASkillPointAndPutsTheSkillOnKey3() throws Exception {
		openMenu(4);
		key(DOWN); // skill 0, level 1
		assertEquals(0, Game.scene.popup.skillIndex);
		key(FIRE);
		choose("Cộng");
		for (long end = soon(); me().skillLevels[0] != 2; ) step(end, "skill 0 at level 2 (36, replies 36 and 3)");
		assertEquals(0, me().sp);

		key(FIRE);
		choose("Cho vào phím tắt");
		choose("Phím số 3");
		assertEquals(1, me().skills[1].state);
		assertEquals(0, me().skills[1].getSlot());
	}

	@Test
	public void shop1BuysPotionsAndASwordSentAsRequest24OnClose() throws Exception {
		say("/gold 100");
		for (long end = soon(); me().stats[0] != 100; ) step(end, "100 gold (reply 16)");
		int potions = me().stats[1];
		talkTo(0); // HP, MP and big HP potions
		moveTo("bagCol", "bagRow", 0, 0);
		key(FIRE);
		key(FIRE);
		assertEquals("paid at once", 80, me().stats[0]);
		assertEquals(2, Game.scene.popup.itemCounts[1]);
		assertFalse(Tap.commands(tap.sent), (" " + Tap.commands(tap.sent)).contains(" 24 "));
		key(RIGHT_SOFT);
		for (long end = soon(); me().stats[1] != potions + 2; ) step(end, "two potions bought (24, replies 24 and 16)");
		assertEquals(80, me().stats[0]);

		talkTo(2); // the five weapons
		int items = bag().size();
		moveTo("bagCol", "bagRow", 0, 0);
		for (long end = soon(); !tip().startsWith("Kiếm gỗ"); ) step(end, "the shop's tooltip, got " + tip());
		assertTrue(tip(), tip().contains("Giá: 80$"));
		key(FIRE);
		assertEquals("Bạn có muốn mua Kiếm gỗ, Giá: 80$ không?", shown());
		key(LEFT_SOFT);
		assertEquals(0, me().stats[0]);
		assertEquals("in the bag tab until the shop closes", 1, Game.scene.popup.pendingItems.size());
		key(LEFT_SOFT);
		key(RIGHT_SOFT);
		for (long end = soon(); bag().size() != items + 1; ) step(end, "the sword bought (24, replies 24 and 16)");
		assertEquals(3, ((ItemDescriptor) bag().lastElement()).template.iconIndex);
		assertEquals(0, me().stats[0]);
	}

	@Test
	public void shop2SellsTheSwordForAQuarterOfItsPriceAfterANewStackedBuy() throws Exception {
		say("/gold 100");
		for (long end = soon(); me().stats[0] != 100; ) step(end, "100 gold (reply 16)");
		talkTo(0);
		moveTo("bagCol", "bagRow", 1, 0);
		key(FIRE); // a type-2 potion, a type not held: its cell comes before the sword's
		assertEquals(75, me().stats[0]);
		key(UP);
		key(RIGHT); // the bag tab, where the sword is the 4th cell: potions 1, 2 and 4, sword
		moveTo("cursorCol", "cursorRow", 3, 0);
		paint();
		for (long end = soon(); !tip().contains("Giá bán lại: 20$"); ) step(end, "the sword's tooltip, got " + tip());
		assertTrue(tip(), tip().startsWith("Kiếm gỗ"));
		key(FIRE);
		assertEquals("Bạn có muốn bán vật phẩm này với giá 20$ không?", shown());
		key(LEFT_SOFT);
		for (long end = soon(); !shown().equals("Đã bán thành công."); ) step(end, "the sale (28, reply 28)");
		assertEquals(0, bag().size());
		assertEquals(95, me().stats[0]);
		key(LEFT_SOFT);
		key(UP);
		key(RIGHT);
		assertEquals("right wraps to the buy tab", 0, menuInt("tab"));
		assertEquals("Mua", get(Game.scene.popup, "leftLabel"));
		key(RIGHT_SOFT);
		for (long end = soon(); me().stats[2] != 1; ) step(end, "the potion bought (24, replies 24 and 16)");
		assertEquals("the server agrees", 95, me().stats[0]);
	}

	@Test
	public void shop3RefusesWhatTheGoldTheStackCapOrTheBagDoNotAllow() throws Exception {
		say("/gold 5");
		for (long end = soon(); me().stats[0] != 5; ) step(end, "5 gold (reply 16)");
		talkTo(0);
		buyAt(0); // an HP potion, 10 gold
		assertEquals("Hết tiền", tip());
		assertEquals(0, Game.scene.popup.itemCounts[1]);
		talkTo(2);
		buyAt(0); // the sword, 80 gold
		assertEquals("Hết tiền", tip());
		assertNull("no offer", Game.screen);

		say("/gold 1000");
		for (long end = soon(); me().stats[0] != 1000; ) step(end, "1000 gold (reply 16)");
		talkTo(0);
		me().stats[1] = 98; // held potions; no test command sets them
		buyAt(0);
		assertEquals(1, Game.scene.popup.itemCounts[1]);
		buyAt(0);
		assertEquals("held and queued count to 99", "MAX: 99", tip());
		assertEquals(1, Game.scene.popup.itemCounts[1]);
		assertEquals(990, me().stats[0]);

		talkTo(2); // the bag holds 42 cells: stacked types held, then items
		ItemDescriptor shirt = new ItemDescriptor();
		shirt.template = ResourceLoader.itemTemplates[0];
		while (bag().size() + me().stackSlotCount() < 41) bag().addElement(shirt);
		buyAt(0);
		assertEquals("Bạn có muốn mua Kiếm gỗ, Giá: 80$ không?", shown());
		key(RIGHT_SOFT); // "Không"
		bag().addElement(shirt);
		buyAt(0);
		assertEquals("Hành trang đã đầy", tip());
		assertNull("no offer", Game.screen);
		key(RIGHT_SOFT);
		say("/gold 100"); // the server's bag again (reply 16)
		for (long end = soon(); me().stats[0] != 100; ) step(end, "100 gold (reply 16)");
	}

	// ---- helpers ----

	/** Fire on a shop cell of the first row once the tooltip of the opening has come. */
	static void buyAt(int col) throws Exception {
		moveTo("bagCol", "bagRow", col, 0);
		frames(12);
		key(FIRE);
	}

	/** Warps indoors (map 100) with the request 12 a warp cell sends, targets the NPC, talks (23). */
	static void talkTo(int npc) throws Exception {
		if (Game.scene.popup.isOpen()) key(RIGHT_SOFT);
		Game.scene.net.sendWarp(100, 6, 5);
		for (long end = soon(); MapLoader.mapId != 100 || me().posY != 88; ) step(end, "map 100, tile (6, 5) (reply 12)");
		Game.instance.keyPressed(UP); // a step up, facing the NPCs' row 2 tiles up: targets are sought ahead
		frames(1);
		Game.instance.keyReleased(UP);
		for (int i = 0; !(Game.scene.currentTarget instanceof Character3) || ((Character3) Game.scene.currentTarget).type2 != npc; i++) {
			assertTrue("NPC " + npc + " not found", i < 20);
			key(RIGHT_SOFT);
		}
		key('5');
		for (long end = soon(); !Game.scene.popup.isOpen(); ) step(end, "the shop (23, reply 23)");
		paint();
	}

	/** Paints the menu as the game's paint does, here so that a fault fails the test. */
	static void paint() {
		Game.scene.popup.paint(Image.createImage(Game.screenWidth, Game.screenHeight).getGraphics());
	}

	static PlayerState me() {
		return Game.scene.mainChar;
	}

	static Vector bag() {
		return Game.scene.mainChar.bagItems;
	}

	static Actor ground(short id) {
		for (int i = 0; i < Game.scene.entities.size(); i++) {
			Actor a = (Actor) Game.scene.entities.elementAt(i);
			if (a.kind == 3 && a.id == id) return a;
		}
		return null;
	}

	/** A chat line as the game sends it (27): "/" lines are the stand-in's test commands. */
	static void say(String text) {
		PacketSender.getInstance().sendChatText(text);
	}

	/** Picks an entry of the open PopupMenu by its label, with the keys. */
	static void choose(String label) throws Exception {
		for (long end = soon(); !Game.popup.visible; ) step(end, "the popup menu for " + label);
		int i = 0;
		while (!((MenuItem) Game.popup.items.elementAt(i)).label.equals(label)) i++;
		while (Game.popup.selectedIndex != i) key(DOWN);
		key(FIRE);
	}

	/** The tooltip's lines joined by newlines; "" while hidden. */
	static String tip() throws Exception {
		if (!Tooltip.instance.visible) return "";
		String[] lines = (String[]) get(Tooltip.instance, "lines");
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < lines.length; i++) text.append(i > 0 ? "\n" : "").append(lines[i]);
		return text.toString().trim();
	}

	static long soon() {
		return System.currentTimeMillis() + 5000;
	}

	static void step(long end, String what) throws Exception {
		if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what + "; shown: " + shown());
		Thread.sleep(20);
	}

	/**
	 * Left soft key, "Nhân vật" in the main menu, fire: the character menu, which keeps its tab and
	 * cursors; then up to the tab's title and across to the tab.
	 */
	static void openMenu(int tab) throws Exception {
		if (Game.scene.popup.isOpen()) key(RIGHT_SOFT);
		key(LEFT_SOFT);
		assertTrue("the main menu", MainMenu.instance.visible);
		while (((Integer) get(MainMenu.instance, "selected")).intValue() != 1) key(DOWN);
		key(FIRE);
		assertTrue("the character menu", Game.scene.popup.isOpen());
		while (Game.scene.popup.focus != 0) key(UP);
		while (menuInt("tab") != tab) key(RIGHT);
	}

	/** Into the tab, then the cursor (fields col, row of MenuScreen) to the cell. */
	static void moveTo(String col, String row, int x, int y) throws Exception {
		if (Game.scene.popup.focus == 0) key(DOWN);
		while (menuInt(row) != y) key(menuInt(row) < y ? DOWN : UP);
		while (menuInt(col) != x) key(RIGHT);
	}

	/** A press, then three frames of the game loop. */
	static void key(int code) throws Exception {
		press(code);
		frames(3);
	}

	static void frames(int n) throws Exception {
		final int end = Game.frameCount + n;
		waitFor(n + " frames", 5000, new Check() {
			public boolean done() {
				return Game.frameCount >= end || Game.frameCount < end - 10000;
			}
		});
	}

	static int menuInt(String name) throws Exception {
		return ((Integer) get(Game.scene.popup, name)).intValue();
	}

	static Object get(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}
}
