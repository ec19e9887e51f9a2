/*
 * Plain holder for one player's data, filled field by field elsewhere; only skills and weapon
 * start with values other than the defaults.
 */
package unnamed;

public final class PlayerInfo {

 public short id;
 public String name;
 public byte job;
 public byte[] skills;
 public byte weapon;
 public byte armor;
 public short hp;
 public short mp;
 public short attack;
 public short defense;
 public byte speed;
 public byte critRate;
 public short gold;
 public short exp;
 public short level;
 public byte status;
 public byte faction;
 public byte rank;
 public short strength;
 public short agility;
 public short intellect;
 public short stamina;
 public short luck;
 public short posX;
 public short posY;
 public short mapId;

 public PlayerInfo() {
  // Room for 10 skill bytes; weapon starts at -1 instead of 0.
  this.skills = new byte[10];
  this.weapon = -1;
 }
}
