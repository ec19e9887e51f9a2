/*
 * Abstract base: subclasses are placed with two Combatants in layout, advance in tick and draw in
 * render.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Entity {
    public boolean active;
    public abstract void layout(int x, int y, int sx, int sy, byte style, Combatant source, Combatant target);
    public abstract void tick();
    public abstract void render(Graphics g);
}
