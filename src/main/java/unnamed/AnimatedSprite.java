/*
 * Plays a five-frame explosion strip: update counts tick 0..8 and shows frame tick/2, and wrapping
 * past 8 restarts at frame 0 and sets active.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class AnimatedSprite extends Actor {
	private int frame = 0;
	private int tick;
	public AnimatedSprite(short x, short y) {
		kind = -56;
		posX = x;
		posY = y;
		tick = 0;
	}
  public final void paint(Graphics g) {
	  // Draws the 24x24 row frame*24, bottom-centred on the position.
	  g.drawRegion(ResourceLoader.explosionImage, 0, frame * 24, 24, 24, 0, posX - 12, posY - 24, 0);
  }
	public final void setPosition(short x, short y) {
		posX = x;
		posY= y;
	}
	public final void update() {
		tick++;
		if (tick > 8) {
			tick = 0;
			active = true;
		}
		frame = tick >> 1;
	}
}
