/*
 * Popup menu that is as wide as its widest label, has one softkey-height row per item, and is
 * placed by an orientation code. show computes the layout and resets the selection to the first
 * item. paint draws the frame, the rows and the highlight from that layout, so show must run
 * before paint.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class PopupMenu {
	public boolean visible;
	public Vector items;
	public int selectedIndex;
	private int menuX;
	public int menuY;
	private int menuWidth;
	private int menuHeight;
	public int footerY;

	public final void show(Vector items, int orientation) {
		this.items = items;
		this.menuWidth = 0;
		this.menuHeight = 0;

		int i;
		MenuItem item;
		int width;
		for (i = 0; i < items.size(); ++i) {
			item = (MenuItem) items.elementAt(i);
			if ((width = Fonts.highlightFont.stringWidth(item.label)) > this.menuWidth) {
				this.menuWidth = width;
			}

			this.menuHeight += BaseScreen.softkeyHeight;
		}

		// Width is the widest label plus 10, but at least 100; height gets 4 more. Three items
		// with softkeyHeight 20 and a widest label of 60 give 100 by 64.
		this.menuWidth += 10;
		if (this.menuWidth < 100) {
			this.menuWidth = 100;
		}

		this.menuHeight += 4;
		// By default the menu's bottom sits 27 pixels above the screen bottom; on a 320-high
		// screen with height 64, menuY is 229.
		this.menuY = Game.screenHeight - 27 - this.menuHeight;
		// 0: left, 1: right, 2: centered on screen, otherwise horizontally centered
		if (orientation == 0) {
			this.menuX = 2;
		} else if (orientation == 1) {
			this.menuX = Game.screenWidth - this.menuWidth - 2;
		} else if (orientation == 2) {
			this.menuX = (Game.screenWidth >> 1) - (this.menuWidth >> 1);
			// Centered placement overrides menuY: (320 - 64) >> 1 = 128, since subtraction binds
			// tighter than the shift.
			this.menuY = Game.screenHeight - this.menuHeight >> 1;
		} else {
			this.menuX = (Game.screenWidth >> 1) - (this.menuWidth >> 1);
		}

		// Screens under 200 pixels high push the menu down 10 more pixels.
		if (Game.screenHeight < 200) {
			this.menuY += 10;
		}

		// Rows are painted from footerY, one softkey height above the screen bottom, while the
		// frame is painted at menuY.
		this.footerY = Game.screenHeight - BaseScreen.softkeyHeight;
		this.visible = true;
		this.selectedIndex = 0;
	}

	public final void paint(Graphics g) {
		// Resets any translation to absolute coordinates, then clips to the frame plus a 2-pixel
		// margin.
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.setClip(this.menuX - 2, this.menuY - 2, this.menuWidth + 5, this.menuHeight + 5);
		g.setColor(11908533);
		g.fillRect(this.menuX - 2, this.menuY - 2, this.menuWidth + 4, this.menuHeight + 4);
		g.setColor(2181450);
		g.fillRect(this.menuX, this.footerY, this.menuWidth, this.menuHeight);
		g.translate(this.menuX + 5, this.footerY + 2);

		Fonts renderer;
		for (int i = 0; i < this.items.size(); ++i) {
			renderer = Fonts.text;
			if (i == this.selectedIndex) {
				g.setColor(11495168);
				// The highlight bar starts 3 pixels left of the text origin, which itself sits 5
				// pixels in from menuX.
				g.fillRect(-3, i * BaseScreen.softkeyHeight, this.menuWidth - 4, BaseScreen.softkeyHeight);
				renderer = Fonts.highlightFont;
			}

			renderer.drawString(g, ((MenuItem) this.items.elementAt(i)).label, 0, 3 + i * BaseScreen.softkeyHeight, 0);
		}

		// Undoes the translation and sets a wide clip, so later drawing is not confined to the
		// menu.
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.setClip(-1000, -1000, 2000, 2000);
	}
}
