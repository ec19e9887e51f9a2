/*
 * Draws a tree image on a 16-pixel tile grid, shifted by the tree's left and top offsets. The
 * image is skipped when it lies wholly outside the camera rectangle. The constructor loads the
 * tree, so paint can index trees by typeIndex.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Represents a static map object that is drawn at a specific tile position.
 */
public final class MapObject {

	private int tileX;
	public int tileY;
	private int typeIndex;

	public MapObject(int x, int y, int typeIdx) {
		this.tileX = x;
		this.tileY = y;
		this.typeIndex = typeIdx;
		ResourceLoader.loadTree(typeIdx);
	}

	public final void paint(Graphics g) {
		// For example, tileX 3 with left -4 gives worldX 44.
		int worldX = (this.tileX << 4) + ResourceLoader.trees[this.typeIndex].left;
		int worldY = (this.tileY << 4) + ResourceLoader.trees[this.typeIndex].top;
		if (worldX < MainGameScreen.cameraX - ResourceLoader.trees[this.typeIndex].width) {
			return;
		}
		if (worldY < MainGameScreen.cameraY - ResourceLoader.trees[this.typeIndex].height) {
			return;
		}
		if (worldX > MainGameScreen.cameraX + MainGameScreen.screenWidth) {
			return;
		}
		if (worldY > MainGameScreen.cameraY + MainGameScreen.screenHeight) {
			return;
		}
		g.drawImage(ResourceLoader.trees[this.typeIndex].image, worldX, worldY, 0);
	}
}
