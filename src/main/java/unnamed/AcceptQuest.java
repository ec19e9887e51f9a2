/*
 * Accepts the offered quest: sends trade code 1 for the quest NPC and player, then clears the
 * inQuest flag.
 */
package unnamed;

final class AcceptQuest implements Action {
    private MainGameScreen gameScreen;

    AcceptQuest(MainGameScreen gameScreen2) {
        this.gameScreen = gameScreen2;
    }

    public final void run() {
        PacketSender.getInstance().sendTrade(this.gameScreen.questNpcId, this.gameScreen.questPlayerId, 1);
        this.gameScreen.inQuest = false;
    }
}
