package unnamed;

/**
 * Lets a Trigger be used wherever an Action is expected: run() forwards to activate().
 */
final class TriggerAdapter implements Action {
   private BaseScreen target;

   TriggerAdapter(BaseScreen target) {
      this.target = target;
   }

   public final void run() {
      this.target.unload();
   }
}
