package unnamed;

public final class CharacterData {

   public short id;
   public String name;
   public short hp;
   public short mp;
   public short strength;
   public short agility;
   public byte intellect;
   public byte vitality;
   public int attack;
   public int defense;
   public int exp;
   public int gold;
   public int money;
   public short maxHp;
   public short maxMp;
   // Reply 3 also carries these, in this wire order after the four hp/mp shorts (rank is the
   // chapter, stat1-5 vitality, intelligence, luck, potential and skill points; slots the levels
   // of the three skills).
   public byte gender;
   public byte classId;
   public byte level;
   public byte rank;
   public byte faction;
   public byte mapId;
   public byte mapIndex;
   public short stat1;
   public short stat2;
   public short stat3;
   public short stat4;
   public short stat5;
   public short stat6;
   public short stat7;
   public byte[] slots = new byte[3];
   /**
    * Seven equipment slots. equipTypes and equipIds share slot indices and start at -1.
    */
   public byte[] equipTypes = new byte[]{-1, -1, -1, -1, -1, -1, -1};
   public short[] equipIds = new short[]{-1, -1, -1, -1, -1, -1, -1};
}
