package unnamed;

/**
 * One member of the player's party, as listed on the party tab.
 */
public final class PartyMember {
   public short id;
   public String name;
   public int level;

   public PartyMember(short id, String name, int level) {
      this.id = id;
      this.name = name;
      this.level = level;
   }
}
