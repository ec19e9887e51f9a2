/*
 * Completes a packet built elsewhere: appends subcommand byte 2 and the item id, sends it, closes
 * it, then clears Game.screen.
 */
package unnamed;

final class ConfirmRequest implements Action {
    private MainGameScreen gameScreen;
    private final Packet line;
    private final short itemId;

    ConfirmRequest(MainGameScreen gameScreen2, Packet line2, short itemId2) {
        this.gameScreen = gameScreen2;
        this.line = line2;
        this.itemId = itemId2;
    }

    public final void run() {
        try {
            this.line.output().writeByte(2);
            this.line.output().writeShort(this.itemId);
            this.gameScreen.net.connection.send(this.line);
            this.line.close();
        } catch (Exception e) {
        }
        Game.screen = null;
    }
}
