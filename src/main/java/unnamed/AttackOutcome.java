/*
 * Pairs a short value with a byte kind; LABELS gives the text for kinds 1 and 2.
 */
package unnamed;

public final class AttackOutcome {
   public short value;
   public byte kind;
   public static final String[] LABELS = new String[]{"", "miss", "critical"};

   public AttackOutcome(short value, byte kind) {
      this.value = value;
      this.kind = kind;
   }

   public AttackOutcome() {
   }
}
