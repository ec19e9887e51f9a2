/*
 * Steps a cast animation one tick per apply call. Ticks 0–21 show animId 4 while spawning sprites,
 * and ticks 22–27 step through animIds 5–7. Tick 23 adds the effect with last argument 2, and tick
 * 28 resets the state.
 */
package unnamed;

public final class ZodiacTypeTwoRule extends Skill {

  /**
   * offsetIndex must be 0–3; index 2 gives the spawn point posX - 14, posY - 10.
   */
  private int[] xOffsets = {-2, 2, -14, 14};
  private int[] yOffsets = {-2, -28, -10, -10};

  public ZodiacTypeTwoRule() {
    super("Cung Type2", 0);
  }

  public final void apply(Character2 p1) {
    if (p1.owner == null) {
      p1.state2 = 0;
      p1.stateTick = 0;
      p1.animId = -1;
      return;
    }

    p1.frame = 4;
    if (p1.stateTick == 28) {
      p1.state2 = 0;
      p1.stateTick = 0;
      p1.animId = -1;
    } else if (p1.stateTick == 27 || p1.stateTick == 26) {
      p1.frame = 5;
      p1.animId = 7;
    } else if (p1.stateTick == 25 || p1.stateTick == 24) {
      p1.frame = 5;
      p1.animId = 6;
    } else if (p1.stateTick == 23 || p1.stateTick == 22) {
      p1.frame = 4;
      p1.animId = 5;
    } else {
      // Ticks 0, 5, 10, 15 and 20 each fire one type-16 projectile from the offsetIndex point.
      if (p1.stateTick % 5 == 0) {
        EffectList.projectiles.addElement(
            new Sprite(
                p1.posX + xOffsets[p1.offsetIndex],
                p1.posY + yOffsets[p1.offsetIndex],
                16));
      }

      // On ticks 0, 7, 14 and 21, four type-17 sprites go left, right, above and below that point
      // at 30 - stateTick pixels. They close in from 23 pixels at tick 7 to 9 pixels at tick 21.
      if (p1.stateTick % 7 == 0) {
        EffectList.effects.addElement(
            new Sprite(
                p1.posX + xOffsets[p1.offsetIndex] + 30 - p1.stateTick,
                p1.posY + yOffsets[p1.offsetIndex],
                17));
        EffectList.effects.addElement(
            new Sprite(
                p1.posX + xOffsets[p1.offsetIndex] - 30 + p1.stateTick,
                p1.posY + yOffsets[p1.offsetIndex],
                17));
        EffectList.effects.addElement(
            new Sprite(
                p1.posX + xOffsets[p1.offsetIndex],
                p1.posY + yOffsets[p1.offsetIndex] + 30 - p1.stateTick,
                17));
        EffectList.effects.addElement(
            new Sprite(
                p1.posX + xOffsets[p1.offsetIndex],
                p1.posY + yOffsets[p1.offsetIndex] - 30 + p1.stateTick,
                17));
      }

      p1.frame = 4;
      p1.animId = 4;
    }

    if (p1.stateTick == 23) {
      Game.gameScreen.addEffect(0, p1, p1.owner, p1.posX, p1.posY - 15, p1.lastDamage, p1.hitType, 2);
    }

    p1.stateTick++;
  }
}
