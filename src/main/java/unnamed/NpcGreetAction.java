package unnamed;

final class NpcGreetAction implements Action {
    private GameScreen gameScreen;
    private final Character3 npc;

    NpcGreetAction(GameScreen gameScreen2, Character3 npc2) {
        this.gameScreen = gameScreen2;
        this.npc = npc2;
    }

    public final void run() {
        Dialog.clearBubbles(this.gameScreen.mainChar);
        Dialog.clearBubbles(this.gameScreen.focusActor);
        // type2 must be a valid index into npcDialogs.
        Dialog.showNpcText(this.npc, ResourceLoader.npcDialogs[this.npc.type2]);
    }
}
