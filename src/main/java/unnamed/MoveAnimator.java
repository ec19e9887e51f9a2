/*
 * Animates an actor toward a target point with easing and a vertical hop. setTarget or
 * setTargetWithPosition starts a move with mode 2 or mode 1. Each update call then closes a
 * quarter of the remaining distance and advances timer along a rising and falling arc, snapping to
 * the target when close and the arc has landed. Mode 2 also sets active on arrival. Callers are
 * expected to call update once per tick after starting a move.
 */
package unnamed;

import game.Trig;

public abstract class MoveAnimator extends Actor
{
    public byte facing;
    private int mode;
    private short targetX;
    private short targetY;
    /**
     * The starting velocity of the hop; velocity counts down from +6 to -6, so timer climbs to a
     * peak and returns to 0.
     */
    private static short MAX_VELOCITY = 6;
    private short velocity;
    short timer;
    
    public final void setKind(final byte facing) {
        this.facing = facing;
    }
    
    public final void setTarget(final short targetX, final short targetY) {
        this.targetX = targetX;
        this.targetY = targetY;
        this.mode = 2;
        this.timer = 0;
        this.velocity = MoveAnimator.MAX_VELOCITY;
    }
    
    public final void setTargetWithPosition(final short posX, final short posY, final short targetX, final short targetY) {
        this.posX = posX;
        this.posY = posY;
        this.targetX = targetX;
        this.targetY = targetY;
        this.mode = 1;
        this.timer = 0;
        this.velocity = MoveAnimator.MAX_VELOCITY;
    }
    
    /**
     * nextInt() % 8 ranges from -7 to 7, so posY lands between y - 11 and y + 3.
     */
    public final void setPosition(final short posX, final short y) {
        this.posX = posX;
        this.posY = (short)(y - 4 + Game.random.nextInt() % 8);
    }
    
    public final void update() {
        if (this.mode == 1) {
            // Each step moves a quarter of the remaining gap: from 0 toward 100, posX becomes 25,
            // then 43, then 57. The shift rounds negative gaps toward minus infinity.
            this.posX += (short)(this.targetX - this.posX >> 2);
            this.posY += (short)(this.targetY - this.posY >> 2);
            // the timer rises and falls with the velocity, giving a hop while moving
            if (this.velocity >= -MoveAnimator.MAX_VELOCITY) {
                this.timer += this.velocity;
                --this.velocity;
            }
            // Snaps when either axis is within 4 pixels and the hop has come down (timer at most
            // 1), so arrival takes at least 13 updates even for a short move.
            if ((Trig.abs(this.posX - this.targetX) < 4 || Trig.abs(this.posY - this.targetY) < 4) && this.timer <= 1) {
                this.posX = this.targetX;
                this.posY = this.targetY;
                this.timer = 0;
                this.velocity = 0;
                this.mode = 0;
            }
        }
        else if (this.mode == 2) {
            this.posX += (short)(this.targetX - this.posX >> 2);
            this.posY += (short)(this.targetY - this.posY >> 2);
            if (this.velocity >= -MoveAnimator.MAX_VELOCITY) {
                this.timer += this.velocity;
                --this.velocity;
            }
            if ((Trig.abs(this.posX - this.targetX) < 4 || Trig.abs(this.posY - this.targetY) < 4) && this.timer <= 1) {
                this.posX = this.targetX;
                this.posY = this.targetY;
                this.timer = 0;
                this.velocity = 0;
                this.mode = 0;
                // Only a mode 2 move sets active when it finishes; a mode 1 move leaves active
                // unchanged.
                this.active = true;
            }
        }
    }
}
