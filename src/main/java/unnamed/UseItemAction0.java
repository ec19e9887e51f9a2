package unnamed;

final class UseItemAction0 implements Action {
	private final int slot;

	UseItemAction0(MenuScreen menuScreen, int slot) {
		this.slot = slot;
	}

	public final void run() {
		// Entry 0 is set per character class; quick slots are saved at once.
		Game.scene.mainChar.skills[0].assign(this.slot, Game.scene.mainChar.classId);
		SaveData.saveQuickSlots();
	}
}
