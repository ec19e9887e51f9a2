/*
 * Action that sets skill entry 4 to the given slot, then saves the quick slots.
 */
package unnamed;

final class ShortcutKey9Action implements Action {
	private final int slot;

	ShortcutKey9Action(MenuScreen menuScreen, int slot) {
		this.slot = slot;
	}

	public final void run() {
		Game.scene.mainChar.skills[4].setSkill(this.slot);
		SaveData.saveQuickSlots();
	}
}
