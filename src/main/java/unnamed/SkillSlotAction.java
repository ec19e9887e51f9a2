package unnamed;

final class SkillSlotAction implements Action
{
    private final int slot;
    
    SkillSlotAction(final ShopScreen shop, final int slot) {
        this.slot = slot;
    }
    
    /**
     * Assigns the slot to skill entry 3 and saves the quick slots immediately.
     */
    @Override
    public final void run() {
        Game.scene.player.skills[3].assign(this.slot);
        RecordStorage.saveQuickSlots();
    }
}
