/*
 * Plays a long cast animation, one step per update call. Each call reads stateTick, sets the body
 * and weapon frames from it and then increments it. A projectile of type 0 is launched at tick 3,
 * and tick 18 clears state2 and stateTick, which ends the cast. A character with no owner is reset
 * at once.
 */
package unnamed;

public final class DuaPhepLongSkill extends Skill {
   /**
    * Indexed by character.direction, so direction must be 0 to 3. These are added to the character
    * position to place the projectile; for example, direction 1 spawns it 2 right and 30 up.
    */
   private int[] offsetX = new int[]{-2, 2, -8, 8};
   private int[] offsetY = new int[]{-10, -30, -10, -10};

   public DuaPhepLongSkill() {
      super("DuaPhep", -1);
   }

   @Override
   public final void update(Character2 character) {
      if(character.owner == null) {
         character.state2 = 0;
         character.stateTick = 0;
         character.weaponFrame = -1;
      } else {
         character.frame = 4;
         // Ticks 0–1 give weapon frame 4, ticks 2–3 frame 5, ticks 4–5 frame 6 and ticks 6–17
         // frame 7. Tick 18 keeps body frame 4 from the line above.
         if(character.stateTick == 18) {
            character.state2 = 0;
            character.stateTick = 0;
            character.weaponFrame = -1;
         } else if(character.stateTick >= 6 && character.stateTick < 18) {
            character.frame = 5;
            character.weaponFrame = 7;
         } else if(character.stateTick == 5 || character.stateTick == 4) {
            character.frame = 5;
            character.weaponFrame = 6;
         } else if(character.stateTick != 3 && character.stateTick != 2) {
            character.frame = 4;
            character.weaponFrame = 4;
         } else {
            character.frame = 4;
            character.weaponFrame = 5;
         }

         // Fires once per cast, because the reset at tick 18 is the only way stateTick goes back
         // below 3.
         if(character.stateTick == 3) {
            Game.projectiles.launch(0, character, character.owner, character.x + this.offsetX[character.direction], character.y + this.offsetY[character.direction], character.lastDamage, character.hitType);
         }

         ++character.stateTick;
      }

   }
}
