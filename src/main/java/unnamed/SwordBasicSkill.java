/*
 * Advances the basic sword attack by one tick on a character: frame and pose follow stateTick
 * until tick 8 clears state2 and pose. On tick 3 the outcome in hitType decides the reaction
 * sprite and call on owner, and floating damage and outcome text are shown. A null owner ends the
 * sequence immediately.
 */
package unnamed;

public final class SwordBasicSkill extends Skill {
   public SwordBasicSkill() {
      super("Kiem Basic", 0);
   }

   public final void apply(Character2 character) {
      if (character.owner == null) {
         character.state2 = 0;
         character.stateTick = 0;
         character.pose = -1;
      } else {
         character.frame = 4;
         // Ticks 0–1 use pose 4, 2–3 pose 5, 4–5 pose 6, 6–7 pose 7; the hit lands during pose 5.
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

         // For a type-1 owner, a normal hit shows sprite 11 and calls onHit, a critical shows 12
         // and calls onCriticalHit, and a miss shows neither; text appears only for nonzero damage
         // and for a miss or critical.
         if (character.stateTick == 3 && character.owner != null) {
            if (character.owner.type == 1) {
               if (character.hitType == 0) {
                  EffectList.projectiles.addElement(new Sprite(character.owner.posX, character.owner.posY - 10, 11));
                  ((Actor2)character.owner).onHit();
               } else if (character.hitType == 2) {
                  EffectList.projectiles.addElement(new Sprite(character.owner.posX, character.owner.posY - 10, 12));
                  ((Actor2)character.owner).onCriticalHit();
               }
            }

            character.owner.attackTimer = 2;
            if (character.lastDamage != 0) {
               Game.world.showFloatingText("-" + character.lastDamage, 0, character.owner.posX, character.owner.posY - 15, -1, -2);
            }

            if (character.hitType != 0) {
               Game.world.showFloatingText(AttackOutcome.LABELS[character.hitType], 0, character.owner.posX, character.owner.posY - 15, 2, -2);
            }
         }

         ++character.stateTick;
      }
   }
}
