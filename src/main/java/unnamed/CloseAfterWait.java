/*
 * Clears the given BattleState's buffs, then sets Game.screen to null.
 */
package unnamed;

final class CloseAfterWait implements Action {
    private BattleState character;

    CloseAfterWait(BattleState character2) {
        this.character = character2;
    }

    public final void run() {
        this.character.clearBuffs();
        Game.screen = null;
    }
}
