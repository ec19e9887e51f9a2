package unnamed;

final class ShowWaitAction implements Action {

   /**
    * The state argument is not kept.
    */
   ShowWaitAction(BattleState state) {
   }

   public final void run() {
      Game.showMessage("Xin ch\u1edd..", true);
      // The revive is requested after the message is queued.
      PacketSender.getInstance().sendRevive();
   }
}
