package unnamed;

/**
 * Plain holder for one item's stats. rarity is a byte, so it holds -128..127.
 */
public final class ItemInfo2
{
    public short itemId;
    public String name;
    public short level;
    public short attack;
    public short defense;
    public byte rarity;
    public short hpBonus;
    public short mpBonus;
    public short strBonus;
    public short agiBonus;
}
