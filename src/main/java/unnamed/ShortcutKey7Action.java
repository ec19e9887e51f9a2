/*
 * Action that sets skill entry 3 to the given slot, then saves the quick slots.
 */
package unnamed;

final class ShortcutKey7Action implements Action {
	private final int slot;

	ShortcutKey7Action(MenuScreen menuScreen, int slot) {
		this.slot = slot;
	}

	public final void run() {
		Game.scene.mainChar.skills[3].setSkill(this.slot);
		SaveData.saveQuickSlots();
	}
}
