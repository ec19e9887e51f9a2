/*
 * Keeps a shared list of timed text boxes that follow an actor. showNpcText sizes and places a box
 * and appends it to popups. update re-anchors the box to its actor each call and drops it when its
 * counter runs out, and paint draws its tiled background, border, image and lines. clearBubbles
 * removes every box tied to one actor.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class Dialog{

    /**
     * This list holds every live box; entries leave it through update or clearBubbles.
     */
    public static Vector popups = new Vector();
    public int x, y;
    private Actor anchor;
    private String[] lines;
    private int lineCount; 
    public int width, height; 
    /**
     * Counts the update calls left: 50 allows 51 updates, since removal waits for a negative
     * value.
     */
    private int ttl; 

    /**
     * Text wraps at 80 pixels and at most 4 lines are kept. Height is 10 per line plus 14, so 2
     * lines give 34. The box is centred above the actor, raised by actor.height.
     */
    public static void showNpcText(Actor actor, String msg){
        Dialog popup = new Dialog();

        popup.lines = Fonts.text.wrap(msg, 80);
        popup.width = 100;
        popup.anchor= actor;
        popup.lineCount = popup.lines.length;
        // lines keeps every wrapped line, and lineCount only limits how many paint draws.
        if(popup.lineCount > 4) popup.lineCount = 4;
        popup.height = 10*popup.lineCount + 14;
        popup.x = actor.posX - popup.width/2;
        popup.y = actor.posY - actor.height - popup.height;
        popup.ttl = 50;

        popups.addElement(popup);
    }

    /**
     * Removes the bubbles that stand over the actor.
     */
    public static void clearBubbles(Actor actor){
        // The loop walks backwards so removeElementAt does not shift entries not yet checked.
        // Boxes match by identity.
        for(int i = popups.size() - 1; i >= 0; i--){
            if(((Dialog) popups.elementAt(i)).anchor == actor)
                popups.removeElementAt(i);
        }
    }

    public final void paint(Graphics g){
        // The clip keeps the 10-pixel tiles from spilling past the box. It is then widened to
        // 0,0,1000,1000 for the border, image and text.
        g.setClip(x,y,width+1,height+1);
        for(int i = 0; i < width; i+=10){
            for(int j = 0; j < height; j+=10){
                g.drawImage(ResourceLoader.chatBackground, x + i, y + j, 0);
            }
        }
        g.setClip(0,0,1000,1000);
        g.setColor(0xB5B5B5);
        g.drawRect(x, y, width, height);
        // The image is drawn just below the box, 3 pixels left of its middle.
        g.drawImage(ResourceLoader.chatImage, x + width/2 - 3, y + height, 0);
        for(int i = 0; i < lineCount; i++){
            Fonts.text.drawString(g, lines[i], x+width/2, y+5 + i*10, 2);
        }
    }

    public final void update(){
        // Uses the same placement as showNpcText, so the box tracks a moving actor.
        x = anchor.posX - width/2;
        y = anchor.posY - anchor.height - height;
        ttl--;
        if(ttl < 0)
            popups.removeElement(this);
    }

}
