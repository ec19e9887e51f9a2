package unnamed;

/**
 * The price and the amount of a stacked item type, two shorts.
 */
public final class ShortPoint {
   public short price;
   public short amount;

   public ShortPoint(short price, short amount) {
      this.price = price;
      this.amount = amount;
   }
}
