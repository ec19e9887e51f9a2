/*
 * Declines the offered quest: clears the inQuest flag, then sends trade code 2 for the quest NPC
 * and player.
 */
package unnamed;

final class DeclineQuest implements Action {
    private MainGameScreen gameScreen;

    DeclineQuest(MainGameScreen gameScreen2) {
        this.gameScreen = gameScreen2;
    }

    public final void run() {
        this.gameScreen.inQuest = false;
        PacketSender.getInstance().sendTrade(this.gameScreen.questNpcId, this.gameScreen.questPlayerId, 2);
    }
}
