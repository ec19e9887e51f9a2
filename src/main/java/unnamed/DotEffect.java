/*
 * Actor drawn as a red 2x2 square covering x-1..x and y-1..y; it has no per-frame logic and moves
 * only through moveTo.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class DotEffect extends Actor {

 public final void paint(Graphics g) {
  g.setColor(0xff0000);
  g.fillRect(this.x - 1, this.y - 1, 2, 2);
 }

 public final void update() {
 }

 public final void moveTo(short x, short y) {
  this.x = x;
  this.y = y;
 }
}
