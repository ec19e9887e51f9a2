package unnamed;

/**
 * The "Xóa" soft key of a ChatBox: deletes its last character.
 */
final class UpdateAction implements Action {
	private ChatBox owner;
	UpdateAction(ChatBox owner) {
		this.owner = owner;
	}
	public final void run() {
		owner.backspace();
	}
}
