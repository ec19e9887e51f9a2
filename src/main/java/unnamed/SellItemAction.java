/*
 * Asks PacketSender to sell by the item's slot index, then shows a selling message.
 */
package unnamed;

final class SellItemAction implements Action {

   private final ItemDescriptor item;


   SellItemAction(MenuScreen owner, ItemDescriptor item) {
      this.item = item;
   }

   public final void run() {
      PacketSender.getInstance().sellItem(this.item.slotIndex);
      Game.showMessage("Đang bán..", true);
   }
}
