/*
 * Draws an item from a column of 16×16 icons (facing 2 starts at y 32), raised by timer, and names
 * it from itemNames.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Equipment extends MoveAnimator
{
    public final void paint(Graphics g)
    {
        g.drawRegion(ResourceLoader.potionIcons, 0, this.facing << 4, 16, 16, 0, this.posX, this.posY - this.timer, Graphics.VCENTER | Graphics.HCENTER);
    }
    public final String describe() {
        return ResourceLoader.itemNames[this.facing];
    }
}
