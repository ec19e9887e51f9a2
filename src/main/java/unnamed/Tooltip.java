/*
 * Shows one shared popup of wrapped text near an anchor point, keeps it on screen when it can, and
 * hides it after a countdown. show wraps the text to Game.centerX px (at least 100), turns "x0"
 * and "x1" prefixes into per-line font styles, sizes the box from the widest line, then tries four
 * placements in turn. update must run each frame to count down from 1000, and paint draws in
 * screen coordinates. show does nothing unless no screen is set, Game.popup is hidden and the
 * scene popup is open.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Tooltip {
   public static Tooltip instance;
   private int x;
   private int y;
   private int width;
   private int height;
   private String[] lines;
   private int[] lineStyles;
   private int offsetY;
   public boolean visible;
   private int timer;
   public short slotIndex;

   static {
      // The single instance is created when the class loads, so instance is set before any caller
      // uses it.
      instance = new Tooltip();
   }

   public final void show(int anchorX, int anchorY, String text) {
      if (Game.screen == null) {
         if (!Game.popup.visible) {
            if (Game.scene.popup.isOpen()) {
               this.width = Game.centerX;
               if (this.width < 100) {
                  this.width = 100;
               }

               this.lines = Fonts.text.wrap(text, this.width);
               this.lineStyles = new int[this.lines.length];
               int style = 0;

               // A leading "x0" or "x1" selects the font for this and the following lines
               for(int line = 0; line < this.lineStyles.length; ++line) {
                  if (this.lines[line].startsWith("x0")) {
                     this.lines[line] = this.lines[line].substring(2);
                     style = 0;
                  }

                  // Both checks run on the same line, so "x0x1abc" loses both prefixes and ends as
                  // "abc" with style 1.
                  if (this.lines[line].startsWith("x1")) {
                     this.lines[line] = this.lines[line].substring(2);
                     style = 1;
                  }

                  this.lineStyles[line] = style;
               }

               int maxWidth = 0;

               for(int line = 0; line < this.lines.length; ++line) {
                  int lineWidth;
                  if ((lineWidth = Fonts.text.stringWidth(this.lines[line])) > maxWidth) {
                     maxWidth = lineWidth;
                  }
               }

               // The 5 px padding on each side matches the text inset in paint; each line takes 15
               // px plus 10, so three lines give a height of 55.
               this.width = maxWidth + 10;
               this.height = this.lines.length * 15 + 10;
               // Placements are tried in this order: below-right (offsetY down), below-left,
               // above-right with a 32 px gap, above-left; if none fits, it falls back to
               // below-right even if it overflows.
               if (anchorX + this.width < Game.screenWidth && anchorY + this.offsetY + this.height < Game.screenHeight) {
                  this.x = anchorX;
                  this.y = anchorY + this.offsetY;
               } else if (anchorX - this.width > 0 && anchorY + this.offsetY + this.height < Game.screenHeight) {
                  this.x = anchorX - this.width;
                  this.y = anchorY + this.offsetY;
               } else if (anchorX + this.width < Game.screenWidth && anchorY - this.height - 32 > 0) {
                  this.x = anchorX;
                  this.y = anchorY - this.height - 32;
               } else if (anchorX - this.width > 0 && anchorY - this.height > 0) {
                  this.x = anchorX - this.width;
                  this.y = anchorY - this.height;
               } else {
                  this.x = anchorX;
                  this.y = anchorY + this.offsetY;
               }

               this.visible = true;
               this.timer = 1000;
            }
         }
      }
   }

   public final void paint(Graphics graphics) {
      if (this.visible) {
         // Cancelling the current translation makes x and y absolute screen coordinates, whatever
         // the caller had translated.
         graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
         graphics.setClip(this.x, this.y, this.width, this.height);
         graphics.setColor(15675);
         graphics.fillRect(this.x, this.y, this.width, this.height);
         graphics.setColor(11184810);
         graphics.drawRect(this.x, this.y, this.width - 1, this.height - 1);

         for(int line = 0; line < this.lines.length; ++line) {
            Fonts font = null;
            // show only stores styles 0 and 1, so font is always set here.
            if (this.lineStyles[line] == 0) {
               font = Fonts.text;
            } else if (this.lineStyles[line] == 1) {
               font = Fonts.highlightFont;
            }

            font.drawString(graphics, this.lines[line], this.x + 5, this.y + 5 + line * 15, 0);
         }

      }
   }

   public final void update() {
      if (this.visible) {
         --this.timer;
         // The popup closes after exactly 1000 update calls following show; hide instead closes it
         // at once.
         if (this.timer == 0) {
            this.visible = false;
         }

      }
   }

   public final void hide() {
      this.timer = 0;
      this.visible = false;
   }

   public Tooltip() {
      this.offsetY = 20;
      this.visible = false;
      this.timer = 0;
      this.slotIndex = 0;
   }
}
