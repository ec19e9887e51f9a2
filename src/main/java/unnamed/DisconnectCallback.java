package unnamed;

// Closes the current screen when executed.
final class DisconnectCallback implements Action {
    /**
     * The handler argument is not kept; the action needs no state.
     */
    DisconnectCallback(PacketHandler handler) {
    }

    public final void run() {
        Game.closeScreen();
    }
}
