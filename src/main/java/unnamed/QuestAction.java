/*
 * Handles the quest option on an NPC. If mainChar.hasAttackBonus is set, the NPC only says
 * MainGameScreen.defaultDialog. Otherwise, if no quest options are loaded yet, it asks the server
 * for them with trade code 0. Once they are loaded, it opens the quest dialog in one of two ways.
 * With the quest NPC it shows the first option; with the NPC matching the current phase's savedB
 * it shows the first label. Any other NPC gets nothing.
 */
package unnamed;

final class QuestAction implements Action {
    private MainGameScreen gameScreen;
    private final Character3 npc;

    QuestAction(MainGameScreen gameScreen2, Character3 npc2) {
        this.gameScreen = gameScreen2;
        this.npc = npc2;
    }

    public final void run() {
        if (this.gameScreen.mainChar.hasAttackBonus) {
            Dialog.clearBubbles(this.gameScreen.mainChar);
            Dialog.clearBubbles(this.gameScreen.currentTarget);
            Dialog.showNpcText(this.npc, MainGameScreen.defaultDialog);
        } else {
            System.out.println("CHUA NHAN QUEST");
            if (this.gameScreen.questOptions == null) {
                PacketSender.getInstance().sendTrade(this.gameScreen.questNpcId, this.gameScreen.questPlayerId, 0);
                System.out.println("SEND MSG LAY THONG TIN QUEST");
            } else {
                System.out.println("DA NHAN THONG TIN QUEST");
                Dialog.clearBubbles(this.gameScreen.mainChar);
                Dialog.clearBubbles(this.gameScreen.currentTarget);
                if (this.npc.type2 == this.gameScreen.questNpcId) {
                    // Options carry a one-character prefix, dropped here; the label in the other
                    // branch is shown whole.
                    Dialog.showNpcText(this.npc, this.gameScreen.questOptions[0].substring(1));
                    this.gameScreen.inQuest = true;
                    this.gameScreen.questStep = 0;
                } else if (this.npc.type2 == this.gameScreen.mainChar.savedB[this.gameScreen.mainChar.phase]) {
                    this.gameScreen.inQuest = true;
                    this.gameScreen.questStep = 0;
                    Dialog.showNpcText(this.npc, this.gameScreen.mainChar.labels[0]);
                }
            }
        }
    }
}
