package unnamed;

/**
 * An action that calls update() on its View each time it is applied.
 */
final class UpdateAction implements Action {
	private View owner;
	UpdateAction(View owner) {
		this.owner = owner;
	}
	public final void run() {
		owner.update();
	}
}
