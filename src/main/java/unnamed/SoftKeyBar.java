package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class SoftKeyBar {

 MenuItem leftCmd;
 MenuItem leftAltCmd;
 MenuItem rightCmd;

 public void paint(Graphics g){
  g.translate(-g.getTranslateX(), -g.getTranslateY());
  g.setClip(0, 0, Game.width, Game.height);
  if (this.leftCmd != null)
   Fonts.secondary.drawString(g, this.leftCmd.label, 5, Game.height - BaseScreen.softKeyHeight, 0);
  if (this.leftAltCmd != null)
   Fonts.secondary.drawString(g, this.leftAltCmd.label, 5, Game.height - BaseScreen.softKeyHeight, 0);
  if (this.rightCmd != null)
   Fonts.secondary.drawString(g, this.rightCmd.label, Game.width - 5,
        Game.height - BaseScreen.softKeyHeight, 1);
 }

 public void update(){
 if (Game.keys[12]) {
   Game.keys[12] = false;
   if (this.leftCmd != null && this.leftCmd.callback != null)
    this.leftCmd.callback.execute();
   else if (this.leftAltCmd != null && this.leftAltCmd.callback != null)
    this.leftAltCmd.callback.execute();
  }

  if (Game.keys[13]) {
   Game.keys[13] = false;
   if (this.rightCmd != null && this.rightCmd.callback != null)
    this.rightCmd.callback.execute();
  }
  Game.flushKeys();
  Game.tick();
 }
}
