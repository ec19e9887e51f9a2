/*
 * Draws a character-selection screen of three side-by-side boxes and moves the highlighted slot
 * when key index 4 or 6 is pressed, wrapping at both ends. update animates every loaded character,
 * consumes the key press, and, only when the slot changed, swaps the center and left soft keys
 * depending on whether the new slot holds a character. paint draws each preview inside its box and
 * the selected character's name. Both methods end by delegating to BaseScreen.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Always shows three slots. characters may hold fewer, and the slots past its end are drawn empty.
 */
public final class CharacterSelectScreen extends BaseScreen {
   public Record[] records;
   BattleState[] characters;
   public int selected = 0;
   public MenuItem selectMenu;
   public MenuItem emptyMenu;
   public MenuItem deleteMenu;
   public MenuItem quitItem;

   public final void paint(Graphics graphics) {
      LoginForm.drawBackground(graphics);
      Fonts.title.drawString(graphics, "Chọn nhân vật:", Game.centerX, Game.centerY - 65, 2);
      int left = Game.centerX - 60;
      int top = Game.centerY - 30;
      int boxX = left;

      // Boxes are 40 px apart starting 60 px left of center, so with the 3 px inset and 34 px
      // width the three boxes span centerX-57 to centerX+57.
      for(int slot = 0; slot < 3; ++slot) {
         if (slot == this.selected) {
            graphics.setColor(15769344);
         } else {
            graphics.setColor(10644224);
         }

         graphics.fillRect(boxX + 3, top - 10, 34, 84);
         graphics.setColor(1379840);
         graphics.drawRect(boxX + 3, top - 10, 34, 84);
         if (slot < this.characters.length) {
            // The preview position is stored back into the character: the horizontal middle of the
            // box (boxX+20) and near its bottom edge (top+64, while the box ends at top+74).
            this.characters[slot].posX = (short)(boxX + 20);
            this.characters[slot].posY = (short)(top + 64);
            this.characters[slot].drawPreview(graphics, this.characters[slot].posX, this.characters[slot].posY);
         }

         boxX += 40;
      }

      // characters is assumed to be parallel to records. The name is shown only for a filled
      // slot.
      if (this.selected < this.characters.length) {
         Fonts.title.drawString(graphics, this.characters[this.selected].name, Game.centerX, Game.centerY + 50, 2);
      }

      super.paint(graphics);
   }

   public final void update() {

      for(int index = 0; index < this.characters.length; ++index) {
         this.characters[index].update();
      }

      // Soft keys are reassigned only on frames where the selection moved; otherwise they keep
      // whatever was set before.
      boolean changed = false;
      if (Game.keyPressed[4]) {
         // Clearing the flag consumes the press so the next update does not step again.
         Game.keyPressed[4] = false;
         --this.selected;
         changed = true;
         if (this.selected < 0) {
            this.selected = 2;
         }
      } else if (Game.keyPressed[6]) {
         Game.keyPressed[6] = false;
         ++this.selected;
         changed = true;
         if (this.selected > 2) {
            this.selected = 0;
         }
      }

      if (changed) {
         // An empty slot gets emptyMenu in the center and no left soft key, since there is no
         // character to delete.
         if (this.selected < this.characters.length) {
            this.centerSoftKey = this.selectMenu;
            this.leftSoftKey = this.deleteMenu;
         } else {
            this.centerSoftKey = this.emptyMenu;
            this.leftSoftKey = null;
         }
      }

      super.update();
   }
}
