package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Always shows three slots. fighters may hold fewer, and the slots past its end are drawn empty.
 */
public final class CharacterSelectScreen extends BaseScreen {
   public HeroTemplate[] characters;
   Character2[] fighters;
   public int selected = 0;
   public MenuItem selectMenu;
   public MenuItem emptyMenu;
   public MenuItem fighterMenu;
   public MenuItem backMenu;

   public final void paint(Graphics graphics) {
      LoginForm.drawBackground(graphics);
      Fonts.title.drawString(graphics, "Chọn nhân vật:", Game.centerX, Game.centerY - 65, 2);
      int left = Game.centerX - 60;
      int top = Game.centerY - 30;
      int boxX = left;

      for(int slot = 0; slot < 3; ++slot) {
         if (slot == this.selected) {
            graphics.setColor(15769344);
         } else {
            graphics.setColor(10644224);
         }

         // Slots step 40 px and are 34 px wide, so they start at centerX-60, -20 and +20.
         graphics.fillRect(boxX + 3, top - 10, 34, 84);
         graphics.setColor(1379840);
         graphics.drawRect(boxX + 3, top - 10, 34, 84);
         if (slot < this.fighters.length) {
            // Fighter positions are rewritten on every paint, so they always track their slot box.
            this.fighters[slot].posX = (short)(boxX + 20);
            this.fighters[slot].posY = (short)(top + 64);
            this.fighters[slot].drawAt(graphics, this.fighters[slot].posX, this.fighters[slot].posY);
         }

         boxX += 40;
      }

      // characters is assumed to be parallel to fighters. The name is shown only for a filled
      // slot.
      if (this.selected < this.fighters.length) {
         Fonts.title.drawString(graphics, this.characters[this.selected].name, Game.centerX, Game.centerY + 50, 2);
      }

      super.paint(graphics);
   }

   public final void update() {
      Game.screen.close();

      for(int index = 0; index < this.fighters.length; ++index) {
         this.fighters[index].update();
      }

      boolean changed = false;
      if (Game.keyPressed[4]) {
         // Clearing the key means one press moves the selection only once. The selection wraps
         // within 0..2.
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

      // Menus change only when the selection moves. An empty slot gets emptyMenu and no secondary
      // menu.
      if (changed) {
         if (this.selected < this.fighters.length) {
            this.primaryMenu = this.selectMenu;
            this.secondaryMenu = this.fighterMenu;
         } else {
            this.primaryMenu = this.emptyMenu;
            this.secondaryMenu = null;
         }
      }

      super.update();
   }
}
