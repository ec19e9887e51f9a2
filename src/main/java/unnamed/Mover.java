/*
 * Glides an Actor toward a target by moving a quarter of the remaining distance each update, and
 * makes it visible either on arrival or after a timed wait. setStartAndTarget and setTarget start
 * a glide, and setState records level and restarts the clock that the wait is measured from.
 * update must be called every frame to advance both the glide and the wait.
 */
package unnamed;

public abstract class Mover extends Actor {
  public byte level;

  public boolean idle = false;
  private int phase; // movement phase: 0 none, 1 move to target, 2 move to target then set visible
  private short targetX;
  private short targetY;
  /**
   * Starting from speed2 6, repeated updates give speedSum values of 6, 11, 15, 18, 20, 21, 21,
   * 20, 18, 15, 11, 6 and then 0. Because arrival needs speedSum ≤ 1, a glide snaps no earlier
   * than the 13th update.
   */
  short speedSum;
  private short speed2;
  private static short INITIAL_SPEED = 6;
  private long lastUpdateTime;

  public final void setState(byte level) {
    this.level = level;
    lastUpdateTime = System.currentTimeMillis();
  }

  public final void setTarget(short x, short y) {
    targetX = x;
    targetY = y;
    phase = 2;
    speedSum = 0;
    speed2 = INITIAL_SPEED;
  }

  public final void setStartAndTarget(short x, short y, short tx, short ty) {
    this.posX = x;
    posY = y;
    targetX = tx;
    targetY = ty;
    phase = 1;
    speedSum = 0;
    speed2 = INITIAL_SPEED;
    lastUpdateTime = System.currentTimeMillis();
  }

  /**
   * Random.nextInt() % 8 ranges over -7..7, so posY lands between y - 11 and y + 3.
   */
  public final void moveTo(short x, short y) {
    posX = x;
    // Shift Y by a small random offset
    posY = (short) (y - 4 + (Game.rng.nextInt() % 8));
  }

  public final void update() {
    long now = System.currentTimeMillis();

    // Set visible once the type-specific timeout has passed
    if (type == 3) {
      // Type 3 turns visible 25 s after the last setState or setStartAndTarget.
      if (now - this.lastUpdateTime > 25000L) {
        visible = true;
      }
    } else if (type == 4) {
      // Type 4 waits 15 s, or 60 s once level is 10 or more.
      int threshold = (this.level >= 10) ? 60000 : 15000;
      if (now - this.lastUpdateTime > threshold) {
        visible = true;
      }
    }

    // >> 2 rounds toward minus infinity, so a delta of -3 still moves by -1 while a delta of 3
    // moves by 0. The snap on arrival covers the gap that is left.
    if (phase == 1) {
      // ---- Phase 1: move towards the target ----
      posX = (short) (posX + (short) ((targetX - posX) >> 2));
      posY = (short) (posY + (short) ((targetY - posY) >> 2));

      if (speed2 >= -INITIAL_SPEED) {
        speedSum = (short) (speedSum + speed2);
        speed2 = (short) (speed2 - 1);
      }

      // Either axis within 4 pixels is enough, once the speedSum curve is down to 1 or less.
      if ((GameScreen.abs(this.posX - this.targetX) < 4
              || GameScreen.abs(this.posY - this.targetY) < 4)
          && speedSum <= 1) {
        this.posX = this.targetX;
        posY = targetY;
        speedSum = 0;
        speed2 = 0;
        phase = 0;
      }
    } else if (phase == 2) {
      // Same glide as phase 1; only the arrival branch differs, by also setting visible.
      posX = (short) (posX + (short) ((targetX - posX) >> 2));
      posY = (short) (posY + (short) ((targetY - posY) >> 2));

      if (speed2 >= -INITIAL_SPEED) {
        speedSum = (short) (speedSum + speed2);
        speed2 = (short) (speed2 - 1);
      }

      if ((GameScreen.abs(this.posX - this.targetX) < 4
              || GameScreen.abs(this.posY - this.targetY) < 4)
          && speedSum <= 1) {
        posX = targetX;
        posY = targetY;
        speedSum = 0;
        speed2 = 0;
        phase = 0;
        visible = true;
      }
    }
  }
}
