package unnamed;

/**
 * A gem or stacked item. kind below 5 is insurance, 8 and up a gem.
 */
public final class ItemRef {
   public short id;
   public short iconIndex;
   public short kind;
   public String name;
   public String description;
   public int price;
}
