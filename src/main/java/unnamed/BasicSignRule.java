/*
 * Steps a cast animation one tick per apply call. Ticks 0–1 give animId 4, 2–3 give 5, 4–5 give 6
 * and 6–7 give 7. Tick 3 adds the effect 15 above posY, and tick 8 ends the sequence.
 */
package unnamed;

public final class BasicSignRule extends Skill {

  public BasicSignRule() {
    super("Cung Basic", 0);
  }

  public final void apply(Character2 p1) {
    if (p1.owner == null) {
      p1.state2 = 0;
      p1.stateTick = 0;
      p1.animId = -1;
      return;
    }

    p1.frame = 4;
    // The increment at the end still runs after this reset, so stateTick leaves this call as 1.
    if (p1.stateTick == 8) {
      p1.state2 = 0;
      p1.stateTick = 0;
      p1.animId = -1;
    } else if (p1.stateTick == 7 || p1.stateTick == 6) {
      p1.frame = 5;
      p1.animId = 7;
    } else if (p1.stateTick == 5 || p1.stateTick == 4) {
      p1.frame = 5;
      p1.animId = 6;
    } else if (p1.stateTick == 3 || p1.stateTick == 2) {
      p1.frame = 4;
      p1.animId = 5;
    } else {
      p1.frame = 4;
      p1.animId = 4;
    }

    if (p1.stateTick == 3) {
      Game.gameScreen.addEffect(0, p1, p1.owner, p1.posX, p1.posY - 15, p1.lastDamage, p1.hitType, 0);
    }

    p1.stateTick++;
  }
}
