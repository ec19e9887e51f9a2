package unnamed;

/**
 * Simple struct holding an index and a label string.
 */
public final class ItemInfo3 {
   /**
    * Defaults to 0 until assigned.
    */
   public int index;
   /**
    * Null until assigned; no value is set here.
    */
   public String label;
}
