/*
 * Base for screens with up to three soft key commands. paint draws their labels along the bottom
 * edge, and update runs the callback of a pressed soft key, then drops all key input for that
 * frame.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Screen {

 MenuItem leftCmd;
 MenuItem leftAltCmd;
 MenuItem rightCmd;

 public void paint(Graphics g){
  // Undoes any translation left by a subclass's drawing, so the labels land in screen coordinates.
  g.translate(-g.getTranslateX(), -g.getTranslateY());
  g.setClip(0, 0, Game.screenWidth, Game.screenHeight);
  if (this.leftCmd != null)
   Fonts.softkeys.drawString(g, this.leftCmd.label, 5, Game.screenHeight - BaseScreen.softkeyHeight, 0);
  if (this.leftAltCmd != null)
   Fonts.softkeys.drawString(g, this.leftAltCmd.label, 5, Game.screenHeight - BaseScreen.softkeyHeight, 0);
  if (this.rightCmd != null)
   Fonts.softkeys.drawString(g, this.rightCmd.label, Game.screenWidth - 5,
        Game.screenHeight - BaseScreen.softkeyHeight, 1);
 }

 public void update(){
 if (Game.keyPressed[12]) {
   Game.keyPressed[12] = false;
   // leftAltCmd is only a fallback, used when leftCmd or its callback is null.
   if (this.leftCmd != null && this.leftCmd.callback != null)
    this.leftCmd.callback.run();
   else if (this.leftAltCmd != null && this.leftAltCmd.callback != null)
    this.leftAltCmd.callback.run();
  }

  if (Game.keyPressed[13]) {
   Game.keyPressed[13] = false;
   if (this.rightCmd != null && this.rightCmd.callback != null)
    this.rightCmd.callback.run();
  }
  Game.clearKeyPresses();
  Game.clearKeyHolds();
 }
}
