/*
 * Shows a waiting message, clears the character's buffs, then sends a revive request.
 */
package unnamed;

final class WaitAndReset implements Action {
    private BattleState character;

    WaitAndReset(BattleState character2) {
        this.character = character2;
    }

    public final void run() {
        Game.showMessage("Xin chờ..", true);
        this.character.clearBuffs();
        PacketSender.getInstance().sendRevive();
    }
}
