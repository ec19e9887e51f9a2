package unnamed;

/**
 * A point held as two shorts.
 */
public final class ShortPoint {
   public short price;
   public short amount;

   public ShortPoint(short originX, short originY) {
      this.price = originX;
      this.amount = originY;
   }
}
