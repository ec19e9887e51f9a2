/*
 * Plain holder for one equipment entry: item id, slot type and quantity.
 */
package unnamed;

public final class EquipSlot {

   public short itemId;
   public byte slotType;
   public short quantity;
}
