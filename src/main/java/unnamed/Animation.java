/*
 * Plays a looping sprite effect centred at a fixed screen point. The constructor fixes the type,
 * the position and the cell size. draw paints the current cell, and advance steps through the
 * type's frame sequence, setting finished each time the sequence wraps. The three static tables
 * are indexed by type. Each sequence entry picks a vertical cell in the effect's strip image, and
 * a repeated entry holds that cell for several advance calls.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * One playing effect at a fixed point. The type indexes the three tables below and
 * ResourceLoader.effectImages, so it must be 0..18.
 */
public final class Animation
{

    private int type;
    private int x;
    private int y;
    private int frameWidth;
    private int frameHeight;
    /**
     * Index into this type's sequence. It is -1 until the first draw or advance, and both of those
     * bring it to 0 before it is used as an index.
     */
    private int frame;
    /**
     * Set on every wrap, the first included, and not cleared by this class. After a wrap the
     * effect keeps drawing from frame 0.
     */
    boolean finished;
    private static int[][] frameSequences;
    private static int[] frameWidths;
    private static int[] frameHeights;


    public Animation(int xi, int yi, int i)
    {
        x = xi;
        y = yi;
        type = i;
        frameWidth = frameWidths[i];
        frameHeight = frameHeights[i];
        frame = -1;		
    }

    public final void draw(Graphics g)
    {
        if (frame == -1)
        {
            frame = 0;
        }
        // Cells are stacked vertically, so the source y is the sequence entry times the cell
        // height. Anchor 3 is HCENTER | VCENTER, which centres the cell on x, y. For type 1 at
        // frame 0 the entry is 17, giving source y 17 × 11 = 187.
        g.drawRegion(ResourceLoader.effectImages[type], 0, frameSequences[type][frame] * frameHeight, frameWidth, frameHeight, 0, x, y, 3);
    }

    public final void advance()
    {
        frame++;
        // Type 3 has a one-entry sequence. From -1 the first advance reaches 0; the second reaches
        // 1 and reports finished.
        if (frame >= frameSequences[type].length)
        {
            frame = 0;
            finished = true;
        }
    }

    static
    {
        // Nineteen sequences, one per type 0..18. Type 14 shows each of three cells for three
        // calls, and type 1 plays eighteen cells in reverse.
        frameSequences = new int[][]
                {
                    {
                        0, 0
                    },
                    {
                        17, 16, 15, 14, 13, 12, 11, 10, 9, 8, 
                        7, 6, 5, 4, 3, 2, 1, 0
                    },
                    {
                        0, 1, 2, 3, 4, 5, 6, 7
                    },
                    {
                        0
                    },
                    {
                        0, 1, 2, 3, 4, 0, 0, 1, 1, 2, 
                        2, 3, 3, 4, 4
                    },
                    {
                        0, 1
                    },
                    {
                        0, 1, 2, 3, 4, 5, 6, 7, 8
                    },
                    {
                        0, 1, 1
                    },
                    {
                        5, 5, 5, 0, 1, 2, 3, 4, 5, 6, 
                        7, 8
                    },
                    {
                        0
                    },
                    {
                        0, 1
                    },
                    {
                        0, 1
                    },
                    {
                        0, 0, 1, 1
                    },
                    {
                        0, 1, 2
                    },
                    {
                        0, 0, 0, 1, 1, 1, 2, 2, 2
                    },
                    {
                        0, 0, 1, 1, 2, 2
                    },
                    {
                        0, 0, 1, 1, 2, 2, 3, 3
                    },
                    {
                        0, 1, 2
                    },
                    {
                        0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 
                        0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 
                        0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 
                        0, 1, 0, 1, 0, 1
                    }
                };
        // Cell width and height in pixels per type, paired by index. Type 10, for example, is 16
        // wide and 100 tall.
        frameWidths = new int[]
                {
                    52, 11, 12, 41, 14, 32, 12, 32, 10, 32, 
                    16, 32, 32, 58, 64, 17, 31, 22, 32
                };
        frameHeights = new int[]
                {
                    18, 11, 12, 38, 14, 32, 12, 32, 10, 32, 
                    100, 32, 32, 38, 46, 36, 32, 22, 32
                };
    }
}
