package unnamed;

/**
 * Requests a sale of the item's id and shows a pending message.
 */
final class SellItemAction implements Action {

   private final Item2 item;


   SellItemAction(Session owner, Item2 item) {
      this.item = item;
   }

   public final void run() {
      GameSession.getInstance().sellItem(this.item.id);
      Game.showMessage("Đang bán..", true);
   }
}
