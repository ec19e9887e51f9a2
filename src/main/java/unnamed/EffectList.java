/*
 * Two shared lists of animations: update advances each one and drops those that report finished,
 * and draw paints the rest in list order.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class EffectList extends Vector {
	public static EffectList effects = new EffectList();
	public static EffectList hudEffects = new EffectList();

	public final void update() {
		// Walks from the end, so removing an element never shifts items that are still to be
		// visited.
		for (int idx = this.size() - 1; idx >= 0; --idx) {
			Animation sprite = (Animation) this.elementAt(idx);
			sprite.advance();
			if (sprite.finished) {
				this.removeElementAt(idx);
			}
		}

	}

	public final void draw(Graphics g) {
		for (int i = 0; i < this.size(); ++i) {
			((Animation) this.elementAt(i)).draw(g);
		}

	}
}
