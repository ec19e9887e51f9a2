/*
 * Map decoration placed on a tile, whose image, size and offsets come from the tree resource
 * loaded in the constructor; draw skips it when it lies wholly outside the camera view.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TileSprite {
	private int tileX;
	public int tileY;
	private int resourceKey;

	public TileSprite(int tileX, int tileY, int resourceKey) {
		this.tileX = tileX;
		this.tileY = tileY;
		this.resourceKey = resourceKey;
		ResourceLoader.loadTree(resourceKey);
	}

	public final void draw(Graphics g) {
		// Tile (3, 2) with offset (-4, -20) draws at (44, 12). It is skipped when that x is left
		// of cameraX minus the image width, or past cameraX plus the view width, and likewise for
		// y.
		int drawX = (this.tileX << 4) + ResourceLoader.trees[this.resourceKey].offsetX;
		int drawY = (this.tileY << 4) + ResourceLoader.trees[this.resourceKey].offsetY;
		if (drawX < GameScreen.cameraX - ResourceLoader.trees[this.resourceKey].width) {
			return;
		}

		if (drawY < GameScreen.cameraY - ResourceLoader.trees[this.resourceKey].height) {
			return;
		}

		if (drawX > GameScreen.cameraX + GameScreen.viewWidth) {
			return;
		}

		if (drawY > GameScreen.cameraY + GameScreen.viewHeight) {
			return;
		}

		g.drawImage(ResourceLoader.trees[this.resourceKey].image, drawX, drawY, 0);
	}
}
