package unnamed;

import javax.microedition.lcdui.Graphics;

// Draws a 2x2 red dot at its position.
public final class DebugPoint extends Actor {

    // Draw this point as a 2x2 red dot.
    public final void paint(Graphics g) {
        g.setColor(16711680);
        // The 2x2 rectangle starts one pixel up and left, so it covers the position.
        g.fillRect(this.posX - 1, this.posY - 1, 2, 2);
    }

    public final void setPosition(short x, short y) {
        this.posX = x;
        this.posY = y;
    }

    public final void update() {
    }
}
