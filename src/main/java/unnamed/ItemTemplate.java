package unnamed;

/**
 * One item type from reply 25, indexed by ResourceLoader.itemTemplates. kind: 0-2 armour, 3-7 weapon,
 * 8-9 other. gender, classId and requiredLevel use -1 (gender also 0) for "any".
 */
public final class ItemTemplate {
   // Row in /itemIcon.png; also the index into ResourceLoader.itemTemplates.
   public byte iconIndex;
   public String name;
   public byte kind;
   public byte gender;
   public byte classId;
   public byte requiredLevel;
   public short price;
   public short[] stats = new short[10];
   public int durability;
   // Part image id; for weapons the style of /wpa/wpa_<kind>_<variant>.png.
   public byte variant;
   // Never sent; 0 shows no "+n".
   public byte upgradeLevel;
}
