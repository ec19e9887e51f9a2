/*
 * Mover that draws, centered on its position and lifted by speedSum, the 16-pixel icon chosen by
 * its level, and is described by the name of the matching player entry.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class MapNpc extends Mover {
	public final void paint(Graphics g) {
		g.drawRegion(ResourceLoader.itemIcon, 0, this.level << 4, 16, 16, 0, this.posX, this.posY - this.speedSum, 3);
	}

	public final String describe() {
		return ResourceLoader.players[this.level].name;
	}
}
