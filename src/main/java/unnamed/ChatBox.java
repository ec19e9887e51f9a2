package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The text field of the chat line, the login form and the create screen. Keys 0-9 type by
 * multi-tap: pressing the same key again within a second steps through its letters. '*' steps
 * through a few symbols the same way, '#' switches upper/lower case, and other printable key
 * codes (QWERTY devices) are typed as they are.
 */
public final class ChatBox {
	private static final String[] KEYS = {" 0", ".,?!1", "abc2", "def3", "ghi4", "jkl5", "mno6", "pqrs7", "tuv8", "wxyz9"};
	private static final String SYMBOLS = "*_-@/:";
	private static final long TAP_TIME = 1000L;

	public int x;
	public int y;
	public int width = 100;
	// Wrapped rows shown at most; the newest row sits at the bottom of the box.
	public int lines = 1;
	public boolean visible = true;
	// Only an enabled field takes keys and shows the caret.
	public boolean enabled = true;
	// "Xóa": the soft key a form shows while this field has focus.
	public MenuItem action;
	private int height;
	private StringBuffer text = new StringBuffer();
	private int lastKey = -1;
	private int tapIndex;
	private long lastTapTime;
	private boolean upperCase;
	private int tick;

	public ChatBox() {
		this.height = Fonts.text.getHeight() + 4;
		this.action = new MenuItem("X\u00f3a", new UpdateAction(this));
	}

	public final void setHeight(int height) {
		this.height = height;
	}

	/**
	 * Takes a canvas key code; negative codes (soft and arrow keys) are left to the caller.
	 */
	public final void keyPressed(int keyCode) {
		if (!this.enabled) {
			return;
		}
		String letters;
		if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) {
			letters = KEYS[keyCode - Canvas.KEY_NUM0];
		} else if (keyCode == Canvas.KEY_STAR) {
			letters = SYMBOLS;
		} else {
			this.lastKey = -1;
			if (keyCode == Canvas.KEY_POUND) {
				this.upperCase = !this.upperCase;
			} else if (keyCode >= 32 && keyCode < 127) {
				this.text.append((char) keyCode);
			}
			return;
		}
		long now = System.currentTimeMillis();
		if (keyCode == this.lastKey && now - this.lastTapTime < TAP_TIME && this.text.length() > 0) {
			this.tapIndex = (this.tapIndex + 1) % letters.length();
			this.text.setCharAt(this.text.length() - 1, this.letter(letters.charAt(this.tapIndex)));
		} else {
			this.tapIndex = 0;
			this.text.append(this.letter(letters.charAt(0)));
		}
		this.lastKey = keyCode;
		this.lastTapTime = now;
	}

	private char letter(char c) {
		return this.upperCase && c >= 'a' && c <= 'z' ? (char) (c - 32) : c;
	}

	public final void backspace() {
		this.lastKey = -1;
		if (this.text.length() > 0) {
			this.text.setLength(this.text.length() - 1);
		}
	}

	public final String getText() {
		return this.text.toString();
	}

	public final void setText(String s) {
		this.lastKey = -1;
		this.text = new StringBuffer(s);
	}

	/**
	 * Once a frame: ends a multi-tap letter after its time and blinks the caret.
	 */
	public final void update() {
		++this.tick;
		if (this.lastKey != -1 && System.currentTimeMillis() - this.lastTapTime >= TAP_TIME) {
			this.lastKey = -1;
		}
	}

	/**
	 * Draws the box and the last rows of the text, broken by width; leaves the clip on the box.
	 */
	public final void paint(Graphics g) {
		if (!this.visible) {
			return;
		}
		g.setClip(this.x, this.y, this.width, this.height);
		g.setColor(0x202020);
		g.fillRect(this.x, this.y, this.width, this.height);
		g.setColor(this.enabled ? 0xFFCC00 : 0x808080);
		g.drawRect(this.x, this.y, this.width - 1, this.height - 1);
		String s = this.text.toString();
		if (this.enabled && this.lastKey == -1 && (this.tick / 5 & 1) == 0) {
			s = s + "|";
		}
		Vector rows = new Vector();
		int start = 0;
		for (int end = 1; end <= s.length(); ++end) {
			if (Fonts.text.stringWidth(s.substring(start, end)) > this.width - 4) {
				rows.addElement(s.substring(start, end - 1));
				start = end - 1;
			}
		}
		rows.addElement(s.substring(start));
		int first = Math.max(0, rows.size() - this.lines);
		int rowY = this.y + this.height - 2 - (rows.size() - first) * Fonts.text.getHeight();
		for (int i = first; i < rows.size(); ++i) {
			Fonts.text.drawString(g, (String) rows.elementAt(i), this.x + 2, rowY, 0);
			rowY += Fonts.text.getHeight();
		}
	}
}
