package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Centred text box drawn over the current screen, with an optional spinning wait icon above the
 * text.
 */
public final class MessageDialog extends Screen
{
    private String[] lines;
    private int frame = 0;
    public boolean visible = true;

    // drawRegion transforms cycled to spin the wait icon
    private static final int[] frameOrder = {0, 7, 3, 6};

    /**
     * Becomes the only active overlay and replaces any screen already open.
     */
    public final void show()
    {
        GameCanvas.screen = this;
    }
    /**
     * The text is rewrapped on every call. Any of the three commands may be null.
     */
    public final void setMessage(String text, Command2 cmdA, Command2 cmdB, Command2 cmdC)
    {
        this.lines = Fonts.normalFont.splitLines(text, 100);
        this.leftCommand = cmdA;
        this.centerCommand = cmdB;
        this.rightCommand = cmdC;
    }
    public final void paint(Graphics g)
    {
        // Undoes any translate and clip left by earlier painters, so drawing uses screen
        // coordinates.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        g.drawImage(Resources.waitImage, GameCanvas.centerX, GameCanvas.centerY + 15, Graphics.VCENTER | Graphics.HCENTER);
        if(this.visible)
        {
            g.drawRegion(Resources.wiconImage, 0, 0, 25, 25, frameOrder[this.frame], GameCanvas.centerX, GameCanvas.centerY + 5, Graphics.VCENTER | Graphics.HCENTER);
        }
        // Centres the block by starting half the line count above the centre, 15 px lower when the
        // icon shows. Example: 4 lines of height 12 with the icon on start at centerY + 30 - 24.
        int yPos = GameCanvas.centerY + (this.visible ? 30 : 15) - (this.lines.length >> 1) * Fonts.highlightFont.getHeight();
        int i = 0;
        while(i < this.lines.length)
        {
            Fonts.normalFont.drawString(g, this.lines[i], GameCanvas.centerX, yPos, 2);
            ++i;
            yPos += Fonts.highlightFont.getHeight();
        }
        super.paint(g);
    }
    public final void update()
    {
        // Runs 0 to 3, one step per update, and indexes frameOrder.
        ++this.frame;
        if(this.frame > 3)
        {
            this.frame = 0;
        }
        super.update();
    }
}
