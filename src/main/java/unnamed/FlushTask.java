/*
 * Runs Game.scene.show(); the GuideScreen given to the constructor is not kept.
 */
package unnamed;

final class FlushTask implements Action {

	FlushTask(GuideScreen p1) {
	}

	public final void run() {
		Game.scene.show();
	}

}
