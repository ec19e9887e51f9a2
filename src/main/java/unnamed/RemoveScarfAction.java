/*
 * Action that refuses removal within 180000 ms (3 minutes) of lastUpdate. Otherwise it passes the
 * worn scarf value to useSkill and clears it to 0.
 */
package unnamed;

final class RemoveScarfAction implements Action {
	private MenuScreen screen;

	RemoveScarfAction(MenuScreen menuScreen) {
		this.screen = menuScreen;
	}

	public final void run() {
		if (System.currentTimeMillis() - Game.scene.mainChar.lastUpdate < 180000L) {
			Game.showMessage("Sau 3 phút tính từ thời điểm đeo khăn mới được tháo khăn.", false);
		} else {
			MenuScreen.useSkill(Game.scene.mainChar.wornScarf);
			Game.scene.mainChar.wornScarf = 0;
		}
	}
}
