/*
 * Advances the second sword skill by one tick on a character: frame and pose follow stateTick
 * until tick 16 clears state2 and pose. Early ticks spawn paired projectiles at a facing-dependent
 * offset, and on tick 9 the damage is handed to Game.world.performAttack at that same offset point
 * together with the owner, damage and hitType. A null owner ends the sequence immediately.
 */
package unnamed;

public final class SwordSkillTwo extends Skill {
   // Effect offsets, indexed by facing direction
   private int[] offsetX = new int[]{-2, 2, 20, -20};
   private int[] offsetY = new int[]{-30, -30, -30, -30};

   public SwordSkillTwo() {
      super("Kiem2", -1);
   }

   public final void apply(Character2 character) {
      if (character.owner == null) {
         character.state2 = 0;
         character.stateTick = 0;
         character.pose = -1;
      } else {
         character.frame = 4;
         if (character.stateTick == 16) {
            character.state2 = 0;
            character.stateTick = 0;
            character.pose = -1;
         } else if (character.stateTick >= 14 && character.stateTick < 16) {
            character.frame = 5;
            character.pose = 7;
         } else if (character.stateTick != 13 && character.stateTick != 12) {
            if (character.stateTick != 11 && character.stateTick != 10) {
               // Even ticks 0 to 8 spawn two projectiles: one 80 px above the character and one at
               // the facing offset.
               if (character.stateTick % 2 == 0) {
                  EffectList.projectiles.addElement(new Sprite(character.posX + this.offsetX[character.direction], character.posY - 80, 10));
                  EffectList.projectiles.addElement(new Sprite(character.posX + this.offsetX[character.direction], character.posY + this.offsetY[character.direction], 3));
               }

               character.frame = 4;
               character.pose = 4;
            } else {
               character.frame = 4;
               character.pose = 5;
            }
         } else {
            character.frame = 5;
            character.pose = 6;
         }

         // Tick 9 is the last pose-4 tick; the world call resolves the hit here rather than this
         // class.
         if (character.stateTick == 9) {
            Game.world.performAttack(1, character, character.owner, character.posX + this.offsetX[character.direction], character.posY + this.offsetY[character.direction], character.lastDamage, character.hitType);
         }

         ++character.stateTick;
      }
   }
}
