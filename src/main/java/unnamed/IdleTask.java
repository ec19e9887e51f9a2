/*
 * An Action whose run does nothing; its MenuScreen argument is ignored.
 */
package unnamed;

final class IdleTask implements Action {

	IdleTask(MenuScreen p1) {
	}

	public final void run() {
	}
}
