package unnamed;

/**
 * Lets a screen be used wherever an Action is expected: run() shows it.
 */
final class TriggerAdapter implements Action {
   private BaseScreen target;

   TriggerAdapter(BaseScreen target) {
      this.target = target;
   }

   public final void run() {
      this.target.show();
   }
}
