/*
 * Runs when the player agrees to join a party. It tells the server yes with byte 1 and the
 * inviting player's id. It adds that player as a member and as party leader and records the party
 * id. It then reads the other members from a second packet and adds each one. Finally it posts a
 * chat line.
 */
package unnamed;

final class CreatePartyAction implements Action {
    private MainGameScreen gameScreen;
    private final Packet line;
    private final short playerId;
    private final String name;
    private final int level;
    private final short partyId;
    private final Packet line3;

    CreatePartyAction(MainGameScreen gameScreen2, Packet line2, short playerId2, String name2, int level2, short partyId, Packet line3) {
        this.gameScreen = gameScreen2;
        this.line = line2;
        this.playerId = playerId2;
        this.name = name2;
        this.level = level2;
        this.partyId = partyId;
        this.line3 = line3;
    }

    public final void run() {
        try {
            this.line.output().writeByte(1);
            this.line.output().writeShort(this.playerId);
            this.gameScreen.net.connection.send(this.line);
            this.line.close();
            PartyMember member = new PartyMember(this.playerId, this.name, this.level);
            this.gameScreen.mainChar.addPartyMember(member);
            this.gameScreen.mainChar.partyLeaderId = this.playerId;
            this.gameScreen.mainChar.partyId = this.partyId;
            // Reads until the second packet's stream is empty; each record is a short id, a UTF
            // name and a byte level.
            while (this.line3.stream().available() > 0) {
                System.out.println("ADD MOI NGUOI TRONG PARTY VAO NHOM MINH TRONG MSG ADD 0 CLASS GAMESCR");
                member = new PartyMember(this.line3.stream().readShort(), this.line3.stream().readUTF(), this.line3.stream().readByte());
                this.gameScreen.mainChar.addPartyMember(member);
            }
            this.gameScreen.addChatMessage(new NameEntry("", "Đã tham gia nhóm", 0));
        } catch (Exception ex) {
            System.out.println("LOI KHI GUI OK VAO PARTY LEN SERVER");
            ex.printStackTrace();
        }
        Game.screen = null;
    }
}
