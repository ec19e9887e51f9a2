package unnamed;

import javax.microedition.lcdui.Image;

public final class WaterSplash {

	public Image image;
	
	/**
	 * Each table holds 4 rows of 8 entries, filled by ResourceLoader.loadSplashes.
	 */
	public int[][] offsetX = new int[4][8];
	
	public int[][]  offsetY = new int[4][8];
	
	public int[][] speedX = new int[4][8];
	
	public int[][] speedY = new int[4][8];
	
	public int[][] life = new int[4][8];

	public int[][] weight = new int[4][8]; 
	
	public WaterSplash() {
		
	}
}
