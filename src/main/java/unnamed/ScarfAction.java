/*
 * Action that passes a type to useSkill. Types 14 to 18 are refused while hasBonusLife is set,
 * with a message saying a scarf cannot be worn in that state. Otherwise those types record the
 * current time and the worn scarf, which the removal action checks.
 */
package unnamed;

final class ScarfAction implements Action {
	private MenuScreen screen;
	private final int scarfType;

	ScarfAction(MenuScreen menuScreen, int scarfType) {
		this.screen = menuScreen;
		this.scarfType = scarfType;
	}

	public final void run() {
		if (Game.scene.mainChar.hasBonusLife && this.scarfType >= 14 && this.scarfType <= 18) {
			Game.showMessage("Không thể đeo khăn khi đang phạm tội.", false);
		} else {
			MenuScreen.useSkill(this.scarfType);
			if (this.scarfType >= 14 && this.scarfType <= 18) {
				Game.scene.mainChar.lastUpdate = System.currentTimeMillis();
				Game.scene.mainChar.wornScarf = (byte) this.scarfType;
			}

		}
	}
}
