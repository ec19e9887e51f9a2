package unnamed;

/**
 * A point held as two shorts.
 */
public final class ShortPoint {
   public short originX;
   public short originY;

   public ShortPoint(short originX, short originY) {
      this.originX = originX;
      this.originY = originY;
   }
}
