/*
 * Draws and drives the in-game pause menu as a singleton. update reads key presses to move a
 * wrapping selection and runs the chosen entry, hiding the menu first for every entry but the
 * last. It also eases a scroll offset that paint uses to slide the 14 rows through a clipped
 * window. Nothing happens unless visible is true; show sets it, and the entries or keyPressed[13]
 * clear it.
 */
package unnamed;

import game.GameMidlet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public final class GameMenu {

   public boolean visible;
   
   /**
    * Order matters: each index is matched by a fixed branch in update, so inserting or moving a
    * label changes which action runs, and the length also sets maxScroll.
    */
   private String[] menuItems = new String[]{"Chat", "Cửa hàng", "Hành trang", "Kỹ năng", "Tiềm năng", "Trang bị", "Thông tin", "Nhiệm vụ", "Đồ sát", "Nhóm", "Bản đồ", "Bản đồ lớn", "Hướng dẫn", "Thoát"};
   private int selectedIndex = 0;
   public static GameMenu INSTANCE = new GameMenu();
   private String leftLabel = "Chọn";
   private String rightLabel = "Đóng";

   /**
    * Scroll easing state in pixels; scrollVelocity carries the sub-pixel remainder, in sixteenths,
    * between frames.
    */
   private int scrollTarget;
   private int scrollOffset = 0;
   private int scrollVelocity;
   private int scrollAcceleration;
   /**
    * With 14 items this is 8 * 18 + 5 = 149, the largest offset; it is computed once from the
    * array length.
    */
   private int maxScroll = (this.menuItems.length - 6) * 18 + 5;

   private GameMenu() {
   }

   public final void paint(Graphics graphics) {
      if (this.visible) {
         graphics.drawImage(GameResources.waitImage, Game.centerX, Game.centerY - 4, 3);
         // Rows start 43 px above centre and step 16 px, shifted up by scrollOffset; the 85 px
         // high clip hides rows outside the window.
         int rowY = Game.centerY - 43;
         graphics.setClip(Game.centerX - 64, rowY, 128, 85);

         for (int index = 0; index < this.menuItems.length; ++index) {
            if (index == this.selectedIndex) {
               graphics.setColor(11899466);
               graphics.fillRect(Game.centerX - 60, rowY + 2 - this.scrollOffset, 120, 16);
               TextRenderer.selectedFont.draw(graphics, this.menuItems[index], Game.centerX, rowY + 3 - this.scrollOffset, 2);
            } else {
               TextRenderer.normalFont.draw(graphics, this.menuItems[index], Game.centerX, rowY + 3 - this.scrollOffset, 2);
            }

            rowY += 16;
         }

         // Reset the clip to the full screen so the softkey labels are not cut off by the list
         // window.
         graphics.setClip(0, 0, Game.width, Game.height);
         TextRenderer.labelFont.draw(graphics, this.leftLabel, 5, Game.height - BaseScreen.softkeyHeight, 0);
         TextRenderer.labelFont.draw(graphics, this.rightLabel, Game.width - 5, Game.height - BaseScreen.softkeyHeight, 1);
      }
   }

   public final void update() {
      if (this.visible) {
         // keyPressed[8] advances and keyPressed[2] steps back, wrapping at both ends; for
         // example, advancing past 13 returns to 0.
         if (Game.keyPressed[8]) {
            ++this.selectedIndex;
            if (this.selectedIndex >= this.menuItems.length) {
               this.selectedIndex = 0;
            }

            // Target puts the selection about mid-window, e.g. index 5 gives 5 * 16 - 45 = 35;
            // index 0 gives -45, which the easing clamps to 0.
            this.scrollTarget = this.selectedIndex * 16 - 45;
         }

         if (Game.keyPressed[2]) {
            --this.selectedIndex;
            if (this.selectedIndex < 0) {
               this.selectedIndex = this.menuItems.length - 1;
            }

            this.scrollTarget = this.selectedIndex * 16 - 45;
         }

         // Either keyPressed[12] or keyPressed[5] activates the selection; the branches are
         // separate ifs, but at most one index can match.
         if (Game.keyPressed[12] || Game.keyPressed[5]) {
            if (this.selectedIndex == 0) {
               this.visible = false;
               Game.stack.chatOpen = true;
            }

            if (this.selectedIndex == 1) {
               this.visible = false;
               Game.stack.menu.open(11, false);
               Game.stack.menu.mode = 1;
               Game.stack.menu.title = "Mua";
            }

            if (this.selectedIndex == 2) {
               this.visible = false;
               Game.stack.menu.open(1, false);
            }

            if (this.selectedIndex == 3) {
               this.visible = false;
               Game.stack.menu.open(4, false);
            }

            if (this.selectedIndex == 4) {
               this.visible = false;
               Game.stack.menu.open(3, false);
            }

            if (this.selectedIndex == 5) {
               this.visible = false;
               Game.stack.menu.open(2, false);
            }

            if (this.selectedIndex == 6) {
               this.visible = false;
               Game.stack.menu.open(5, false);
            }

            if (this.selectedIndex == 7) {
               this.visible = false;
               Game.stack.menu.open(7, false);
            }

            if (this.selectedIndex == 8) {
               this.visible = false;
               GameSession gameSession = Game.stack.gameSession;
               // Sends packet 67 carrying a single byte 1; a send failure is swallowed and the
               // menu stays closed.
               Packet packet = new Packet((byte)67);

               try {
                  packet.output().writeByte(1);
                  gameSession.session.send(packet);
                  packet.close();
               } catch (Exception e) {
               }
            }

            if (this.selectedIndex == 9) {
               this.visible = false;
               Game.stack.menu.open(6, false);
            }

            if (this.selectedIndex == 10) {
               this.visible = false;
               ActionHandler.INSTANCE.openMap();
            }

            if (this.selectedIndex == 11) {
               this.visible = false;
               Game.bigMapScreen.onEnter();
            }

            if (this.selectedIndex == 12) {
               this.visible = false;
               Game.mapScreen.onEnter();
            }

            if (this.selectedIndex == 13) {
               ((MIDlet) GameMidlet.instance).notifyDestroyed();
            }
         }

         if (Game.keyPressed[13]) {
            this.visible = false;
         }

         // Ease the list scroll towards the selected row
         GameMenu menu;
         // Each frame adds four times the remaining distance to the velocity, moves by velocity /
         // 16 and keeps velocity & 15 as the carried fraction. From 0 towards 35 the offset goes
         // 0, 8 (velocity 140, 12 kept), then 15 (velocity 120, 8 kept), closing about a quarter
         // of the gap per frame before clamping to 0..maxScroll.
         if (this.scrollOffset != (menu = this).scrollTarget) {
            menu.scrollAcceleration = menu.scrollTarget - menu.scrollOffset << 2;
            menu.scrollVelocity += menu.scrollAcceleration;
            menu.scrollOffset += menu.scrollVelocity >> 4;
            menu.scrollVelocity &= 15;
            if (menu.scrollOffset > menu.maxScroll) {
               menu.scrollOffset = menu.maxScroll;
            }

            if (menu.scrollOffset < 0) {
               menu.scrollOffset = 0;
            }
         }

         // Runs only while the menu is visible; on a frame where an entry was activated, the menu
         // is already hidden but these still run.
         Game.updateInput();
         Game.updateWorld();
      }
   }

   public final void show() {
      this.visible = true;
   }
}
