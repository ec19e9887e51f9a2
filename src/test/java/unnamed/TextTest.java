/*
 * Checks how text is wrapped to a pixel width and how a platform string is split on "/". The wrap
 * cases check where lines break, that each line fits the width, that a tag stays only at the start
 * of a line, and that an over-long word is kept whole.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;

import game.Trig;

/** Text rules: wrapping as the guide, tooltips and message boxes use it; the platform split. */
@RunWith(InEmulator.class) // Fonts needs the device's fonts
public class TextTest {
	@Test
	public void wrapBreaksAtSpacesAndNewlinesKeepingTagsAtLineStarts() {
		String tip = "x0  * Khi đánh quái vật bạn sẽ nhận điểm kinh nghiệm và lên cấp.";
		String[] lines = Fonts.text.wrap("x1II. Cách chơi\n" + tip + "\n\nx0 ok", 100);
		assertEquals("x1II. Cách chơi", lines[0]);
		String joined = lines[1];
		// Continuation lines of the tip run until the empty line that "\n\n" leaves.
		int i = 2;
		for (; !lines[i].equals(""); i++) {
			assertFalse(lines[i], lines[i].startsWith(" ") || lines[i].startsWith("x0"));
			joined += " " + lines[i];
		}
		assertTrue("breaks the long line", i > 3);
		for (int j = 1; j < i; j++) assertTrue(lines[j], Fonts.text.stringWidth(lines[j]) <= 100);
		// Joining the pieces with single spaces gives back the tip, so each break takes exactly
		// one space.
		assertEquals(tip, joined);
		assertEquals("x0 ok", lines[i + 1]);
		assertEquals(i + 2, lines.length);
		// A word wider than 30 px stays whole on a line of its own.
		assertArrayEquals(new String[] { "a", "Supercalifragilistic", "b" }, Fonts.text.wrap("a Supercalifragilistic b", 30));
	}

	@Test
	public void splitReadsThePlatformAsLoginScreenDoes() {
		assertArrayEquals(new String[] { "Nokia6300", "05.00" }, Trig.split("Nokia6300/05.00", "/"));
		// With no "/", the whole string comes back as one part.
		assertArrayEquals(new String[] { "MicroEmulator-2.0" }, Trig.split("MicroEmulator-2.0", "/"));
	}
}
