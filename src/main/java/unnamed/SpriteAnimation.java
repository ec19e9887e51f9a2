/*
 * Plays one effect animation: each instance draws a frame region from
 * ResourceLoader.effectImages[animId], centred on x, y, and advance steps through that id's frame
 * sequence. The three static tables are parallel by animId, 29 entries each, giving the row order
 * and the frame size used to cut the strip.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class SpriteAnimation {

   /**
    * Each sequence lists frame rows in play order; entries the static block leaves unset are 0 by
    * Java array defaults, so new int[2] shows row 0 for two steps.
    */
   public static final int[][] FRAME_SEQUENCES;
   public static final int[] FRAME_WIDTHS;
   public static final int[] FRAME_HEIGHTS;


   public int x;
   public int y;
   private int frameWidth;
   private int frameHeight;
   public int animId;
   /**
    * Stays -1 until the first draw or advance; draw treats it as 0.
    */
   int frameIndex;
   public boolean finished;

   public SpriteAnimation(int x, int y, int animId) {
      this.x = x;
      this.y = y;
      this.animId = animId;
      this.frameWidth = FRAME_WIDTHS[animId];
      this.frameHeight = FRAME_HEIGHTS[animId];
      this.frameIndex = -1;
   }

   public final void draw(Graphics graphics) {
      if (this.frameIndex == -1) {
         this.frameIndex = 0;
      }

      // Frame row n starts at n * frameHeight in a strip frameWidth wide; anchor 3 (HCENTER |
      // VCENTER) centres it on x, y.
      graphics.drawRegion(ResourceLoader.effectImages[this.animId], 0, FRAME_SEQUENCES[this.animId][this.frameIndex] * this.frameHeight, this.frameWidth, this.frameHeight, 0, this.x, this.y, 3);
   }

   /**
    * Past the last step the index wraps to 0 and finished is set; after draw has set index 0, a
    * length-3 sequence reports finished on the third advance and would play again if drawn
    * further.
    */
   public void advance() {
      ++this.frameIndex;
      if (this.frameIndex >= FRAME_SEQUENCES[this.animId].length) {
         this.frameIndex = 0;
         this.finished = true;
      }

   }

   static {
      int[][] sequences = new int[29][];
      sequences[0] = new int[2];
      // Sequence 1 counts rows down from 17 to 1 and ends on the default 0 in its eighteenth slot.
      int[] frames = new int[18];
      frames[0] = 17;
      frames[1] = 16;
      frames[2] = 15;
      frames[3] = 14;
      frames[4] = 13;
      frames[5] = 12;
      frames[6] = 11;
      frames[7] = 10;
      frames[8] = 9;
      frames[9] = 8;
      frames[10] = 7;
      frames[11] = 6;
      frames[12] = 5;
      frames[13] = 4;
      frames[14] = 3;
      frames[15] = 2;
      frames[16] = 1;
      sequences[1] = frames;
      frames = new int[8];
      frames[1] = 1;
      frames[2] = 2;
      frames[3] = 3;
      frames[4] = 4;
      frames[5] = 5;
      frames[6] = 6;
      frames[7] = 7;
      sequences[2] = frames;
      sequences[3] = new int[1];
      // Sequence 4 plays rows 0..4 once, then each of rows 0..4 twice.
      frames = new int[15];
      frames[1] = 1;
      frames[2] = 2;
      frames[3] = 3;
      frames[4] = 4;
      frames[7] = 1;
      frames[8] = 1;
      frames[9] = 2;
      frames[10] = 2;
      frames[11] = 3;
      frames[12] = 3;
      frames[13] = 4;
      frames[14] = 4;
      sequences[4] = frames;
      frames = new int[2];
      frames[1] = 1;
      sequences[5] = frames;
      frames = new int[9];
      frames[1] = 1;
      frames[2] = 2;
      frames[3] = 3;
      frames[4] = 4;
      frames[5] = 5;
      frames[6] = 6;
      frames[7] = 7;
      frames[8] = 8;
      sequences[6] = frames;
      frames = new int[3];
      frames[1] = 1;
      frames[2] = 1;
      sequences[7] = frames;
      // Sequence 8 holds row 5 for three steps, then plays rows 0..8.
      frames = new int[12];
      frames[0] = 5;
      frames[1] = 5;
      frames[2] = 5;
      frames[4] = 1;
      frames[5] = 2;
      frames[6] = 3;
      frames[7] = 4;
      frames[8] = 5;
      frames[9] = 6;
      frames[10] = 7;
      frames[11] = 8;
      sequences[8] = frames;
      sequences[9] = new int[1];
      frames = new int[2];
      frames[1] = 1;
      sequences[10] = frames;
      frames = new int[2];
      frames[1] = 1;
      sequences[11] = frames;
      frames = new int[4];
      frames[2] = 1;
      frames[3] = 1;
      sequences[12] = frames;
      frames = new int[3];
      frames[1] = 1;
      frames[2] = 2;
      sequences[13] = frames;
      frames = new int[9];
      frames[3] = 1;
      frames[4] = 1;
      frames[5] = 1;
      frames[6] = 2;
      frames[7] = 2;
      frames[8] = 2;
      sequences[14] = frames;
      frames = new int[6];
      frames[2] = 1;
      frames[3] = 1;
      frames[4] = 2;
      frames[5] = 2;
      sequences[15] = frames;
      frames = new int[8];
      frames[2] = 1;
      frames[3] = 1;
      frames[4] = 2;
      frames[5] = 2;
      frames[6] = 3;
      frames[7] = 3;
      sequences[16] = frames;
      frames = new int[3];
      frames[1] = 1;
      frames[2] = 2;
      sequences[17] = frames;
      // Sequence 18 alternates rows 0 and 1 over 36 steps.
      frames = new int[36];
      frames[1] = 1;
      frames[3] = 1;
      frames[5] = 1;
      frames[7] = 1;
      frames[9] = 1;
      frames[11] = 1;
      frames[13] = 1;
      frames[15] = 1;
      frames[17] = 1;
      frames[19] = 1;
      frames[21] = 1;
      frames[23] = 1;
      frames[25] = 1;
      frames[27] = 1;
      frames[29] = 1;
      frames[31] = 1;
      frames[33] = 1;
      frames[35] = 1;
      sequences[18] = frames;
      // Sequences 19 through 28 all play rows 0, 1, 2.
      frames = new int[3];
      frames[1] = 1;
      frames[2] = 2;
      sequences[19] = frames;
      frames = new int[3];
      frames[1] = 1;
      frames[2] = 2;
      sequences[20] = frames;
      frames = new int[5];
      frames[1] = 1;
      frames[2] = 2;
      frames[3] = 3;
      frames[4] = 4;
      sequences[21] = frames;
      frames = new int[3];
      frames[1] = 1;
      frames[2] = 2;
      sequences[22] = frames;
      frames = new int[3];
      frames[1] = 1;
      frames[2] = 2;
      sequences[23] = frames;
      frames = new int[3];
      frames[1] = 1;
      frames[2] = 2;
      sequences[24] = frames;
      frames = new int[3];
      frames[1] = 1;
      frames[2] = 2;
      sequences[25] = frames;
      frames = new int[3];
      frames[1] = 1;
      frames[2] = 2;
      sequences[26] = frames;
      frames = new int[3];
      frames[1] = 1;
      frames[2] = 2;
      sequences[27] = frames;
      frames = new int[3];
      frames[1] = 1;
      frames[2] = 2;
      sequences[28] = frames;
      FRAME_SEQUENCES = sequences;
      // Widths and heights are per animId and must match the frame size in each effect image,
      // since rows are cut at fixed multiples of the height.
      FRAME_WIDTHS = new int[]{52, 11, 12, 41, 14, 32, 12, 32, 10, 32, 16, 32, 32, 58, 64, 17, 31, 22, 32, 25, 25, 33, 21, 25, 24, 21, 21, 21, 21};
      FRAME_HEIGHTS = new int[]{18, 11, 12, 38, 14, 32, 12, 32, 10, 32, 100, 32, 32, 38, 46, 36, 32, 22, 32, 14, 17, 18, 34, 27, 35, 34, 34, 34, 34};
   }
}
