package unnamed;

/**
 * Requests a sale of the stack's id and shows a pending message.
 */
final class SellStackAction implements Action {

   private final StackRef stack;


   SellStackAction(Session owner, StackRef stack) {
      this.stack = stack;
   }

   public final void run() {
      GameSession.getInstance().sellItem(this.stack.id);
      Game.showMessage("Đang bán..", true);
   }
}
