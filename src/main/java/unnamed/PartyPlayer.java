/*
 * Player-side Character2 that copies a PlayerInfo into its own fields, reloads the weapon avatar
 * table for the class, and keeps a party list without duplicate ids. applyState copies several
 * fields under other names, such as posY into bp, mapId into sp, attack into mp and posX into
 * speed, so changing one side needs the matching other side.
 */
package unnamed;

public final class PartyPlayer extends Character2 {

  public QuickSlot[] slots = new QuickSlot[5];

  public boolean unlockedA;
  public boolean unlockedB;
  public boolean unlockedC;

  private boolean welcomeShown = false;

  /**
   * Reads gold as tenths of a percent, so gold 1234 gives "123.4%".
   */
  public final String getProgressText() {
    return new StringBuffer()
            .append(this.gold / 10)
            .append(".")
            .append(this.gold % 10)
            .append("%")
            .toString();
  }

  /**
   * Linear scan by id; a member whose id is already present is dropped silently.
   */
  public final void addPartyMember(PartyMember m) {
    for (int i = 0; i < this.secondaryList.size(); i++)
      if (((PartyMember) this.secondaryList.elementAt(i)).id == m.id) return;

    this.secondaryList.addElement(m);
    System.out.println(
        new StringBuffer().append("SO NGUOI TRONG PARTY LA ").append(this.secondaryList.size()).toString());
  }

  public final void applyState(PlayerInfo info) {
    spriteIndex = info.job;
    name = info.name;
    hp = info.hp;
    maxHp = info.hp;
    maxMp = info.mp;

    classId = info.armor;

    // A fresh 10 × 5 table replaces the old one before loadAvatar, so entries from the previous
    // class are gone.
    ResourceLoader.avatars = null;
    ResourceLoader.avatars = new WeaponAvatar[10][5];
    ResourceLoader.loadAvatar(classId);

    // A positive weapon value wins; 0 or a negative value falls back to the table entry for
    // classId.
    typeBonus = (info.weapon > 0) ? info.weapon : Character2.typeBonusTable[classId];

    this.exp = info.exp;
    this.level = info.level;
    this.faction = info.faction;
    this.status = info.status;
    this.rank = info.rank;
    this.critRate = info.critRate;
    this.gold = info.gold;

    // Fires at most once per object, and only when critRate is 1 and gold is 0. It also sets all
    // three unlock flags.
    if (this.critRate == 1 && this.gold == 0 && !this.welcomeShown) {
      this.welcomeShown = true;
      this.unlockedC = true;
      this.unlockedB = true;
      this.unlockedA = true;
      Game.showMessage("Chào mừng bạn đến với làng Sơn Nam. Xin chọn mục Menu, Hướng dẫn để tìm hiểu cách chơi.", false, 10);
    }

    this.bp = info.posY;

    this.sp = info.mapId;
    this.attackBonus = info.strength;
    this.defenseBonus = info.intellect;
    this.dodgeBonus = info.luck;
    this.speedBonus = info.agility;
    this.critBonus = info.stamina;
    this.speedStat = info.speed;
    this.mp = info.attack;
    this.maxLevel = info.defense;

    this.levelOffsets = info.skills;
    this.speed = info.posX;

    // This sets hasBonusLife only to true; it is never cleared here.
    if (this.speed > 0) this.hasBonusLife = true;
  }
}
