/*
 * Places a fixed non-player character on a 16 px tile grid. The constructor turns tile coordinates
 * into the tile's centre pixel, and kind2 selects the name and the images and offsets in
 * Resources. paint draws a shadow and then a body that bobs by 1 px. update is empty, so the
 * character never moves by itself.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Npc extends Actor
{
    public int kind2;
    private static String[] npcNames = {
            "Dì út HP",
            "Bà tám MP",
            "Bác thợ rèn",
            "Đại long Giáp",
            "Lính gác",
            "Trưởng làng",
            "Địa chủ",
            "Xa phu"
    };

    public Npc(int x, int y, int typeId)
    {
        this.kind = 2;
        // Tile (3, 5) becomes pixel (56, 88): x*16 + 8 gives the centre of the tile.
        this.posX = (short)((x << 4) + 8);
        this.posY = (short)((y << 4) + 8);
        this.direction = 30;
        this.kind2 = typeId;
    }
    public final String describe()
    {
        return npcNames[this.kind2];
    }
    public final void update()
    {
    }
    public final void paint(Graphics g)
    {
        g.drawImage(Resources.npcImages[this.kind2][1], this.posX + Resources.shadowOffsetX[this.kind2], this.posY + Resources.shadowOffsetY[this.kind2], 0);
        // The body drops 1 px while frameCounter % (10 + kind2) is above 5. For kind2 0 that is
        // frames 6-9 of every 10, so characters with different kind2 bob with different periods.
        g.drawImage(Resources.npcImages[this.kind2][0], this.posX + Resources.spriteOffsetX[this.kind2], this.posY + Resources.spriteOffsetY[this.kind2] + (GameCanvas.frameCounter % (10 + this.kind2) > 5 ? 1 : 0), 0);
    }
    public final void paintAt(Graphics g, int x, int y)
    {
        // Clips to a 16×16 box centred on x and ending at y. Anchor 33 (BOTTOM|HCENTER) places the
        // body's bottom 5 px below y, so only part of the sprite shows.
        g.setClip(x - 8, y - 16, 16, 16);
        g.drawImage(Resources.npcImages[this.kind2][0], x, y + 5, 33);
    }
    public final void setPosition(short x, short y)
    {
        this.posX = x;
        this.posY = y;
    }
}
