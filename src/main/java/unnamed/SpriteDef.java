/*
 * Holds one sprite's image, loaded from a resource uri, with its name and layout bytes.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class SpriteDef {

    public Image image;
    byte colorA, colorB,
            width, height,
            pad, padY, flags;
    public String name;
    /**
     * type, level, hp, mp and price are not set by the constructor and stay 0 until assigned.
     */
    public byte type;
    public byte level;
    public short hp;
    public short mp;
    public short price;

    public SpriteDef(int i, String name, String uri, byte colorA, byte colorB, byte width, byte height, byte pad, byte padY, byte flags) {
        this.name = name;
        try {
            image = Image.createImage(uri);
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.colorA = colorA;
        this.colorB = colorB;
        this.width = width;
        this.height = height;
        this.pad = pad;
        this.padY = padY;
        this.flags = flags;
    }
}
