package unnamed;

// Shows an error message when sending the registration message failed.
final class RegisterFailedCallback implements Action {
    /**
     * The handler argument is not kept; the action needs no state.
     */
    RegisterFailedCallback(PacketHandler handler) {
    }

    public final void run() {
        Game.showMessage("Có lỗi khi gửi tin nhắn đăng ký. Xin hãy thử lại", false);
    }
}
