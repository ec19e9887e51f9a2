/*
 * Invites the current target into a party.
 */
package unnamed;

final class SummonMember implements Action {
    private MainGameScreen gameScreen;

    SummonMember(MainGameScreen gameScreen2) {
        this.gameScreen = gameScreen2;
    }

    public final void run() {
        // Requires the current target to be a BattleState; the invite is refused while its hp is
        // above zero or hasBonusLife is set.
        if (((BattleState) this.gameScreen.currentTarget).hp > 0 || ((BattleState) this.gameScreen.currentTarget).hasBonusLife) {
            Game.showMessage("Không thể mời người trang trong trạng thái đánh nhau hoặc phạm tội", false);
        } else if (this.gameScreen.mainChar.partyId == -1) {
            PacketSender pk = this.gameScreen.net;
            short targetId = this.gameScreen.mainChar.id;
            Packet line = new Packet((byte) 48);
            try {
                line.output().writeInt(targetId);
                pk.connection.send(line);
                line.close();
            } catch (Exception e) {
            }
            MainGameScreen.summonTarget = this.gameScreen.currentTarget.id;
        } else {
            this.gameScreen.net.sendIdRequest(this.gameScreen.currentTarget.id);
        }
    }
}
