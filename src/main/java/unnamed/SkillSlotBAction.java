/*
 * Puts the captured skill into the main character's skill slot 4, then saves the quick slots.
 */
package unnamed;

final class SkillSlotBAction implements Action
{
    private final int slot;
    
    SkillSlotBAction(final MenuScreen shop, final int slot) {
        this.slot = slot;
    }
    
    @Override
    public final void run() {
        Game.scene.mainChar.skills[4].setSkill(this.slot);
        SaveData.saveQuickSlots();
    }
}
