/*
 * Advances the gold hammer attack by one tick on a character: each call picks frame and pose from
 * stateTick, spawns effect sprites, and increments stateTick until tick 20 clears state2 and pose.
 * During ticks 0 to 5, four sprites close in on the character, and every third tick up to 9 a
 * projectile appears at a facing-dependent offset. On tick 13 the hit resolves on owner with
 * reaction sprites, three impact sprites, and floating text. A null owner ends the sequence at
 * once.
 */
package unnamed;

public final class GoldHammerSkill extends Skill {
   // Effect offsets, indexed by facing direction
   private int[] offsetX = new int[]{-10, 10, 10, -10};
   private int[] offsetY = new int[]{-30, -26, -30, -30};

   public GoldHammerSkill() {
      super("Bua Dapdatvang", 0);
   }

   public final void apply(Character2 character) {
      if (character.owner == null) {
         character.state2 = 0;
         character.stateTick = 0;
         character.pose = -1;
      } else {
         character.frame = 4;
         // Ticks 0–11 use pose 4, 12–13 pose 5, 14–15 pose 6, 16–19 pose 7; tick 20 resets, and
         // the increment at the end still runs, leaving stateTick at 1.
         if (character.stateTick == 20) {
            character.state2 = 0;
            character.stateTick = 0;
            character.pose = -1;
         } else if (character.stateTick != 17 && character.stateTick != 16 && character.stateTick != 18 && character.stateTick != 19) {
            if (character.stateTick != 15 && character.stateTick != 14) {
               if (character.stateTick != 13 && character.stateTick != 12) {
                  character.frame = 4;
                  character.pose = 4;
                  // The four sprites start 20 px from the character on each axis and close in by 1
                  // px per tick, so on tick 5 they sit 15 px away.
                  if (character.stateTick < 6) {
                     EffectList.effects.addElement(new Sprite(character.posX - (20 - character.stateTick), character.posY - 4, 4));
                     EffectList.effects.addElement(new Sprite(character.posX + (20 - character.stateTick), character.posY - 4, 4));
                     EffectList.effects.addElement(new Sprite(character.posX, character.posY - 4 - (20 - character.stateTick), 4));
                     EffectList.effects.addElement(new Sprite(character.posX, character.posY - 4 + (20 - character.stateTick), 4));
                  }

                  // Ticks 0, 3, 6 and 9 pass this test; the projectile is placed using the facing
                  // offsets above.
                  if (character.stateTick % 3 == 0) {
                     EffectList.projectiles.addElement(new Sprite(character.posX + this.offsetX[character.direction], character.posY + this.offsetY[character.direction], 11));
                  }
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

         // For a type-1 owner, hitType 0 plays the hit reaction, 2 the critical reaction, and 1
         // (miss) neither; attackTimer is set for every owner type.
         if (character.stateTick == 13) {
            if (character.owner != null) {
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
            }

            EffectList.effects.addElement(new Sprite(character.owner.posX - 10, character.owner.posY - 25, 14));
            EffectList.effects.addElement(new Sprite(character.owner.posX + 10, character.owner.posY - 25, 14));
            EffectList.effects.addElement(new Sprite(character.owner.posX, character.owner.posY - 25 - 10, 14));
            // Damage text appears only for nonzero damage, and the outcome label only when hitType
            // is miss or critical.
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
