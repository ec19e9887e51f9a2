/*
 * Action that shows a fixed message saying registration succeeded and telling the user to exit and
 * wait for a reply message.
 */
package unnamed;

final class RegisterSuccessAction implements Action {
	RegisterSuccessAction(PacketHandler registerScreen) {
	}

	public final void run() {
		Game.showMessage("Đăng ký thành công. Xin thoát game và chờ ít phút để nhận tin nhắn phản hồi.", false);
	}
}
