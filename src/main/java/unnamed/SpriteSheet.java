/*
 * Holds one image and six 4 × 8 integer tables. The constructor allocates every table, so none is
 * null and each entry starts at 0, while the image starts null.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class SpriteSheet
{

    public SpriteSheet()
    {
        dx = new int[4][8];
        dy = new int[4][8];
        srcX = new int[4][8];
        srcY = new int[4][8];
        duration = new int[4][8];
        flags = new int[4][8];
    }

    public int[][] dx; // [4][8]
    public int[][] dy; // [4][8]
    public int[][] srcX; // [4][8]
    public int[][] srcY; // [4][8]
    public int[][] duration; // [4][8]
    public int[][] flags; // [4][8]
    public Image image;
}
