package unnamed;

public final class PlayerState extends BattleState
{
    public SkillSlot[] skills;
    public boolean isNewGame;
    public boolean tutorialShown;
    public boolean tutorialActive;
    
    public PlayerState() {
        // Five skill slots. Entries 3 and 4 are the ones that SkillSlotAction and SkillSlotBAction
        // assign.
        this.skills = new SkillSlot[5];
    }
    
    public final String getExpPercent() {
        // expPermille counts tenths of a percent, so 537 becomes "53.7%".
        return new StringBuffer().append(String.valueOf(this.expPermille / 10)).append(".").append(this.expPermille % 10).append("%").toString();
    }
    
    public final void loadFrom(final CharacterData data) {
        this.hp = data.hp;
        this.mp = data.mp;
        // Both maxHp and maxMp take data.maxHp.
        this.maxHp = (this.maxMp = data.maxHp);
        this.exp = data.exp;
        this.level = data.level;
        // level indexes levelExp, so it must lie within that table.
        this.maxExp = BattleState.levelExp[this.level];
        this.strength = data.strength;
        this.agility = data.agility;
        this.intelligence = data.intelligence;
        this.stamina = data.stamina;
        this.luck = data.luck;
        this.chapter = data.chapter;
        this.expPermille = data.expPermille;
        // Chapter 1 with zero progress counts as a new game, which turns on the tutorial flags and
        // shows the welcome message.
        if (this.chapter == 1 && this.expPermille == 0) {
            this.tutorialActive = true;
            this.tutorialShown = true;
            this.isNewGame = true;
            Game.showTimedMessage("Chào mừng bạn đến với làng Lộc Trĩ. Xin chọn mục Menu, Hướng dẫn để tìm hiểu cách chơi.", false, 10);
        }
        this.gold = data.gold;
        this.potionCount = data.potionCount;
        this.skillPoints = data.skillPoints;
        this.weapon = data.weapon;
        this.armor = data.armor;
        this.shield = data.shield;
        this.helmet = data.helmet;
        this.bagCount = data.bagCount;
        this.spawnX = data.spawnX;
        this.spawnY = data.spawnY;
        this.mapId = data.mapId;
    }
}
