package unnamed;

public final class PlayerState extends BattleState
{
    public SkillSlot[] skills;
    public boolean isNewGame;
    public boolean tutorialShown;
    public boolean tutorialActive;
    // Reply 3's rank; chapter 1 is the first entry.
    public byte chapter;
    public byte mapId;
    
    public PlayerState() {
        // Five skill slots. Entries 3 and 4 are the ones that SkillSlotAction and SkillSlotBAction
        // assign.
        this.skills = new SkillSlot[5];
    }
    
    public final String getExpPercent() {
        // exp counts tenths of a percent, so 537 becomes "53.7%".
        return new StringBuffer().append(this.exp / 10).append(".").append(this.exp % 10).append("%").toString();
    }
    
    /**
     * Adds m to the party unless a member with its id is already there.
     */
    public final void addPartyMember(PartyMember m) {
        for (int i = 0; i < this.party.size(); i++) {
            if (((PartyMember) this.party.elementAt(i)).id == m.id) {
                return;
            }
        }
        this.party.addElement(m);
    }
    
    public final void loadFrom(final CharacterData data) {
        // Another character of the account, after logging in again, comes into the same object.
        this.id = data.id;
        this.name = data.name;
        this.hp = data.hp;
        this.stance = this.hp;
        this.mp = data.mp;
        this.maxHp = data.maxHp;
        this.maxMp = data.maxMp;
        this.gender = data.gender;
        this.classId = data.classId;
        for (int i = 0; i < this.skillLevels.length; i++) {
            this.skillLevels[i] = data.slots[i];
        }
        this.exp = data.exp;
        this.level = data.level;
        // level indexes levelExp, so it must lie within that table.
        this.maxExp = BattleState.levelExp[this.level];
        this.strength = data.strength;
        this.agility = data.agility;
        this.vitality = data.stat1;
        this.intelligence = data.stat2;
        this.luck = data.stat3;
        this.potentialPoints = data.stat4;
        this.chapter = data.rank;
        // Chapter 1 with zero progress counts as a new game, which turns on the tutorial flags and
        // shows the welcome message.
        if (this.chapter == 1 && this.exp == 0) {
            this.tutorialActive = true;
            this.tutorialShown = true;
            this.isNewGame = true;
            Game.showTimedMessage("Chào mừng bạn đến với làng Lộc Trĩ. Xin chọn mục Menu, Hướng dẫn để tìm hiểu cách chơi.", false, 10);
        }
        this.sp = data.stat5;
        this.mapId = data.mapId;
    }
}
