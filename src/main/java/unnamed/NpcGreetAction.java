/*
 * Clears the speech bubbles over the player and the current target. Then shows the NPC's stock
 * line from ResourceLoader.npcDialogs, indexed by the NPC's type2.
 */
package unnamed;

final class NpcGreetAction implements Action {
    private MainGameScreen gameScreen;
    private final Character3 npc;

    NpcGreetAction(MainGameScreen gameScreen2, Character3 npc2) {
        this.gameScreen = gameScreen2;
        this.npc = npc2;
    }

    public final void run() {
        Dialog.clearBubbles(this.gameScreen.mainChar);
        Dialog.clearBubbles(this.gameScreen.currentTarget);
        Dialog.showNpcText(this.npc, ResourceLoader.npcDialogs[this.npc.type2]);
    }
}
