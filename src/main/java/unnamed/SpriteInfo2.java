/*
 * Plain holder of an image and four int bounds fields, with no behaviour.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class SpriteInfo2
{
    public Image image;
    public int left;
    public int top;
    public int width;
    public int height;
}
