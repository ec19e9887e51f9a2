/*
 * Plain holder for one item entry's fields, with no behavior.
 */
package unnamed;

public final class ItemRecord {
   public short id;
   public short slot;
   public short amount;
   public short price;
   public byte kind;
   public byte status;
}
