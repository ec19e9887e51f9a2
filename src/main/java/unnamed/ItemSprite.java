package unnamed;

import javax.microedition.lcdui.Graphics;

// Visual representation of a dropped item in the game world.
public final class ItemSprite extends MoveAnimator {

    // Renders the item icon, raised by the timer value.
    // Uses the facing field as the item index to select the correct 16x16 sub-icon.
    public final void paint(Graphics g) {
        // Anchor 3 is HCENTER|VCENTER, so the icon is centred on the position; icon n sits at y =
        // n * 16.
        g.drawRegion(ResourceLoader.itemIcons, 0, facing << 4, 16, 16, 0, this.posX, this.posY - this.timer, Graphics.VCENTER | Graphics.HCENTER);
    }

    // Returns the name of the item from the menu data.
    public final String describe() {
        return ResourceLoader.itemTemplates[facing].name;
    }
}
