/*
 * Base for objects placed on the map, holding id, kind, state, owner and target indexes, and
 * position; subclasses supply paint, update and setPosition.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Actor {
    public short id;
    public boolean active;
    public byte kind;
    public byte state;
    public short ownerIndex;
    public short targetIndex;
    public short posX;
    public short posY;
    public short direction;
    public short height;
    public short animFrame;

    /**
     * state, targetIndex and ownerIndex start at -1 rather than 0.
     */
    public Actor() {
        this.state = -1;
        this.targetIndex = -1;
        this.ownerIndex = -1;
    }

    public abstract void paint(Graphics g);

    public abstract void update();

    public abstract void setPosition(short x, short y);

    public void setKind(byte kind) {
    }

    /**
     * Moves the origin by pX minus posX across and by a fixed 20 down, then paints; the
     * translation is not undone here.
     */
    public void paintAt(Graphics g, int pX, int pY) {
        g.translate(-posX + pX, -posY + 20);
        paint(g);
    }

    public String describe() {
        return new StringBuffer("Actor C=").append(kind).append(" ID=").append(id).toString();
    }

    public void reset() {
    }
}
