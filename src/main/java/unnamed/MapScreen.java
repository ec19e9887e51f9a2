/*
 * Shows the world map screen. show picks the entry whose id matches the current map, loads the map
 * image and sets a camera target near that entry. update eases a static camera towards the target
 * and lets held keys pan it. paint draws the image, a head marker on the chosen entry and the
 * entry's name. levelIds, levelCenters and LEVEL_NAMES are parallel 17-entry arrays indexed by
 * selectedLevel.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MapScreen extends BaseScreen {

   private static Image mapImage;

   /**
    * Camera state is static, so it persists between visits; all values are in map-image pixels.
    */
   private static int targetX;
   private static int targetY;
   private static int accelX;
   private static int accelY;
   private static int velX;
   private static int velY;
   private static int cameraX;
   private static int cameraY;
   private static int maxCameraX;
   private static int maxCameraY;
   private static int mapWidth;
   private static int mapHeight;
   private int columns;

   private short[] levelIds;
   private short[][] levelCenters;
   public static String[] LEVEL_NAMES;
   private int selectedLevel;

   public MapScreen() {
      // Entry 0 keeps the default 0, entries 1..11 equal their index and entries 12..16 hold
      // 100..104.
      short[] ids = new short[17];
      ids[1] = 1;
      ids[2] = 2;
      ids[3] = 3;
      ids[4] = 4;
      ids[5] = 5;
      ids[6] = 6;
      ids[7] = 7;
      ids[8] = 8;
      ids[9] = 9;
      ids[10] = 10;
      ids[11] = 11;
      ids[12] = 100;
      ids[13] = 101;
      ids[14] = 102;
      ids[15] = 103;
      ids[16] = 104;
      this.levelIds = ids;
      this.levelCenters = new short[][]{{35, 60}, {95, 35}, {35, 110}, {95, 90}, {150, 35}, {60, 150}, {60, 200}, {150, 190}, {140, 185}, {285, 140}, {240, 65}, {245, 20}, {35, 60}, {35, 35}, {35, 60}, {35, 60}, {35, 60}};
      this.selectedLevel = 0;
      this.clampCamera();
   }

   /**
    * Recomputes the view size and camera limits from the screen: maxCameraX = 340 - width, so a
    * 240 px wide screen allows up to 100, while a 400 px screen gives -60, raised to -20. The
    * camera is then clamped to 0..max, with the max check last so it wins when max is negative.
    */
   final void clampCamera() {
      mapWidth = Game.screenWidth;
      mapHeight = Game.screenHeight - 18;
      this.columns = (mapWidth >> 4) + 2;
      if (mapWidth % 24 != 0) {
         ++this.columns;
      }

      maxCameraX = 340 - mapWidth;
      maxCameraY = 260 - mapHeight;
      if (maxCameraX < -20) {
         maxCameraX = -20;
      }

      if (maxCameraY < -20) {
         maxCameraY = -20;
      }

      if (cameraX < 0) {
         cameraX = 0;
      }

      if (cameraX > maxCameraX) {
         cameraX = maxCameraX;
      }

      if (cameraY < 0) {
         cameraY = 0;
      }

      if (cameraY > maxCameraY) {
         cameraY = maxCameraY;
      }

   }

   public final void paint(Graphics graphics) {
      graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
      graphics.translate(-cameraX, -cameraY);
      graphics.setColor(0);
      // After translating by -camera, filling at (cameraX, cameraY) covers the visible area in map
      // coordinates; the clip leaves a 20 px border.
      graphics.fillRect(cameraX, cameraY, 320, 320);
      graphics.setClip(cameraX + 20, cameraY + 20, Game.screenWidth - 40, Game.screenHeight - 40);
      graphics.drawImage(mapImage, 0, 0, 20);
      // A headId of -1 draws no marker.
      if (Game.scene.mainChar.headId != -1) {
         ResourceLoader.characters2[Game.scene.mainChar.headId].drawPart(graphics, this.levelCenters[this.selectedLevel][0], this.levelCenters[this.selectedLevel][1] + 20, 0, 1);
      }

      graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
      graphics.setClip(0, 0, 1000, 1000);
      Fonts.softkeys.drawString(graphics, "Trở lại", 5, Game.screenHeight - 15, 0);
      Fonts.softkeys.drawString(graphics, LEVEL_NAMES[this.selectedLevel], Game.centerX, 2, 2);
   }

   public final void update() {
      // Ease the camera towards the target position
      if (cameraX != targetX) {
         // Same easing as the menu scroll: about a quarter of the remaining gap per frame, with
         // the remainder kept in velX & 15; unlike clampCamera, the lower bound here is -20.
         accelX = targetX - cameraX << 2;
         velX += accelX;
         cameraX += velX >> 4;
         velX &= 15;
         if (cameraX < -20) {
            cameraX = -20;
         }

         if (cameraX > maxCameraX) {
            cameraX = maxCameraX;
         }
      }

      if (cameraY != targetY) {
         accelY = targetY - cameraY << 2;
         velY += accelY;
         cameraY += velY >> 4;
         velY &= 15;
         if (cameraY < -20) {
            cameraY = -20;
         }

         if (cameraY > maxCameraY) {
            cameraY = maxCameraY;
         }
      }

      if (Game.keyPressed[12]) {
         try {
            // The tile image dropped in show is reloaded before returning to the scene, and the
            // key flag is cleared after use.
            ResourceLoader.backTileImage = Image.createImage("/t.png");
         } catch (Exception e) {
         }

         mapImage = null;
         Game.scene.show();
         Game.keyPressed[12] = false;
      }

      // Held keys move the target 10 px per frame within -20..max, and the camera then eases after
      // it.
      if (Game.held[2]) {
         targetY -= 10;
         if (targetY < -20) {
            targetY = -20;
         }
      }

      if (Game.held[8]) {
         targetY += 10;
         if (targetY > maxCameraY) {
            targetY = maxCameraY;
         }
      }

      if (Game.held[4]) {
         targetX -= 10;
         if (targetX < -20) {
            targetX = -20;
         }
      }

      if (Game.held[6]) {
         targetX += 10;
         if (targetX > maxCameraX) {
            targetX = maxCameraX;
         }
      }

   }

   public final void show() {
      super.show();

      int index;
      // If no entry matches MapLoader.mapId, the previous selectedLevel is kept.
      for (index = 0; index < this.levelIds.length; ++index) {
         if (MapLoader.mapId == this.levelIds[index]) {
            this.selectedLevel = index;
            break;
         }
      }

      // Centres the entry in a 320x240 view: entry 9 at (285, 140) gives target (125, 20), while
      // entry 0 at (35, 60) gives (-125, -60), and both of those are raised to -20.
      targetX = this.levelCenters[this.selectedLevel][0] - 160;
      targetY = this.levelCenters[this.selectedLevel][1] - 120;
      if (targetX < 0) {
         targetX = -20;
      }

      if (targetY < 0) {
         targetY = -20;
      }

      try {
         ResourceLoader.backTileImage = null;
         mapImage = Image.createImage("/map.png");
      } catch (Exception e) {
      }

   }

   static {
      LEVEL_NAMES = new String[]{"Làng Sơn Nam", "Giao Châu", "Tiên Du", "Phù Liệt", "Kỳ Bố", "Hàm Tử", "Thạch Giang", "Đông Sơn", "Tử Quan", "Trường Giang", "Lộc Trĩ", "Sơn Lâm", "Khu vực 1", "Khu vực 14", "Khu vực 1", "Khu vực 1", "Khu vực 1"};
   }
}
