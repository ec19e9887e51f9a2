/*
 * Advances the hammer attack by one tick on a character: frame and pose follow stateTick until
 * tick 15 clears state2 and pose, and on tick 8 the hit resolves on owner. A null owner ends the
 * sequence immediately. The hit shows reaction sprites, an impact sprite unless the attack missed,
 * and floating damage and outcome text.
 */
package unnamed;

public final class HammerSkill extends Skill {
   public HammerSkill() {
      super("Bua Dapdat", 0);
   }

   public final void apply(Character2 character) {
      if (character.owner == null) {
         character.state2 = 0;
         character.stateTick = 0;
         character.pose = -1;
      } else {
         character.frame = 4;
         // Ticks 0–6 use pose 4, 7–8 pose 5, 9–10 pose 6, 11–14 pose 7, so the hit on tick 8 lands
         // during pose 5.
         if (character.stateTick == 15) {
            character.state2 = 0;
            character.stateTick = 0;
            character.pose = -1;
         } else if (character.stateTick != 12 && character.stateTick != 11 && character.stateTick != 13 && character.stateTick != 14) {
            if (character.stateTick != 10 && character.stateTick != 9) {
               if (character.stateTick != 8 && character.stateTick != 7) {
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

         if (character.stateTick == 8) {
            if (character.owner != null) {
               if (character.owner.type == 1) {
                  // A normal hit passes the attacking character to onHitBy, a critical calls
                  // onCriticalHit, and a miss (1) gets neither reaction nor the impact sprite
                  // below.
                  if (character.hitType == 0) {
                     EffectList.projectiles.addElement(new Sprite(character.owner.posX, character.owner.posY - 10, 11));
                     ((Actor2)character.owner).onHitBy((Actor)character);
                  } else if (character.hitType == 2) {
                     EffectList.projectiles.addElement(new Sprite(character.owner.posX, character.owner.posY - 10, 12));
                     ((Actor2)character.owner).onCriticalHit();
                  }
               }

               character.owner.attackTimer = 2;
            }

            if (character.hitType != 1) {
               EffectList.effects.addElement(new Sprite(character.owner.posX, character.owner.posY - 10, 13));
            }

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
