/*
 * Advances the basic sword attack by one tick on a character: frame and pose follow stateTick
 * until tick 8 clears state2 and pose, and on tick 3 the hit lands on owner. A null owner ends the
 * sequence immediately.
 */
package unnamed;

public final class SwordBasicDamage extends Skill {
   public SwordBasicDamage() {
      super("Kiem Basic", 0);
   }

   public final void apply(Character2 character) {
      if (character.owner == null) {
         character.state2 = 0;
         character.stateTick = 0;
         character.pose = -1;
      } else {
         character.frame = 4;
         // Ticks 0–1 use pose 4, 2–3 pose 5, 4–5 pose 6, 6–7 pose 7.
         if (character.stateTick == 8) {
            character.state2 = 0;
            character.stateTick = 0;
            character.pose = -1;
         } else if (character.stateTick != 7 && character.stateTick != 6) {
            if (character.stateTick != 5 && character.stateTick != 4) {
               if (character.stateTick != 3 && character.stateTick != 2) {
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
         } else {
            character.frame = 5;
            character.pose = 7;
         }

         // hitType is not consulted: a type-1 owner always gets onHit, and sprite 3 and the damage
         // text appear for every lastDamage, with 0 shown as "-0".
         if (character.stateTick == 3) {
            if (character.owner != null) {
               if (character.owner.type == 1) {
                  ((Actor2)character.owner).onHit();
               }

               character.owner.attackTimer = 2;
            }

            EffectList.projectiles.addElement(new Sprite(character.owner.posX, character.owner.posY - 10, 3));
            Game.world.showFloatingText("-" + character.lastDamage, 0, character.owner.posX, character.owner.posY - 15, -1, -2);
         }

         ++character.stateTick;
      }
   }
}
