/*
 * Puts the captured skill into the main character's skill slot 3 and saves the quick-slot setup.
 */
package unnamed;

final class SkillSlotAction implements Action
{
    private final int slot;
    
    SkillSlotAction(final MenuScreen shop, final int slot) {
        this.slot = slot;
    }
    
    @Override
    public final void run() {
        Game.scene.mainChar.skills[3].setSkill(this.slot);
        SaveData.saveQuickSlots();
    }
}
