package unnamed;

// Shows a success message after registration.
final class RegisterSuccessCallback implements Action {
    /**
     * The handler argument is not kept; the action needs no state.
     */
    RegisterSuccessCallback(PacketHandler handler) {
    }

    public final void run() {
        Game.showMessage("Đăng ký thành công. Xin thoát game và chờ ít phút để nhận tin nhắn phản hồi.", false);
    }
}
