/*
 * Shows a wrapped message over a wait image, with an optional animated icon and soft-key commands,
 * and registers itself as the current dialog. Call setup before paint, since paint reads the
 * wrapped lines.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class MessageBox extends SoftKeyBar 
{
	public final void activate()
	{
		MainCanvas.currentDialog = this;
	}

	public final void setup(String msg, MenuItem ok, MenuItem no, MenuItem back)
	{
		lines = Fonts.textFont.splitLines(msg, 100);
		leftCmd = ok;
		leftAltCmd = no;
		rightCmd = back;
	}
	
	public final void paint(Graphics g) 
	{
		// Cancels any translation so drawing uses screen coordinates.
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
		g.drawImage(Resources.waitImage, MainCanvas.centerX, MainCanvas.centerY + 15, 3);
		if(visible)
			g.drawRegion(Resources.wIconImage, 0, 0, 25, 25, frameIndices[frame], MainCanvas.centerX, MainCanvas.centerY + 5, 3);
		// Starts half the lines above centre: with 4 lines, a font height of 12 and the icon
		// shown, that is centerY+30-24. The text uses textFont but is spaced by mainFont height.
		int y = MainCanvas.centerY + (visible?30:15) - ((lines.length >> 1) * Fonts.mainFont.getHeight());
		for(int i = 0; i < lines.length; i++)
		{
			Fonts.textFont.drawString(g, lines[i], MainCanvas.centerX, y, 2);
			y += Fonts.mainFont.getHeight();
		}
		
		super.paint(g);
	}
	
	public final void update() 
	{
		// Cycles frame 0 to 3 to index frameIndices.
		if(++frame > 3)
			frame = 0;
		super.update();		
	}
	
	private String[] 		lines;
	// transforms cycled through to animate the wait icon
	private static final int[] frameIndices = { 0, 7, 3, 6 };
	private int frame = 0;
	public boolean visible = true;

	
}
