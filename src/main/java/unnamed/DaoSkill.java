package unnamed;

public final class DaoSkill extends Skill {

 private int[] dirX = new int[]{-2, 2, -8, 8};
 private int[] dirY = new int[]{-10, -30, -10, -10};

 private int[] spreadX = new int[]{-30, -15, 0, 15, 30, 15, 0, -15};
 private int[] spreadY = new int[]{0, 13, 20, 13, 0, -13, -20, -13};

 public DaoSkill() {
  super("Dao2", -1);
 }

 public final void apply(Character2 character) {
  if (character.owner == null) {
   character.state2 = 0;
   character.stateTick = 0;
   character.nextState = -1;
  } else {
   character.frame = 4;
   if (character.stateTick == 16) {
    character.state2 = 0;
    character.stateTick = 0;
    character.nextState = -1;
   } else if (character.stateTick >= 14 && character.stateTick < 16) {
    character.frame = 5;
    character.nextState = 7;
   } else if (character.stateTick == 13 || character.stateTick == 12) {
    character.frame = 5;
    character.nextState = 6;
   } else if (character.stateTick == 11 || character.stateTick == 10) {
    character.frame = 4;
    character.nextState = 5;
   } else {
    if (character.stateTick < 4) {
     EffectList.projectiles.addElement(new Sprite(character.x + spreadX[character.stateTick],
         character.y - 10 + spreadY[character.stateTick],
         15));
    } else if (character.stateTick < 8) {
     EffectList.effects.addElement(new Sprite(character.x + spreadX[character.stateTick],
           character.y - 10 + spreadY[character.stateTick],
           15));
    }
    character.frame = 4;
    character.nextState = 4;
   }
   if (character.stateTick == 9) {
    Game.scene.spawnEffect(4,
           character, character.owner,
           character.x + dirX[character.dirIndex],
           character.y + dirY[character.dirIndex],
           character.lastDamage, character.hitType);
   }
   character.stateTick++;
  }
 }
}
