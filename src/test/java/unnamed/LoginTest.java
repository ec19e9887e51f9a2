package unnamed;

import static org.junit.Assert.*;
import static unnamed.Phone.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Canvas;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;

/**
 * What comes before the world, against the stand-in server: choose a server, the login form (keys,
 * empty fields), registration (39 and the SMS), the character list (4/6, "Thoát", "Chọn") and
 * character creation (14); then the checks these forms rest on.
 */
@RunWith(InEmulator.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LoginTest {
	static final String SMS_FAILED = "Có lỗi khi gửi tin nhắn đăng ký. Xin hãy thử lại";
	private Tap tap;

	@Before
	public void record() {
		tap = new Tap();
	}

	@After
	public void restore() {
		tap.restore();
	}

	@Test
	public void a1ChoosingAServerOpensTheLoginForm() throws Exception {
		assertSame("starts on the server list", Game.loginScreen, Game.baseScreen);
		press(Game.instance.getKeyCode(Canvas.DOWN));
		waitFor("the second server", 2000, new Check() {
			public boolean done() {
				return Game.loginScreen.selectedIndex == 1;
			}
		});
		press(LEFT_SOFT); // "Chọn"
		assertSame(Game.connection, Game.baseScreen);
		assertEquals("127.0.0.1", game.GameMidlet.host);
		assertEquals(InEmulator.server.getPort(), game.GameMidlet.port);
	}

	@Test
	public void a2KeysTypeAndAnEmptyPasswordMovesTheFocus() throws Exception {
		LoginForm form = openLoginForm();
		form.usernameField.setText("");
		form.passwordField.setText("");
		type("83377778"); // multi-tap: t, 3 3 = e, 7 7 7 7 = s, t
		press(FIRE); // "Đăng nhập" with no password
		assertEquals(1, form.state);
		assertNull("no \"Đang kết nối\" box: no login started", Game.screen);
		type("83377778");
		assertEquals("test", form.usernameField.getText());
		assertEquals("test", form.passwordField.getText());
		press(RIGHT_SOFT); // "Xóa" of the focused field
		assertEquals("tes", form.passwordField.getText());
	}

	@Test
	public void a3ASavedListOfTwoServersOffersTwo() throws Exception {
		String[] ips = LoginScreen.ipList;
		short[] ports = LoginScreen.portList;
		SaveData.saveByte("nsv", 2);
		final LoginScreen list = new LoginScreen(); // reads the saved list, as at a start
		try {
			list.show();
			assertEquals(2, LoginScreen.ipList.length);
			press(Game.instance.getKeyCode(Canvas.UP)); // wraps to the last
			waitFor("the second and last server", 2000, new Check() {
				public boolean done() {
					return list.selectedIndex == 1;
				}
			});
			press(LEFT_SOFT); // "Chọn"
			assertSame(Game.connection, Game.baseScreen);
			assertEquals(InEmulator.server.getPort(), game.GameMidlet.port);
		} finally {
			if (Game.baseScreen == list) Game.connection.show();
			SaveData.saveByte("nsv", 5);
			LoginScreen.ipList = ips;
			LoginScreen.portList = ports;
		}
	}

	@Test
	public void b1RegisterAsksSends39AndTheUnpaidSmsFails() throws Exception {
		register("newnick", "pw");
		assertEquals(39, ((Packet) tap.sent.lastElement()).command);
		assertEquals("newnick", stream((Packet) tap.sent.lastElement()).readUTF());
		waitForShown(SMS_FAILED);
	}

	@Test
	public void b2RegisterReachesSuccessWhenTheSmsIsPaid() throws Exception {
		setPaid(true);
		try {
			register("newnick", "pw");
			waitForShown("Đăng ký thành công. Xin thoát game và chờ ít phút để nhận tin nhắn phản hồi.");
		} finally {
			setPaid(false);
		}
	}

	@Test
	public void c1EmptyFieldsAreRefused() throws Exception {
		LoginForm form = openLoginForm();
		form.usernameField.setText("");
		form.passwordField.setText("pw");
		press(FIRE); // no user name: no login
		assertNull(Game.screen);
		press(LEFT_SOFT); // "Đăng ký"
		assertEquals("Vui lòng nhập Game ID muốn đăng ký vào ô trên.", shown());
		press(LEFT_SOFT); // OK
		waitForShown("");
		form.usernameField.setText("newnick");
		form.passwordField.setText("");
		if (form.state == 1) pressAndWait(Game.instance.getKeyCode(Canvas.UP), 2); // focus up
		assertEquals(0, form.state);
		press(LEFT_SOFT);
		assertEquals("Bạn phải nhập password đăng ký.", shown());
		press(LEFT_SOFT); // OK moves the focus to the password
		waitForShown("");
		assertEquals(1, form.state);
		assertTrue(form.passwordField.enabled && !form.usernameField.enabled);
	}

	@Test
	public void c2TakenNickAndNameAreRefused() throws Exception {
		register("demo", "pw");
		waitForShown("Xin chọn nick khác");
		CreateCharacterScreen create = openCreateScreen();
		create.nameInput.setText("Demo"); // 4 characters, taken
		press(FIRE);
		waitForShown("Xin chọn tên nhân vật khác");
		assertEquals(14, ((Packet) tap.sent.lastElement()).command);
		assertSame(create, Game.baseScreen);
	}

	@Test
	public void c3NameLengthIsFourToTen() throws Exception {
		CreateCharacterScreen create = openCreateScreen();
		String[] names = { "", "Abc", "Abcdefghijk" };
		for (int i = 0; i < names.length; i++) {
			create.nameInput.setText(names[i]);
			press(FIRE);
			assertEquals(names[i], "Tên nhân vật phải từ 4 đến 10 ký tự", shown());
			press(LEFT_SOFT);
			waitForShown("");
		}
		assertEquals("nothing sent", 0, tap.sent.size());
	}

	@Test
	public void d1CreateACharacterReturnsToTheListWithIt() throws Exception {
		CreateCharacterScreen create = openCreateScreen();
		create.nameInput.setText("Hiepkhach1");
		pressAndWait(Game.instance.getKeyCode(Canvas.RIGHT), 6); // class 1
		pressAndWait(Game.instance.getKeyCode(Canvas.DOWN), 8); // look 1
		assertEquals(1, create.tabIndex);
		assertEquals(1, CreateCharacterScreen.slotIndex);
		press(FIRE); // "Tạo"
		waitForCharacterList();
		DataInputStream request = stream((Packet) tap.sent.lastElement());
		assertEquals("Hiepkhach1", request.readUTF());
		assertEquals(1, request.readByte());
		assertEquals(CreateCharacterScreen.slots[1][1].itemId, request.readByte());
		assertEquals(2, Game.charSelect.characters.length);
		assertEquals("Hiepkhach1", Game.charSelect.characters[1].name);
		assertEquals(CreateCharacterScreen.slots[1][1].itemId, Game.charSelect.characters[1].headId);
	}

	@Test
	public void e1CharacterListMovesAndQuitsToTheLoginForm() throws Exception {
		openCharacterList();
		assertEquals("demo", SaveData.loadString("caroun"));
		assertNull("no password kept on the phone", SaveData.loadString("caropass")); // an empty record reads as null
		int from = Game.charSelect.selected;
		pressAndWait('6', 6);
		assertEquals((from + 1) % 3, Game.charSelect.selected);
		assertSoftKeyFitsTheSlot();
		pressAndWait('4', 4);
		assertEquals(from, Game.charSelect.selected);
		assertSoftKeyFitsTheSlot();
		press(RIGHT_SOFT); // "Thoát"
		assertSame(Game.connection, Game.baseScreen);
		assertFalse(NetworkClient.getInstance().connected);
		Thread.sleep(300);
		assertEquals("no disconnect message", "", shown());
	}

	@Test
	public void e2SelectEntersTheWorld() throws Exception {
		openCharacterList();
		selectSlot(0);
		tap.got.removeAllElements();
		tap.sent.removeAllElements();
		press(FIRE); // "Chọn"
		waitFor("the game world", 5000, new Check() {
			public boolean done() {
				return Game.baseScreen == Game.scene && Game.screen == null;
			}
		});
		assertEquals(13, ((Packet) tap.sent.firstElement()).command);
		assertTrue(Tap.commands(tap.got), Tap.commands(tap.got).startsWith("25 26 3 16 15 12 "));
		assertEquals("Demo", Game.scene.mainChar.name);
	}

	// ---- helpers ----

	/** Presses digit keys, each char one key press. */
	static void type(String keys) {
		for (int i = 0; i < keys.length(); i++) press(keys.charAt(i));
	}

	/** Presses a key and waits for the screen's update to take its flag (index). */
	static void pressAndWait(int keyCode, final int index) throws Exception {
		press(keyCode);
		waitFor("key flag " + index + " taken", 2000, new Check() {
			public boolean done() {
				return !Game.keyPressed[index];
			}
		});
	}

	/** Moves the list's selection to slot with 4/6. */
	static void selectSlot(int slot) throws Exception {
		for (int i = 0; i < 3 && Game.charSelect.selected != slot; i++) {
			pressAndWait('6', 6);
		}
		assertEquals("slot", slot, Game.charSelect.selected);
	}

	/** "Chọn" on a character, "Tạo mới" on an empty slot. */
	static void assertSoftKeyFitsTheSlot() {
		CharacterSelectScreen list = Game.charSelect;
		assertSame(list.selected < list.characters.length ? list.selectMenu : list.emptyMenu, list.centerSoftKey);
	}

	/** Waits for the box showing text; for "", until no box is shown. */
	static void waitForShown(final String text) throws Exception {
		waitFor("\"" + text + "\"", 5000, new Check() {
			public boolean done() throws Exception {
				return shown().equals(text) && (text.length() > 0 || Game.screen == null);
			}
		});
	}

	/**
	 * Sets the SMS stand-in's paid flag. Connector.open loads the stand-in through MicroEmulator's
	 * own (system) class loader, not the game's, so the flag is set on that copy.
	 */
	static void setPaid(boolean paid) throws Exception {
		ClassLoader.getSystemClassLoader().loadClass("org.microemu.cldc.sms.Connection").getField("paid").setBoolean(null, paid);
	}

	/** Closes a message box with its left soft key ("OK"). */
	static void closeBox() throws Exception {
		if (Game.screen != null) {
			press(LEFT_SOFT);
			waitForShown("");
		}
	}

	static DataInputStream stream(Packet p) {
		return new DataInputStream(new ByteArrayInputStream(p.toByteArray()));
	}

	/** The login form with nothing over it, from the server list, the list or a box. */
	static LoginForm openLoginForm() throws Exception {
		closeBox();
		if (Game.baseScreen == Game.loginScreen) press(FIRE);
		if (Game.baseScreen == Game.createScreen) press(LEFT_SOFT); // "Trở về"
		if (Game.baseScreen == Game.charSelect) press(RIGHT_SOFT); // "Thoát"
		waitFor("the login form", 5000, new Check() {
			public boolean done() {
				return Game.baseScreen == Game.connection && Game.screen == null;
			}
		});
		return Game.connection;
	}

	/** Fills the form and runs "Đăng ký", then "Có" in the box that asks. */
	void register(String user, String password) throws Exception {
		LoginForm form = openLoginForm();
		form.usernameField.setText(user);
		form.passwordField.setText(password);
		press(LEFT_SOFT); // "Đăng ký"
		assertEquals("Bạn có muốn đăng ký tài khoản: " + user + ". Mật khẩu: " + password + " không?", shown());
		tap.sent.removeAllElements();
		press(LEFT_SOFT); // "Có"
		waitFor("request 39", 5000, new Check() {
			public boolean done() {
				return tap.sent.size() > 0;
			}
		});
	}

	static void openCharacterList() throws Exception {
		closeBox();
		if (Game.baseScreen == Game.createScreen) press(LEFT_SOFT); // "Trở về"
		if (Game.baseScreen != Game.charSelect) {
			logIn("demo", "demo");
			waitForCharacterList();
		}
	}

	/** From an empty slot of the list, "Tạo mới". */
	CreateCharacterScreen openCreateScreen() throws Exception {
		closeBox();
		if (Game.baseScreen != Game.createScreen) {
			openCharacterList();
			selectSlot(Game.charSelect.characters.length); // the first empty slot
			press(FIRE); // "Tạo mới"
		}
		assertSame(Game.createScreen, Game.baseScreen);
		tap.sent.removeAllElements();
		return Game.createScreen;
	}
}
