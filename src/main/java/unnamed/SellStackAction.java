/*
 * Asks PacketSender to sell by the stack's id, then shows a selling message.
 */
package unnamed;

final class SellStackAction implements Action {

   private final ItemRef stack;


   SellStackAction(MenuScreen owner, ItemRef stack) {
      this.stack = stack;
   }

   public final void run() {
      PacketSender.getInstance().sellItem(this.stack.id);
      Game.showMessage("Đang bán..", true);
   }
}
