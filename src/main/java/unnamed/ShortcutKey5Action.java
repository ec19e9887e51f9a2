package unnamed;

final class ShortcutKey5Action implements Action {
	private final int slot;

	ShortcutKey5Action(MenuScreen menuScreen, int slot) {
		this.slot = slot;
	}

	public final void run() {
		// Entry 2 (key 5) is set per character class, like keys 1 and 3.
		Game.scene.mainChar.skills[2].assign(this.slot, Game.scene.mainChar.classId);
		SaveData.saveQuickSlots();
	}
}
