/*
 * Plain data holder for an item id, a count and an item type.
 */
package unnamed;

public final class Drop
{
    public short itemId;
    public byte count;
    public short itemType;
}
