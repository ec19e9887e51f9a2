/*
 * Loads one layer of a character sprite (leg, body, head or hat, chosen by type) for a character
 * id and draws regions of it. The constructor reads a PNG sheet and a matching binary data file
 * under /c/. The data file gives a fixed body rectangle with its base offset, then for each of
 * four directions a set of frame rectangles and six per-pose draw offsets. drawFrame and
 * drawFrameAt pick a frame column through the shared FRAME_TABLE, while drawBody always draws the
 * fixed body rectangle. The constructor must finish loading before any draw call, since every draw
 * indexes the arrays it fills.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CharacterPart
{
    /**
     * Layer kind 0..3 (leg, body, head, hat in the constructor's switch); selects the file suffix,
     * the array widths and the FRAME_TABLE row.
     */
    private int type;
    /**
     * Source rectangles in the sheet, indexed [direction][frame column]: five columns for types 0
     * and 1, one for types 2 and 3. frameY, frameW and frameH share this shape.
     */
    private int[][] frameX;
    private int[][] frameY;
    private int[][] frameW;
    private int[][] frameH;
    /**
     * Per-pose draw offsets, indexed [direction][pose 0..5] and added to the destination only by
     * drawFrame; offsetY has the same layout.
     */
    private int[][] offsetX;
    private int[][] offsetY;
    private Image sheet;
    /**
     * Offset from the caller's point to the top-left of the body region drawn by drawBody.
     */
    private int baseX;
    private int baseY;
    /**
     * Source rectangle in the sheet used by drawBody, read from the first four header values of
     * the data file.
     */
    private int bodyX;
    private int bodyY;
    private int bodyW;
    private int bodyH;
    /**
     * Maps [type][pose] to a frame column. Rows 0 and 1 send poses 0 and 1 to column 0 and poses
     * 2..5 to columns 1..4, so leg pose 3 draws column 2. Rows 2 and 3 stay all zero, so heads and
     * hats always draw column 0, which is the only column their arrays have.
     */
    private static int[][] FRAME_TABLE;
    
    static {
        // Java zero-fills new int arrays, so only the non-zero entries of rows 0 and 1 need
        // setting below.
        CharacterPart.FRAME_TABLE = new int[][] { new int[6], new int[6], new int[6], new int[6] };
        CharacterPart.FRAME_TABLE[0][2] = 1;
        CharacterPart.FRAME_TABLE[0][3] = 2;
        CharacterPart.FRAME_TABLE[0][4] = 3;
        CharacterPart.FRAME_TABLE[0][5] = 4;
        CharacterPart.FRAME_TABLE[1][2] = 1;
        CharacterPart.FRAME_TABLE[1][3] = 2;
        CharacterPart.FRAME_TABLE[1][4] = 3;
        CharacterPart.FRAME_TABLE[1][5] = 4;
    }
    
    /**
     * A type outside 0..3 matches no case and leaves the sheet and every array null. Any exception
     * during loading is caught below, leaving whatever fields were set before it.
     */
    public CharacterPart(final int type, final int id) {
        try {
            this.type = type;
            switch (type) {
                case 0: {
                    this.frameX = new int[4][5];
                    this.frameY = new int[4][5];
                    this.frameW = new int[4][5];
                    this.frameH = new int[4][5];
                    this.offsetX = new int[4][6];
                    this.offsetY = new int[4][6];
                    // The image path is built from the id, so id 7 loads /c/7_leg.png and the data
                    // file /c/7_leg_data.
                    this.sheet = Image.createImage(new StringBuffer().append("/c/").append(id).append("_leg.png").toString());
                    final InputStream dataStream = "".getClass().getResourceAsStream(new StringBuffer().append("/c/").append(id).append("_leg_data").toString());
                    // Header order in the file is body x, y, w, h, then base x, y; the reads here
                    // must follow that order or every later field shifts.
                    this.bodyX = Resources.readByte(dataStream);
                    this.bodyY = Resources.readByte(dataStream);
                    this.bodyW = Resources.readByte(dataStream);
                    this.bodyH = Resources.readByte(dataStream);
                    this.baseX = Resources.readByte(dataStream);
                    this.baseY = Resources.readByte(dataStream);
                    // Each direction block holds five rectangles of four raw bytes, read by
                    // InputStream.read as 0..255, followed by six offset pairs read through
                    // Resources.readByte.
                    for (int i = 0; i < 4; ++i) {
                        for (int j = 0; j < 5; ++j) {
                            this.frameX[i][j] = dataStream.read();
                            this.frameY[i][j] = dataStream.read();
                            this.frameW[i][j] = dataStream.read();
                            this.frameH[i][j] = dataStream.read();
                        }
                        for (int k = 0; k < 6; ++k) {
                            this.offsetX[i][k] = Resources.readByte(dataStream);
                            this.offsetY[i][k] = Resources.readByte(dataStream);
                        }
                    }
                    // The stream is closed only on the success path; an exception while reading
                    // jumps to the catch without closing it.
                    dataStream.close();
                    break;
                }
                case 1: {
                    this.frameX = new int[4][5];
                    this.frameY = new int[4][5];
                    this.frameW = new int[4][5];
                    this.frameH = new int[4][5];
                    this.offsetX = new int[4][6];
                    this.offsetY = new int[4][6];
                    this.sheet = Image.createImage(new StringBuffer().append("/c/").append(id).append("_body.png").toString());
                    final InputStream dataStream = "".getClass().getResourceAsStream(new StringBuffer().append("/c/").append(id).append("_body_data").toString());
                    this.bodyX = Resources.readByte(dataStream);
                    this.bodyY = Resources.readByte(dataStream);
                    this.bodyW = Resources.readByte(dataStream);
                    this.bodyH = Resources.readByte(dataStream);
                    this.baseX = Resources.readByte(dataStream);
                    this.baseY = Resources.readByte(dataStream);
                    for (int i = 0; i < 4; ++i) {
                        for (int j = 0; j < 5; ++j) {
                            this.frameX[i][j] = dataStream.read();
                            this.frameY[i][j] = dataStream.read();
                            this.frameW[i][j] = dataStream.read();
                            this.frameH[i][j] = dataStream.read();
                        }
                        for (int k = 0; k < 6; ++k) {
                            this.offsetX[i][k] = Resources.readByte(dataStream);
                            this.offsetY[i][k] = Resources.readByte(dataStream);
                        }
                    }
                    dataStream.close();
                    break;
                }
                case 2: {
                    // Heads keep one frame per direction, so the inner loop below runs once and
                    // only column 0 exists.
                    this.frameX = new int[4][1];
                    this.frameY = new int[4][1];
                    this.frameW = new int[4][1];
                    this.frameH = new int[4][1];
                    this.offsetX = new int[4][6];
                    this.offsetY = new int[4][6];
                    this.sheet = Image.createImage(new StringBuffer().append("/c/").append(id).append("_head.png").toString());
                    final InputStream dataStream = "".getClass().getResourceAsStream(new StringBuffer().append("/c/").append(id).append("_head_data").toString());
                    this.bodyX = Resources.readByte(dataStream);
                    this.bodyY = Resources.readByte(dataStream);
                    this.bodyW = Resources.readByte(dataStream);
                    this.bodyH = Resources.readByte(dataStream);
                    this.baseX = Resources.readByte(dataStream);
                    this.baseY = Resources.readByte(dataStream);
                    for (int i = 0; i < 4; ++i) {
                        for (int j = 0; j < 1; ++j) {
                            this.frameX[i][j] = dataStream.read();
                            this.frameY[i][j] = dataStream.read();
                            this.frameW[i][j] = dataStream.read();
                            this.frameH[i][j] = dataStream.read();
                        }
                        for (int k = 0; k < 6; ++k) {
                            this.offsetX[i][k] = Resources.readByte(dataStream);
                            this.offsetY[i][k] = Resources.readByte(dataStream);
                        }
                    }
                    dataStream.close();
                    break;
                }
                case 3: {
                    // Hats use the same one-column layout as heads, read from the _hat files.
                    this.frameX = new int[4][1];
                    this.frameY = new int[4][1];
                    this.frameW = new int[4][1];
                    this.frameH = new int[4][1];
                    this.offsetX = new int[4][6];
                    this.offsetY = new int[4][6];
                    this.sheet = Image.createImage(new StringBuffer().append("/c/").append(id).append("_hat.png").toString());
                    final InputStream dataStream = "".getClass().getResourceAsStream(new StringBuffer().append("/c/").append(id).append("_hat_data").toString());
                    this.bodyX = Resources.readByte(dataStream);
                    this.bodyY = Resources.readByte(dataStream);
                    this.bodyW = Resources.readByte(dataStream);
                    this.bodyH = Resources.readByte(dataStream);
                    this.baseX = Resources.readByte(dataStream);
                    this.baseY = Resources.readByte(dataStream);
                    for (int i = 0; i < 4; ++i) {
                        for (int j = 0; j < 1; ++j) {
                            this.frameX[i][j] = dataStream.read();
                            this.frameY[i][j] = dataStream.read();
                            this.frameW[i][j] = dataStream.read();
                            this.frameH[i][j] = dataStream.read();
                        }
                        for (int k = 0; k < 6; ++k) {
                            this.offsetX[i][k] = Resources.readByte(dataStream);
                            this.offsetY[i][k] = Resources.readByte(dataStream);
                        }
                    }
                    dataStream.close();
                    break;
                }
            }
        }
        catch (Exception ex) {
            // Loading failures are only printed, so the constructor still returns a possibly
            // half-filled part.
            ex.printStackTrace();
        }
    }
    
    /**
     * direction must be 0..3 and frame 0..5. The source rectangle comes from the FRAME_TABLE
     * column and the destination adds the pose offset. For example, a leg at frame 4 draws column
     * 3 at (x + offsetX[d][4], y + offsetY[d][4]). Transform 0 draws unmirrored, and anchor 0
     * places the region by its top-left corner.
     */
    public final void drawFrame(final Graphics graphics, final int x, final int y, final int direction, final int frame) {
        graphics.drawRegion(this.sheet, this.frameX[direction][CharacterPart.FRAME_TABLE[this.type][frame]], this.frameY[direction][CharacterPart.FRAME_TABLE[this.type][frame]], this.frameW[direction][CharacterPart.FRAME_TABLE[this.type][frame]], this.frameH[direction][CharacterPart.FRAME_TABLE[this.type][frame]], 0, x + this.offsetX[direction][frame], y + this.offsetY[direction][frame], 0);
    }
    
    /**
     * Uses the same frame column as drawFrame but ignores the per-pose offsets; anchor 3 (HCENTER
     * | VCENTER) centres the region on (x, y).
     */
    public final void drawFrameAt(final Graphics graphics, final short x, final short y, final int direction, final int frame) {
        graphics.drawRegion(this.sheet, this.frameX[direction][CharacterPart.FRAME_TABLE[this.type][frame]], this.frameY[direction][CharacterPart.FRAME_TABLE[this.type][frame]], this.frameW[direction][CharacterPart.FRAME_TABLE[this.type][frame]], this.frameH[direction][CharacterPart.FRAME_TABLE[this.type][frame]], 0, x, y, 3);
    }
    
    /**
     * When step is 1, every layer except legs is drawn one pixel lower, so body, head and hat bob
     * while the legs stay put. For example, a body with baseY 5 at y 100 is drawn at 106 on step 1
     * and at 105 otherwise.
     */
    public final void drawBody(final Graphics graphics, final short x, final short y, final int step) {
        int bob;
        if (step == 1 && this.type != 0) {
            bob = 1;
        }
        else {
            bob = 0;
        }
        graphics.drawRegion(this.sheet, this.bodyX, this.bodyY, this.bodyW, this.bodyH, 0, x + this.baseX, y + this.baseY + bob, 0);
    }
}
