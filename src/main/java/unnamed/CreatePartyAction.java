package unnamed;

final class CreatePartyAction implements Action {
    private GameScreen gameScreen;
    private final Packet line;
    private final short playerId;
    private final String name;
    private final int level;
    private final short partyId;
    private final Packet line3;

    CreatePartyAction(GameScreen gameScreen2, Packet line2, short playerId2, String name2, int level2, short partyId, Packet line3) {
        this.gameScreen = gameScreen2;
        this.line = line2;
        this.playerId = playerId2;
        this.name = name2;
        this.level = level2;
        this.partyId = partyId;
        this.line3 = line3;
    }

    public final void run() {
        Packet line;
        try {
            line = this.line;
            // Replies 1 with playerId on the caller's packet, then records playerId as the party
            // leader.
            line.writer().writeByte(1);
            line.writer().writeShort(this.playerId);
            this.gameScreen.net.connection.send(this.line);
            line = this.line;
            line.cleanup();
            // The leader is added first. The other members are read from line3 as short id, UTF
            // name and byte level until it runs out.
            PartyMember member = new PartyMember(this.playerId, this.name, this.level);
            this.gameScreen.mainChar.addPartyMember(member);
            this.gameScreen.mainChar.partyLeaderId = this.playerId;
            this.gameScreen.mainChar.partyId = this.partyId;
            while (this.line3.reader().available() > 0) {
                System.out.println("ADD MOI NGUOI TRONG PARTY VAO NHOM MINH TRONG MSG ADD 0 CLASS GAMESCR");
                member = new PartyMember(this.line3.reader().readShort(), this.line3.reader().readUTF(), this.line3.reader().readByte());
                this.gameScreen.mainChar.addPartyMember(member);
            }
            GameScreen gS = this.gameScreen;
            gS.addChatLine(new ChatLine("", "Đã tham gia nhóm", 0));
        } catch (Exception ex) {
            System.out.println("LOI KHI GUI OK VAO PARTY LEN SERVER");
            ex.printStackTrace();
        }
        Game.screen = null;
    }
}
