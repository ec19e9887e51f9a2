/*
 * Talks to a quest NPC. After clearing both speech bubbles it branches on mainChar.hasBlock. When
 * that is set, it shows the first line of the current phase's text and marks a reply as awaited.
 * It then sends sendUseSkill with that phase's savedA value. Otherwise it enters the quest, shows
 * the first label and sends sendCancelSkill with the NPC's type2. Either way questStep returns to
 * 0.
 */
package unnamed;

final class NpcTalkAction implements Action {
    private MainGameScreen gameScreen;
    private final Character3 npc;

    NpcTalkAction(MainGameScreen gameScreen2, Character3 npc2) {
        this.gameScreen = gameScreen2;
        this.npc = npc2;
    }

    public final void run() {
        Dialog.clearBubbles(this.gameScreen.mainChar);
        Dialog.clearBubbles(this.gameScreen.currentTarget);
        if (this.gameScreen.mainChar.hasBlock) {
            System.out.println("GUI THONG TIN THONG BAO NC VOI NPC TRA QUEST");
            // A leading "1" means the NPC speaks the line, otherwise the player does
            if (this.gameScreen.mainChar.textTable[this.gameScreen.mainChar.phase][0].startsWith("1")) {
                // substring(1) drops the speaker digit, so "1Hello" shows "Hello" over the NPC.
                Dialog.showNpcText(this.npc, this.gameScreen.mainChar.textTable[this.gameScreen.mainChar.phase][0].substring(1));
            } else {
                Dialog.showNpcText(this.gameScreen.mainChar, this.gameScreen.mainChar.textTable[this.gameScreen.mainChar.phase][0].substring(1));
            }
            this.gameScreen.awaitingReply = true;
            this.gameScreen.net.sendUseSkill(this.gameScreen.mainChar.savedA[this.gameScreen.mainChar.phase], 0, this.gameScreen.questPlayerId);
        } else {
            this.gameScreen.inQuest = true;
            if (this.gameScreen.mainChar.labels[0].startsWith("1")) {
                Dialog.showNpcText(this.npc, this.gameScreen.mainChar.labels[0].substring(1));
            } else {
                Dialog.showNpcText(this.gameScreen.mainChar, this.gameScreen.mainChar.labels[0].substring(1));
            }
            this.gameScreen.net.sendCancelSkill(this.npc.type2, 0, this.gameScreen.questPlayerId);
        }
        this.gameScreen.questStep = 0;
    }
}
