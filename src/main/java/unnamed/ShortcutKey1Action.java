/*
 * Action that assigns a slot to skill entry 0 using the main character's class id, then saves the
 * quick slots.
 */
package unnamed;

final class ShortcutKey1Action implements Action {
	private final int slot;

	ShortcutKey1Action(MenuScreen menuScreen, int slot) {
		this.slot = slot;
	}

	public final void run() {
		Game.scene.mainChar.skills[0].assign(this.slot, Game.scene.mainChar.classId);
		SaveData.saveQuickSlots();
	}
}
