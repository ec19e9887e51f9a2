/*
 * Action that shows a fixed message saying the registration message failed to send and asking the
 * user to try again.
 */
package unnamed;

final class RegisterFailAction implements Action {
	RegisterFailAction(PacketHandler registerScreen) {
	}

	public final void run() {
		Game.showMessage("Có lỗi khi gửi tin nhắn đăng ký. Xin hãy thử lại", false);
	}
}
