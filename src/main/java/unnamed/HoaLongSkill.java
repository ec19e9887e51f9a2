/*
 * Drives one skill animation, one tick per execute call, with skillTick choosing the action and
 * frame. The first eight ticks place a ring of small animations around the caster, tick 9 spawns
 * the flying hit toward the target, and tick 16 resets the skill state. Without a target, the
 * skill is reset at once.
 */
package unnamed;

public final class HoaLongSkill extends Command {

 /**
  * Spawn offset from the caster, indexed by character.direction (0 to 3); direction 3 starts the
  * hit 8 along x and 10 above the caster.
  */
 private int[] dirX = new int[]{-2, 2, -8, 8};
 private int[] dirY = new int[]{-10, -30, -10, -10};

 /**
  * Eight points on a ring around (posX, posY - 10), one per tick from 0 to 7; tick 2 gives (posX,
  * posY + 10).
  */
 private int[] spreadX = new int[]{-30, -15, 0, 15, 30, 15, 0, -15};
 private int[] spreadY = new int[]{0, 13, 20, 13, 0, -13, -20, -13};

 public HoaLongSkill() {
  super("Dao2", -1);
 }

 public final void execute(BattleState character) {
  if (character.target == null) {
   character.skillState = 0;
   character.skillTick = 0;
   character.frame = -1;
  } else {
   character.action = 4;
   if (character.skillTick == 16) {
    character.skillState = 0;
    character.skillTick = 0;
    character.frame = -1;
   } else if (character.skillTick >= 14 && character.skillTick < 16) {
    character.action = 5;
    character.frame = 7;
   } else if (character.skillTick == 13 || character.skillTick == 12) {
    character.action = 5;
    character.frame = 6;
   } else if (character.skillTick == 11 || character.skillTick == 10) {
    character.action = 4;
    character.frame = 5;
   } else {
    // Ticks 0-3 go to hudEffects and ticks 4-7 go to effects; ticks 8 and 9 add nothing and only
    // hold frame 4.
    if (character.skillTick < 4) {
     EffectList.hudEffects.addElement(new Animation(character.posX + spreadX[character.skillTick],
         character.posY - 10 + spreadY[character.skillTick],
         15));
    } else if (character.skillTick < 8) {
     EffectList.effects.addElement(new Animation(character.posX + spreadX[character.skillTick],
           character.posY - 10 + spreadY[character.skillTick],
           15));
    }
    character.action = 4;
    character.frame = 4;
   }
   if (character.skillTick == 9) {
    Game.scene.spawn(4,
           character, character.target,
           character.posX + dirX[character.direction],
           character.posY + dirY[character.direction],
           character.damage, character.hitType);
   }
   character.skillTick++;
  }
 }
}
