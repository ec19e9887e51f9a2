/*
 * Loads and draws one layer of a character sprite (legs, body, head or hat) from a PNG sheet and a
 * binary data file named after the character id. The constructor reads from the data file the
 * whole-part rect, an anchor pair, and, for each of four directions, the source rects of its tile
 * variants followed by six per-frame draw offsets. drawPart and drawFrame choose a tile through
 * frameIndexMap from a direction and a frame index. drawFull draws the whole-part rect at the
 * anchor. All state is filled once in the constructor and only read afterwards.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BodyPartSprite {

  // Type 0: leg part (character legs)
  // Type 1: body part (character body)
  // Type 2: head part (character head)
  // Type 3: hat part
  private int type;

  // region source x/y/w/h in tileset for each variant tile index
  private int[][] regionX;
  private int[][] regionY;
  private int[][] regionW;
  private int[][] regionH;

  // per-tile draw offset for each variant
  private int[][] offsetX;
  private int[][] offsetY;

  private Image image;

  // draw anchor for full frame
  private int anchorX;
  private int anchorY;

  // full part rect in source image (x/y/w/h)
  private int fullX;
  private int fullY;
  private int fullW;
  private int fullH;

  // Maps character frame index (0..5) to a variant tile.
  private static int[][] frameIndexMap = {
    {0, 0, 1, 2, 3, 4},
    {0, 0, 1, 2, 3, 4},
    {0, 0, 0, 0, 0, 0},
    {0, 0, 0, 0, 0, 0}
  };

  /**
   * partType chooses both the file suffix and the array shapes, while charId only goes into the
   * resource paths: partType 0 with charId 7 loads /c/7_leg.png and /c/7_leg_data. Any exception
   * while loading is printed and swallowed. Fields read before the failure keep their values, and
   * the rest keep their defaults.
   */
  public BodyPartSprite(int partType, int charId) {
    try {
      type = partType;
      switch (type) {
        case 0:
          {
            regionX = new int[4][5];
            regionY = new int[4][5];
            regionW = new int[4][5];
            regionH = new int[4][5];

            offsetX = new int[4][6];
            offsetY = new int[4][6];

            image = Image.createImage(new StringBuffer().append("/c/").append(charId).append("_leg.png").toString());
            InputStream in = "".getClass().getResourceAsStream(new StringBuffer().append("/c/").append(charId).append("_leg_data").toString());

            // Header order is the full rect (x, y, w, h) and then the anchor pair; drawFull uses
            // all six.
            fullX = ResourceLoader.readByte(in);
            fullY = ResourceLoader.readByte(in);
            fullW = ResourceLoader.readByte(in);
            fullH = ResourceLoader.readByte(in);

            anchorX = ResourceLoader.readByte(in);
            anchorY = ResourceLoader.readByte(in);

            // For each direction the file holds all region rects first and then the six offset
            // pairs. Reading them in another order would shift every later value. Legs and body
            // have 5 variants, so 4 × (5 × 4 + 6 × 2) = 128 values follow the 6 header values.
            for (int dir = 0; dir < 4; dir++) {
              for (int var = 0; var < 5; var++) {
                // Region values come from InputStream.read, so each is one unsigned byte 0–255, or
                // -1 at end of stream. The header and offsets go through ResourceLoader.readByte
                // instead.
                regionX[dir][var] = in.read();
                regionY[dir][var] = in.read();
                regionW[dir][var] = in.read();
                regionH[dir][var] = in.read();
              }
              for (int frame = 0; frame < 6; frame++) {
                offsetX[dir][frame] = ResourceLoader.readByte(in);
                offsetY[dir][frame] = ResourceLoader.readByte(in);
              }
            }
            in.close();
            break;
          }
        case 1:
          {
            regionX = new int[4][5];
            regionY = new int[4][5];
            regionW = new int[4][5];
            regionH = new int[4][5];

            offsetX = new int[4][6];
            offsetY = new int[4][6];

            image = Image.createImage(new StringBuffer().append("/c/").append(charId).append("_body.png").toString());
            InputStream in = "".getClass().getResourceAsStream(new StringBuffer().append("/c/").append(charId).append("_body_data").toString());

            fullX = ResourceLoader.readByte(in);
            fullY = ResourceLoader.readByte(in);
            fullW = ResourceLoader.readByte(in);
            fullH = ResourceLoader.readByte(in);

            anchorX = ResourceLoader.readByte(in);
            anchorY = ResourceLoader.readByte(in);

            for (int dir = 0; dir < 4; dir++) {
              for (int var = 0; var < 5; var++) {
                regionX[dir][var] = in.read();
                regionY[dir][var] = in.read();
                regionW[dir][var] = in.read();
                regionH[dir][var] = in.read();
              }
              for (int frame = 0; frame < 6; frame++) {
                offsetX[dir][frame] = ResourceLoader.readByte(in);
                offsetY[dir][frame] = ResourceLoader.readByte(in);
              }
            }
            in.close();
            break;
          }
        case 2:
          {
            // Head and hat keep one region per direction, which fits frameIndexMap rows 2 and 3
            // being all 0. Only 4 × (4 + 12) = 64 values follow the header here.
            regionX = new int[4][1];
            regionY = new int[4][1];
            regionW = new int[4][1];
            regionH = new int[4][1];

            offsetX = new int[4][6];
            offsetY = new int[4][6];

            image = Image.createImage(new StringBuffer().append("/c/").append(charId).append("_head.png").toString());
            InputStream in = "".getClass().getResourceAsStream(new StringBuffer().append("/c/").append(charId).append("_head_data").toString());

            fullX = ResourceLoader.readByte(in);
            fullY = ResourceLoader.readByte(in);
            fullW = ResourceLoader.readByte(in);
            fullH = ResourceLoader.readByte(in);

            anchorX = ResourceLoader.readByte(in);
            anchorY = ResourceLoader.readByte(in);

            for (int dir = 0; dir < 4; dir++) {
              for (int var = 0; var <= 0; var++) {
                regionX[dir][var] = in.read();
                regionY[dir][var] = in.read();
                regionW[dir][var] = in.read();
                regionH[dir][var] = in.read();
              }
              for (int frame = 0; frame < 6; frame++) {
                offsetX[dir][frame] = ResourceLoader.readByte(in);
                offsetY[dir][frame] = ResourceLoader.readByte(in);
              }
            }
            in.close();
            break;
          }
        case 3:
          {
            regionX = new int[4][1];
            regionY = new int[4][1];
            regionW = new int[4][1];
            regionH = new int[4][1];

            offsetX = new int[4][6];
            offsetY = new int[4][6];

            image = Image.createImage(new StringBuffer().append("/c/").append(charId).append("_hat.png").toString());
            InputStream in = "".getClass().getResourceAsStream(new StringBuffer().append("/c/").append(charId).append("_hat_data").toString());

            fullX = ResourceLoader.readByte(in);
            fullY = ResourceLoader.readByte(in);
            fullW = ResourceLoader.readByte(in);
            fullH = ResourceLoader.readByte(in);

            anchorX = ResourceLoader.readByte(in);
            anchorY = ResourceLoader.readByte(in);

            for (int dir = 0; dir < 4; dir++) {
              for (int var = 0; var <= 0; var++) {
                regionX[dir][var] = in.read();
                regionY[dir][var] = in.read();
                regionW[dir][var] = in.read();
                regionH[dir][var] = in.read();
              }
              for (int frame = 0; frame < 6; frame++) {
                offsetX[dir][frame] = ResourceLoader.readByte(in);
                offsetY[dir][frame] = ResourceLoader.readByte(in);
              }
            }
            in.close();
            break;
          }
        // Any other partType loads nothing and leaves the image and every array null.
        default:
          break;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Chooses the region through frameIndexMap but the offset directly by frameIdx. Legs at frameIdx
   * 0 and 1 therefore share one tile yet can sit at different offsets. For example, type 1 with
   * frameIdx 3 draws variant 2 at destX + offsetX[direction][3]. direction must be 0–3 and
   * frameIdx 0–5.
   */
  public final void drawPart(
      Graphics g, int destX, int destY, int direction, int frameIdx) {
    // Transform 0 is no transform, and anchor 0 puts the region's top-left corner at the offset
    // position.
    g.drawRegion(
        image,
        regionX[direction][frameIndexMap[type][frameIdx]],
        regionY[direction][frameIndexMap[type][frameIdx]],
        regionW[direction][frameIndexMap[type][frameIdx]],
        regionH[direction][frameIndexMap[type][frameIdx]],
        0,
        destX + offsetX[direction][frameIdx],
        destY + offsetY[direction][frameIdx],
        0);
  }

  /**
   * Uses the same tile choice as drawPart but skips the per-frame offsets and centres the tile on
   * (x, y), since anchor 3 is HCENTER | VCENTER.
   */
  public final void drawFrame(
      Graphics g, short x, short y, int direction, int frameIdx) {
    g.drawRegion(
        image,
        regionX[direction][frameIndexMap[type][frameIdx]],
        regionY[direction][frameIndexMap[type][frameIdx]],
        regionW[direction][frameIndexMap[type][frameIdx]],
        regionH[direction][frameIndexMap[type][frameIdx]],
        0,
        x,
        y,
        3);
  }

  /**
   * Draws the whole-part rect with its top-left at (x + anchorX, y + anchorY). In mode 1 every
   * type except 0 sits one pixel lower, so a body at y 50 with anchorY -20 lands at 31.
   */
  public final void drawFull(Graphics g, short x, short y, int mode) {
    int extraY = (mode != 1) ? 0 : ((type == 0) ? 0 : 1);
    g.drawRegion(image, fullX, fullY, fullW, fullH, 0, x + anchorX, y + anchorY + extraY, 0);
  }
}
