/*
 * Unless mainChar.isBusy is set, sends packet 66 with subcommand 0 and the current target's id.
 */
package unnamed;

final class RequestInfo implements Action {
    private MainGameScreen gameScreen;

    RequestInfo(MainGameScreen gameScreen2) {
        this.gameScreen = gameScreen2;
    }

    public final void run() {
        if (!this.gameScreen.mainChar.isBusy) {
            PacketSender pk = this.gameScreen.net;
            short id = this.gameScreen.currentTarget.id;
            PacketSender pk2 = pk;
            Packet line = new Packet((byte) 66);
            try {
                line.output().writeByte(0);
                line.output().writeShort(id);
                pk2.connection.send(line);
                line.close();
            } catch (Exception e) {
            }
        }
    }
}
