package unnamed;

/**
 * Another player's details (reply 5); BattleState.applyDetails says what each field holds.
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
