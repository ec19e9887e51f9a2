package unnamed;

public final class Attributes
{
  public short slotIndex;
  /**
   * The details of the bag item with slotIndex (reply 21), as ItemDescriptor.load takes them.
   */
  public short[] durabilities = new short[10];
  public short maxDurability;
}
