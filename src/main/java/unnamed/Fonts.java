package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The text styles the screens draw with: a device font and a colour each.
 */
public final class Fonts {
    public static final Fonts text = new Fonts(Font.SIZE_SMALL, Font.STYLE_PLAIN, 0xFFFFFF);
    public static final Fonts highlightFont = new Fonts(Font.SIZE_SMALL, Font.STYLE_BOLD, 0xFFFF00);
    public static final Fonts title = new Fonts(Font.SIZE_MEDIUM, Font.STYLE_BOLD, 0xFFCC00);
    public static final Fonts softkeys = new Fonts(Font.SIZE_SMALL, Font.STYLE_BOLD, 0xFFFFFF);
    public static final Fonts bold = new Fonts(Font.SIZE_SMALL, Font.STYLE_BOLD, 0xFFFFFF);
    public static final Fonts digits = new Fonts(Font.SIZE_SMALL, Font.STYLE_BOLD, 0xFFFF00);
    /**
     * Small coloured numbers: 0 yellow, 1 white, 2 red, 3 green, 4 blue.
     */
    public static final Fonts[] numbers = new Fonts[]{new Fonts(Font.SIZE_SMALL, Font.STYLE_PLAIN, 0xFFFF00),
            new Fonts(Font.SIZE_SMALL, Font.STYLE_PLAIN, 0xFFFFFF), new Fonts(Font.SIZE_SMALL, Font.STYLE_PLAIN, 0xFF3030),
            new Fonts(Font.SIZE_SMALL, Font.STYLE_PLAIN, 0x40FF40), new Fonts(Font.SIZE_SMALL, Font.STYLE_PLAIN, 0x60A0FF)};

    private final Font font;
    private final int color;

    private Fonts(int size, int style, int color) {
        this.font = Font.getFont(Font.FACE_SYSTEM, style, size);
        this.color = color;
    }

    public final int getHeight() {
        return this.font.getHeight();
    }

    public final int stringWidth(String s) {
        return this.font.stringWidth(s);
    }

    /**
     * align: 0 left, 1 right, 2 centred on x; y is the top of the text.
     */
    public final void drawString(Graphics g, String s, int x, int y, int align) {
        g.setFont(this.font);
        g.setColor(this.color);
        g.drawString(s, x, y, Graphics.TOP | (align == 1 ? Graphics.RIGHT : align == 2 ? Graphics.HCENTER : Graphics.LEFT));
    }

    /**
     * Breaks the text at each '\n' and, within a paragraph, before the word that would pass
     * maxWidth. A word wider than maxWidth stands alone on its line.
     */
    public final String[] wrap(String s, int maxWidth) {
        Vector lines = new Vector();
        int start = 0;
        while (start <= s.length()) {
            int end = s.indexOf('\n', start);
            if (end < 0) {
                end = s.length();
            }
            String line = "";
            int i = start;
            while (i < end) {
                int space = s.indexOf(' ', i + 1);
                if (space < 0 || space > end) {
                    space = end;
                }
                String word = s.substring(i, space);
                if (line.length() > 0 && this.font.stringWidth(line + word) > maxWidth) {
                    lines.addElement(line);
                    word = word.trim();
                    line = "";
                }
                line += word;
                i = space;
            }
            lines.addElement(line);
            start = end + 1;
        }
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }
}
