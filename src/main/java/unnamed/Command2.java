package unnamed;

/**
 * Pairs a label with an {@link Action} callback.
 */
public final class Command2 {
   public String label;
   public Action action;

   /**
    * Both values are stored as given, with no null check.
    */
   public Command2(String label, Action action) {
      this.label = label;
      this.action = action;
   }
}
