/*
 * A singleton panel showing the map image in a scrollable 128 by 136 window at screen centre, with
 * a blinking marker at the main character, the map name and the character's position. show must
 * run first: it makes the panel visible, resets scrolling and locks an axis when the image fits it
 * or when there is no image. update then scrolls on held keys and hides on key 13, and paint draws
 * only while visible.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Minimap
{
  public static Minimap instance = new Minimap();
  public boolean visible;
  private String closeLabel = "Đóng";
  private int panelX, panelY;
  private int scrollX, scrollY;
  private boolean lockX, lockY;

  private Minimap() {}

  public final void paint(Graphics g){
    if(!visible) return;

    Fonts.title.drawString(g, closeLabel, Game.screenWidth - 5, Game.screenHeight - 15, 1);

    // The panel origin is 64 left of and 77 above centre; translate(0,6) then places the 136-high
    // black area.
    panelX = Game.centerX - 64;
    panelY = Game.centerY - 77;
    g.translate(panelX,panelY);
    g.drawImage(ResourceLoader.invImages[4],-10,-10,0);
    g.translate(0,6);
    g.setColor(0);
    g.fillRect(0,0,128,136);
    g.setClip(0,0,127,135);
    if (MapLoader.tileImage == null){
      Fonts.text.drawString(g,"(không có)",64,60, 2);
      return;
    } 
    // Scales the world position to image pixels: posX 800 on a 1600-wide map with a 200-pixel
    // image gives 100.
    int iconX = Game.scene.mainChar.posX*MapLoader.tileImage.getWidth()/MapLoader.pixelWidth;
    int iconY = Game.scene.mainChar.posY*MapLoader.tileImage.getHeight()/MapLoader.pixelHeight;
    // Shifts by the scroll offsets for the image and marker, then restores the shift before
    // drawing text.
    g.translate(-scrollX,-scrollY);
    g.drawImage(MapLoader.tileImage, 0, 0, 0);
    // The marker shows when frameCount mod 10 is 4..9, six frames in ten.
    if (Game.frameCount%10 > 3)
    {
      g.setColor(0xffffff);
      g.fillRect(iconX-2,iconY-2,5,5);
      g.setColor(0x0000ff);
      g.fillRect(iconX-1,iconY-1,3,3); 
    }
    g.translate(scrollX,scrollY);
    Fonts.highlightFont.drawString(g,MapLoader.mapName,64,2, 2);
    Fonts.highlightFont.drawString(g,new StringBuffer("x=").append((Game.scene.mainChar.posX)/16).append(" y=").append((Game.scene.mainChar.posY)/16).toString(),64,120, 2);
  }

  public final void update(){
    if(!visible) return;
    if(Game.held[2] && !lockY){scrollY -= 10; if(scrollY < 0) scrollY = 0;}
    // The lock test comes before the clamp, so with no image the getHeight call is never reached.
    // The clamp keeps the 136-high window inside the image.
    if(Game.held[8] && !lockY){scrollY += 10; if(scrollY > MapLoader.tileImage.getHeight()-136) {scrollY = MapLoader.tileImage.getHeight()-136;}}
    if(Game.held[4] && !lockX){scrollX -= 10; if(scrollX < 0) scrollX = 0;}
    if(Game.held[6] && !lockX){scrollX += 10; if(scrollX > MapLoader.tileImage.getWidth()-128) {scrollX = MapLoader.tileImage.getWidth()-128;}}
    if(Game.keyPressed[13]) visible = false;
    // Clears key presses after every visible update, so the presses read here are consumed.
    Game.clearKeyPresses();
  }

  public final void show(){
    visible = true;
    // With no image both axes lock, which keeps update off the null image.
    lockX = lockY = MapLoader.tileImage == null;
    if (MapLoader.tileImage != null){
      scrollX = scrollY = 0;
      if(MapLoader.tileImage.getWidth() <= 128){
        lockX = true;
        // Unary minus binds before >>, so a narrow image gets a negative offset of half the gap
        // and is centred. Width 100 gives -14, and width 99 gives -29 >> 1 = -15, rounded down.
        scrollX = -(128-MapLoader.tileImage.getWidth())>>1;
      }
      if(MapLoader.tileImage.getHeight() <= 136){
        lockY = true;
        scrollY = -(136-MapLoader.tileImage.getHeight())>>1;
      }
    }

  }

}
