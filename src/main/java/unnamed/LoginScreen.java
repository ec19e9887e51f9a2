/*
 * Server-selection screen: the background is map 0 drawn under a camera circling a fixed point,
 * with the logo above and a highlighted server list below. Keys 2 and 8 move the highlight, and
 * key 5 stores the chosen host and port in GameMidlet and opens the connection screen. The
 * constructor may replace the built-in server list with one saved on the device. If the platform
 * check fails it stops the game and exits instead. update also counts ticks and starts the game
 * once, at tick 20.
 */
package unnamed;

import game.GameMidlet;
import game.Trig;

import javax.microedition.lcdui.Graphics;

public final class LoginScreen extends BaseScreen {

 private int timer;
 private int offsetX;
 private int offsetY;

 /**
  * Centre and radius, in map pixels, of the circle the camera target follows; angle steps once per
  * updateCamera call.
  */
 private int centerX;
 private int centerY;
 private int radius;
 private int angle;

 /**
  * Row of the highlighted server, kept within 0..ipList.length-1 by update's wraparound.
  */
 int selectedIndex;
 /**
  * Counts frames up to 30 and then holds, so the tick-20 start fires exactly once.
  */
 private int tickCount;

 /**
  * Parallel arrays: entry i of ipList pairs with entry i of portList, and the constructor may
  * replace both from saved data.
  */
 public static String[] ipList = new String[]{"203.0.113.10", "203.0.113.10", "203.0.113.10", "203.0.113.10", "203.0.113.10"};
 public static short[] portList = new short[]{19129, 19130, 19131, 19132, 19133};

 public LoginScreen() {
  super();
  this.centerX = 160;
  this.centerY = 160;
  this.radius = 128;
  this.angle = 0;
  this.selectedIndex = 0;
  this.tickCount = 0;
  String platform = System.getProperty("microedition.platform");
  // The normal branch needs a platform string that is not plain "j2me", splits into more than one
  // part on "/", and differs from one toolkit name; any other string goes to the exit branch.
  if (!platform.trim().toLowerCase().equals("j2me")
    && Trig.split(platform, "/").length > 1
    && !platform.toLowerCase().equals("SunMicrosystems_wtk".toLowerCase())) {
   // Server list saved on the device replaces the built-in one
   String[][] servers = null;
   int count;
   // A saved count under key "nsv" above 0 means a list was saved; entry i is read from keys
   // "IP"+i and "PORT"+i, for example IP0 and PORT0 for the first.
   if ((count = SaveData.loadByte( "nsv")) > 0) {
    servers = new String[2][count];
    for (int i = 0; i < count; ++i) {
     servers[0][i] = SaveData.loadString("IP"
       + i);
     servers[1][i] = SaveData.loadString("PORT"
       + i);
    }
   }
   String[][] saved;
   if ((saved = servers) != null) {
    ipList = saved[0];
    portList = new short[saved[1].length];
    for (int i = 0; i < saved[1].length; ++i) {
     // Ports are stored as text, so each must parse as a short, at most 32767, or parseShort
     // throws out of the constructor.
     portList[i] = Short.parseShort(saved[1][i]);
    }
   }
   // Lays out the scene and places the camera target before the first update.
   Game.scene.layoutScreen();

   this.updateCamera();

   this.timer = 110;
   this.leftSoftKey = new MenuItem("Ch\u1ecdn",
       new SelectModeTask(this));
   this.rightSoftKey = new MenuItem("Tho\u00e1t",
       new SaveData(this));
  } else {
   // Stops the game loop and ends the MIDlet; System.exit is also tried, and any exception from it
   // is ignored.
   Game.running = false;
   GameMidlet.instance.notifyDestroyed();

   try {
    System.exit(0);
   } catch (Exception iEx) {
   }
  }
 }

 public final void paint(Graphics g) {
  drawBackground(g);
  paintList(g);
 }

 /**
  * Draws the map in world coordinates: it clears any translation, clips to the screen, shifts by
  * the camera, draws the map and effects, then walks the visible rows, painting each warp whose
  * tileY is at most the current row before that row's tiles.
  */
 static void drawBackground(Graphics g) {
  try {
   g.translate(-g.getTranslateX(), -g.getTranslateY());
   g.setClip(0, 0, Game.screenWidth, Game.screenHeight);
   g.translate(-MainGameScreen.cameraX, -MainGameScreen.cameraY);
   MapLoader.draw(g);
   EffectList.effects.draw(g);

   int objectIndex = 0;
   if (MapLoader.warps != null && MapLoader.tileFlags != null) {
    for (int row = Game.scene.firstRow; row < Game.scene.lastRow; ++row) {
     while (objectIndex < MapLoader.warps.length
       && MapLoader.warps[objectIndex].tileY <= row) {
      MapLoader.warps[objectIndex++].paint(g);
     }

     for (int col = Game.scene.firstCol; col < Game.scene.lastCol; ++col) {
      short tile;
      // Tile value t picks the 16-pixel strip at y = t*16 in backTileImage, for example t=3 copies
      // source y 48 into the cell at (col*16, row*16); 0 means no tile.
      if ((tile = MapLoader.tileFlags[row * MapLoader.mapWidth + col]) != 0) {
       g.drawRegion(ResourceLoader.backTileImage, 0, tile << 4,
          16, 16, 0, col << 4, row << 4, 0);
      }

      // Also redraws the tiles of the one and two rows above, so those tiles end up over any warps
      // painted at the start of this row.
      if (row > Game.scene.firstRow && (tile = MapLoader.tileFlags[(row - 1) * MapLoader.mapWidth + col]) != 0) {
       g.drawRegion(ResourceLoader.backTileImage, 0, tile << 4,
          16, 16, 0, col << 4, row - 1 << 4, 0);
      }

      if (row > Game.scene.firstRow + 1 && (tile = MapLoader.tileFlags[(row - 2) * MapLoader.mapWidth + col]) != 0) {
       g.drawRegion(ResourceLoader.backTileImage, 0, tile << 4,
          16, 16, 0, col << 4, row - 2 << 4, 0);
      }
     }
    }
   }

   // Warps whose tileY lies past the last visible row are still painted here, after the loop.
   if (MapLoader.warps != null) {
    while (objectIndex < MapLoader.warps.length) {
     MapLoader.warps[objectIndex++].paint(g);
    }
   }
   // Translation is cleared before the logo is drawn in screen coordinates; if the map drawing
   // throws, the error is printed and the logo is still drawn.
   g.translate(-g.getTranslateX(), -g.getTranslateY());
  } catch (Exception iEx) {
   System.out.println("LOI TRONG PAINT LOGIN");
   iEx.printStackTrace();
  }
  g.drawImage(ResourceLoader.logoImage, Game.centerX, Game.centerY - 70, 3);
 }

 private void paintList(Graphics g) {
  g.drawImage(ResourceLoader.waitImage, Game.centerX, Game.centerY + 15, 3);
  // The highlight bar is 120 by 16 pixels; rows are 16 pixels apart starting 21 above centre, so
  // index 2 sits at centerY+11.
  g.setColor(11899466);
  g.fillRect(Game.centerX - 60, Game.centerY - 21 + (this.selectedIndex << 4),
      120, 16);

  for (int i = 0; i < ipList.length; ++i) {
   // Each row is labelled with a 1-based server number rather than its address.
   String label = "Máy chủ "+ (i + 1);
   Fonts.text.drawString(g, label, Game.centerX - 58,
     Game.centerY - 21 + (i << 4), 0);
  }

  // The BaseScreen paint runs last, after the list.
  super.paint(g);
 }

 public final void update() {
  if (this.tickCount < 30) {
   ++this.tickCount;
  }

  // tickCount stops at 30, so it equals 20 on one frame only.
  if (this.tickCount == 20) {
   Game.start();
  }

  if (Game.keyPressed[2]) {
   --this.selectedIndex;
   // Moving up from 0 wraps to the last entry, and moving down wraps by modulo, so with 5 servers
   // index 4 goes to 0.
   if (this.selectedIndex < 0) {
    this.selectedIndex = ipList.length - 1;
   }

   // Each key flag is cleared after use, so one press moves the highlight by one row.
   Game.keyPressed[2] = false;
  } else if (Game.keyPressed[8]) {
   this.selectedIndex = (this.selectedIndex + 1) % ipList.length;
   Game.keyPressed[8] = false;
  }

  if (Game.keyPressed[5]) {
   // The chosen host and port go to GameMidlet statics, which LoginThread and RegisterSendAction
   // later pass to connect.
   GameMidlet.port = portList[this.selectedIndex];
   GameMidlet.host = ipList[this.selectedIndex];
   Game.connection.show();
   Game.keyPressed[5] = false;
  }

  this.updateCamera();
        super.update();
 }

 // Moves the camera target around a circle in the background map
 private void updateCamera() {
  ++this.angle;
  // Angle rises by 1 per call and resets to 0 once it passes 360.
  if (this.angle > 360) {
   this.angle = 0;
  }

  // The products are shifted right by 10, which divides them by 1024, then added to the centre
  // (160,160) to give the target that scrollCamera follows.
  this.offsetX = Trig.cos(this.angle) * this.radius >> 10;
  this.offsetY = Trig.sin(this.angle) * this.radius >> 10;
  MainGameScreen.targetX = this.offsetX + this.centerX;
  MainGameScreen.targetY = this.offsetY + this.centerY;
  Game.scene.scrollCamera();
 }

 /**
  * Loads map 0 and lays out the scene again before the BaseScreen show.
  */
 public final void show() {
  MapLoader.load(0);
  Game.scene.layoutScreen();
  super.show();
 }

}
