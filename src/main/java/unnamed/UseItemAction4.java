package unnamed;

final class UseItemAction4 implements Action {
	private final int slot;

	UseItemAction4(MenuScreen menuScreen, int slot) {
		this.slot = slot;
	}

	public final void run() {
		// Puts the slot into flagImage entry 4 and saves quick slots at once.
		Game.scene.mainChar.skills[4].setSkill(this.slot);
		SaveData.saveQuickSlots();
	}
}
