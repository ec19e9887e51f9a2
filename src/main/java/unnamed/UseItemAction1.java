package unnamed;

final class UseItemAction1 implements Action {
	private final int slot;

	UseItemAction1(MenuScreen menuScreen, int slot) {
		this.slot = slot;
	}

	public final void run() {
		// Entry 1 is set per character class; quick slots are saved at once.
		Game.scene.mainChar.skills[1].assign(this.slot, Game.scene.mainChar.classId);
		SaveData.saveQuickSlots();
	}
}
