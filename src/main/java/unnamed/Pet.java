package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Pet extends Mover 
{	
	private byte labelCount = 10;

	/**
	 * Uses row level of a 16-pixel icon strip, so level 3 reads y 48, raised by speedSum.
	 */
	public final void paint(Graphics g)
	{
		g.drawRegion(Resources.potionIcon, 
				0, 
				level << 4, 
				16, 
				16, 0, 
				posX, 
				posY - speedSum, 3);
	}
	
	public final String describe() 
	{
		// Levels under 10 index the tables, and higher ones fall back to shared text.
		return level < labelCount? Resources.itemNames[level] : Resources.currentText;
	}
	
	public final String getDescription() 
	{
        return level < labelCount? Resources.statTypeNames[level] : Resources.pendingText;
	}
	
	
}
