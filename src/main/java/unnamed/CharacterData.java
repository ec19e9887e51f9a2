package unnamed;

public final class CharacterData {

   public short id;
   public String name;
   public short hp;
   public short mp;
   public byte strength;
   public byte agility;
   public byte intellect;
   public byte vitality;
   public int attack;
   public int defense;
   public int exp;
   public int gold;
   public int money;
   public short maxHp;
   public short maxMp;
   /**
    * Seven equipment slots. equipTypes and equipIds share slot indices and start at -1.
    */
   public byte[] equipTypes = new byte[]{-1, -1, -1, -1, -1, -1, -1};
   public short[] equipIds = new short[]{-1, -1, -1, -1, -1, -1, -1};
}
