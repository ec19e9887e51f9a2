/*
 * Steps a cast animation one tick per apply call. Ticks 0–11 show animId 4, and tick 1 also fires
 * one type-16 projectile. Ticks 12–17 move through animIds 5–7, tick 10 adds the effect with last
 * argument 1, and tick 18 resets state2, stateTick and animId.
 */
package unnamed;

public final class PoisonSignRule extends Skill {

  /**
   * Indexed by offsetIndex, which must be 0–3; index 1 puts the projectile at posX + 2, posY - 30.
   */
  private int[] xOffsets = {-2, 2, -8, 8};
  private int[] yOffsets = {-10, -30, -10, -10};

  public PoisonSignRule() {
    super("Cung Doc", 0);
  }

  public final void apply(Character2 p1) {
    if (p1.owner == null) {
      p1.state2 = 0;
      p1.stateTick = 0;
      p1.animId = -1;
      return;
    }

    p1.frame = 4;
    if (p1.stateTick == 18) {
      p1.state2 = 0;
      p1.stateTick = 0;
      p1.animId = -1;
    } else if (p1.stateTick == 17 || p1.stateTick == 16) {
      p1.frame = 5;
      p1.animId = 7;
    } else if (p1.stateTick == 15 || p1.stateTick == 14) {
      p1.frame = 5;
      p1.animId = 6;
    } else if (p1.stateTick == 13 || p1.stateTick == 12) {
      p1.frame = 4;
      p1.animId = 5;
    } else {
      if (p1.stateTick == 1) {
        EffectList.projectiles.addElement(
            new Sprite(
                p1.posX + xOffsets[p1.offsetIndex],
                p1.posY + yOffsets[p1.offsetIndex],
                16));
      }

      p1.frame = 4;
      p1.animId = 4;
    }

    if (p1.stateTick == 10) {
      Game.gameScreen.addEffect(0, p1, p1.owner, p1.posX, p1.posY - 15, p1.lastDamage, p1.hitType, 1);
    }

    p1.stateTick++;
  }
}
