/*
 * Action that assigns a slot to skill entry 1 using the main character's class id, then saves the
 * quick slots.
 */
package unnamed;

final class ShortcutKey3Action implements Action {
	private final int slot;

	ShortcutKey3Action(MenuScreen menuScreen, int slot) {
		this.slot = slot;
	}

	public final void run() {
		Game.scene.mainChar.skills[1].assign(this.slot, Game.scene.mainChar.classId);
		SaveData.saveQuickSlots();
	}
}
