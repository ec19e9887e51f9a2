/*
 * Places a non-player character on the 16-pixel tile grid and draws it from the image, offset and
 * name tables indexed by type2, which therefore must be 0 to 9. It never moves by itself, because
 * update does nothing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Character3 extends Actor
{
	public Character3(int x, int y, int type)
	{
		super();
		this.kind = 2;
		// Tile to pixel centre: tile 3 gives 3*16+8 = 56.
		posX = (short)((x << 4) + 8);
		posY = (short)((y << 4) + 8);
		height = 30;
		type2 = type;
	}
	
	public final void update() 
	{
	}
	
	public final String describe() 
	{
		return names[type2];
	}
		
	public final void paint(Graphics g) 
	{
		// Type 9 draws one still image. Other types draw the second layer over the first, bobbing
		// it one pixel down when the frame count mod (10+type2) is over 5, so type 0 drops on
		// frames 6 to 9.
		if(type2 != 9)
		{
			g.drawImage(
				ResourceLoader.npcImages[type2][1],
				posX + ResourceLoader.attackOffsetsX[type2], 
				posY + ResourceLoader.attackOffsetsY[type2], 0);
			
			g.drawImage(
				ResourceLoader.npcImages[type2][0],
				posX + ResourceLoader.offsetsX[type2], 
				posY + ResourceLoader.offsetsY[type2] + (Game.frameCount % (10 + type2) > 5?1:0), 0);
		}
		else
			
			g.drawImage(
					ResourceLoader.npcImages[type2][0],
					posX + ResourceLoader.offsetsX[type2], 
					posY + ResourceLoader.offsetsY[type2], 0);

	}
	
	public final void paintAt(Graphics g, int x, int y)
	{
		// A 16x16 window from y 4 to 20, so the image bottom at 25 is cut off.
		g.setClip(x - 8, 4, 16, 16);
		g.drawImage(ResourceLoader.npcImages[type2][0], x, 25, Graphics.BOTTOM | Graphics.HCENTER);
	}

	public final void setPosition(short x, short y)
	{
		posX = x;
		posY = y;
	}
	
	private static String[] names = 
		{"Dì út HP", "Bà tám MP", "Hắc ngưu",
		 "Đại long Giáp", "Lính gác", "Trưởng làng", "Địa chủ", "Xa phu",				 
		 "ông nội", "Khổng lô"};
	public int type2;
}
