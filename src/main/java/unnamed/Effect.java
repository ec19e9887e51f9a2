/*
 * Base for visual effects: fight starts one from a source point to a target point between two
 * Characters, update advances it and paint draws it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Effect {
    public boolean active;

    public abstract void fight(int srcX, int srcY, int targetX, int targetY, byte type, Character source, Character target);

    public abstract void update();

    public abstract void paint(Graphics g);
}
