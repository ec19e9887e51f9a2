/*
 * A modal dialog screen. setMessage wraps the text at width 100 and stores the three commands,
 * which the Screen superclass draws and handles. paint draws a backdrop, an optional spinning wait
 * icon and the wrapped lines, then hands over to super.paint. update steps the icon frame 0-3 each
 * call.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class MessageDialog extends Screen
{
    private String[] lines;
    /**
     * Index into frameOrder, stepped by update.
     */
    private int frame = 0;
    /**
     * When true, draws the wait icon and moves the text 15 px lower; it never hides the dialog
     * itself.
     */
    public boolean visible = true;

    // drawRegion transforms cycled to spin the wait icon
    private static final int[] frameOrder = {0, 7, 3, 6};

    public final void show()
    {
        Game.screen = this;
    }
    public final void setMessage(String text, MenuItem leftCmd, MenuItem leftAltCmd, MenuItem rightCmd)
    {
        this.lines = Fonts.text.wrap(text, 100);
        this.leftCmd = leftCmd;
        this.leftAltCmd = leftAltCmd;
        this.rightCmd = rightCmd;
    }
    public final void paint(Graphics g)
    {
        // Undoes any translation and clip left by earlier painting, so the dialog is placed in
        // screen coordinates.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, Game.screenWidth, Game.screenHeight);
        g.drawImage(ResourceLoader.waitImage, Game.centerX, Game.centerY + 15, Graphics.VCENTER | Graphics.HCENTER);
        if(this.visible)
        {
            g.drawRegion(ResourceLoader.wIconImage, 0, 0, 25, 25, frameOrder[this.frame], Game.centerX, Game.centerY + 5, Graphics.VCENTER | Graphics.HCENTER);
        }
        // Centres the block of lines: with the icon on, 4 lines and a font height of 12, the first
        // line starts at centerY + 30 - 24 = centerY + 6.
        int yPos = Game.centerY + (this.visible ? 30 : 15) - (this.lines.length >> 1) * Fonts.highlightFont.getHeight();
        int i = 0;
        while(i < this.lines.length)
        {
            Fonts.text.drawString(g, this.lines[i], Game.centerX, yPos, 2);
            ++i;
            yPos += Fonts.highlightFont.getHeight();
        }
        super.paint(g);
    }
    public final void update()
    {
        ++this.frame;
        if(this.frame > 3)
        {
            this.frame = 0;
        }
        super.update();
    }
}
