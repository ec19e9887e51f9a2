package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Shared singleton tooltip. show wraps the text, measures it and places a box near a point, paint
 * draws it, and tick hides it after 1000 calls. show does nothing while a screen is open, the menu
 * is visible or the inventory is not ready. A line may start with "x0" or "x1" to pick the regular
 * or highlight font.
 */
public final class TipPopup {

    public static TipPopup instance = new TipPopup();
    private int tipX;
    private int tipY;
    private int tipWidth;
    private int tipHeight;
    private String[] lines;
    private int[] lineColors;
    private int margin = 20;
    public boolean visible;
    private int timer;
    public short kind;

    public final void show(int x, int y, String text) {
        if (GameCanvas.screen != null) {
            return;
        }
        if (GameCanvas.menu.visible) {
            return;
        }
        if (!GameCanvas.game.inventory.isReady()) {
            return;
        }
        // Text wraps at centerX, but never narrower than 100; the box width is then recomputed
        // from the wrapped lines.
        tipWidth = GameCanvas.centerX;
        if (tipWidth < 100) {
            tipWidth = 100;
        }
        lines = Fonts.regular.wrapText(text, tipWidth);
        lineColors = new int[lines.length];
        int color = 0;
        // "x0" / "x1" prefixes select the font of the line
        for (int i = 0; i < lineColors.length; i++) {
            if (lines[i].startsWith("x0")) {
                lines[i] = lines[i].substring(2);
                color = 0;
            }
            if (lines[i].startsWith("x1")) {
                lines[i] = lines[i].substring(2);
                color = 1;
            }
            lineColors[i] = color;
        }
        tipWidth = 0;
        for (int i = 0; i < lines.length; i++) {
            int w;
            if ((w = Fonts.regular.getWidth(lines[i])) > tipWidth) {
                tipWidth = w;
            }
        }
        // Adds 5px padding on each side. Height is 5 + 5 plus 15 per line, so 3 lines give 55px.
        tipWidth += 10;
        tipHeight = 5 + 5 + lines.length * 15;
        // The default spot is right of the point at y + margin. On overflow it tries left-below,
        // then right-above with a 32px gap, then left-above, and otherwise keeps the default.
        if (x + tipWidth >= GameCanvas.screenWidth || y + margin  + tipHeight >= GameCanvas.screenHeight) {
            if (x - tipWidth > 0 && y + margin + tipHeight < GameCanvas.screenHeight) {
                tipX = x - tipWidth;
                tipY = y + margin;
            } else if (x + tipWidth < GameCanvas.screenWidth && y - tipHeight - 32 > 0) {
                tipX = x;
                tipY = y - tipHeight - 32;
            }else if (x - tipWidth > 0 && y - tipHeight > 0) {
                tipX = x - tipWidth;
                tipY = y - tipHeight;
            } else {
                tipX = x;
                tipY = y + margin;
            }
        } else {
            tipX = x;
            tipY = y + margin;
        }
        visible = true;
        timer = 1000;
    }

    public final void paint(Graphics g) {
        if (!visible) {
            return;
        }
        // Drops any translation so tipX and tipY are screen coordinates; the clip stays set to the
        // box afterwards.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(tipX, tipY, tipWidth, tipHeight);
        g.setColor(0x3D3B);
        g.fillRect(tipX, tipY, tipWidth, tipHeight);
        g.setColor(0xAAAAAA);
        g.drawRect(tipX, tipY, tipWidth - 1, tipHeight - 1);
        Fonts f;
        for (int i = 0; i < lines.length; i++) {
            f = null;
            if (lineColors[i] == 0) {
                f = Fonts.regular;
            } else if (lineColors[i] == 1) {
                f = Fonts.highlight;
            }
            f.drawString(g, lines[i], tipX + 5, tipY + 5 + i * 15, 0);
        }
    }

    public final void tick() {
        if (!visible) {
            return;
        }
        timer--;
        // Counting down from 1000, the tip hides on the thousandth tick after show.
        if (timer == 0) {
            visible = false;
        }
    }

    public final void hide() {
        timer = 0;
        visible = false;
    }
}
