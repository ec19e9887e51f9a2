/*
 * Flies a homing projectile from an attacker toward a target. layout sets the start point, an
 * initial heading from the attacker's facing and a speed from the projectile id. Each tick then
 * turns the heading up to 15 degrees toward the target, speeds up, moves and adds a trail
 * animation for that id. Within 16 px of the target on both axes, or after 30 ticks, it adds
 * impact effects, floating text and monster stagger, then sets the inherited active flag. render
 * borrows Arrow's sprite tables and draws only for ids that map to an arrow image.
 */
package unnamed;

import game.Trig;
import javax.microedition.lcdui.Graphics;

public final class Projectile extends Entity {
	private int target_id;
	private int damage;
	private byte target_tag_num;
	private int angle;
	private short velocity;
	private int x;
	private int y;
	private int vx;
	private int vy;
	private int lifetime;
	private Combatant target;
	private int img_idx;
	private int flipped;
	// 0: 90
	// 1: 270
	// 2: 180
	// 3: 0

	private static short[] vel_data = {1, 60, 8, 1, 1, 16};
	/**
	 * Maps the id to an arrow image type; -1 draws nothing, so only ids 3 and 4 are visible, using
	 * images 4 and 3.
	 */
	private static int[] size_data = {-1, -1, -1, 4, 3, -1, -1};

	public final void layout(int id, int x, int y, int t, byte tag, Combatant attacker, Combatant target) {
		this.x = x;
		this.y = y;
		target_id = id;
		this.target = target;
		damage = t;
		target_tag_num = tag;
		
		// Any other direction keeps the heading at its previous value, which is 0 on a fresh
		// object.
		switch(attacker.direction)
		{
		case 0:
			angle = 90;
			break;
		case 1:
			angle = 270;
			break;
		case 2:
			angle = 180;
			break;
		case 3:
			angle = 0;
			break;
		}
		velocity = (short) (256 * vel_data[id]);
		lifetime = 0;
		
		vx = velocity * Trig.cos(angle) >> 10;
		vy = velocity * Trig.sin(angle) >> 10;
	}

	public final void tick() {
		// With no target the projectile finishes at once.
		if (target == null) {
			active = true;
			return;
		}
		int distance_x = target.posX - x;
		// Aims at the target's vertical middle, half its height above posY.
		int distance_y = target.posY - (target.height >> 1) - y;
		lifetime++;
		// The 30-tick limit forces an impact even if the projectile never gets close.
		if (Trig.abs(distance_x) < 16 && Trig.abs(distance_y) < 16
				|| lifetime > 30) {
			switch (target_id) {
			case 0:
				Game.scene.addAt(target.posX, target.posY);
				break;
			case 1:
				EffectList.hudEffects.addElement(new Animation(target.posX, target.posY - 10, 3));
				EffectList.effects.addElement(new Animation(target.posX, target.posY - 25, 11));
				EffectList.hudEffects.addElement(new Animation(target.posX, target.posY - 15, 11));
				EffectList.hudEffects.addElement(new Animation(target.posX - 10, target.posY - 20, 11));
				EffectList.hudEffects.addElement(new Animation(target.posX + 10, target.posY - 20, 11));
				break;
			case 2:
				EffectList.hudEffects.addElement(new Animation(target.posX, target.posY - 10, 5));
				
				break;
			case 3:
				EffectList.hudEffects.addElement(new Animation(target.posX, target.posY - 10, 7));
				break;
			case 4:
				EffectList.effects.addElement(new Animation(target.posX, target.posY - 25, 15));
				EffectList.hudEffects.addElement(new Animation(target.posX, target.posY - 15, 15));
				EffectList.hudEffects.addElement(new Animation(target.posX - 10, target.posY - 20, 15));
				EffectList.hudEffects.addElement(new Animation(target.posX + 10, target.posY - 20, 15));
				break;
			}
			if (damage != 0)
			{
				// Only half the damage is shown; for example, 25 displays as -12.
				Game.scene.addFloatingText("-" + (damage >> 1), 0, target.posX, target.posY - 15, 1, -2);
			}
			if (target_tag_num != 0) {
				Game.scene.addFloatingText(HitResult.HIT_NAMES[target_tag_num], 0, target.posX, target.posY - 15, 1, -2);
			}
			target.stanceTimer = 2;
			if (target.kind == 1) {
				if (target_tag_num == 0) {
					((Monster) target).startHeavyStagger();
					EffectList.hudEffects.addElement(new Animation(target.posX, target.posY - 10, 11));
				}
				else if (target_tag_num == 2) {
					((Monster) target).startMediumStagger();
					EffectList.hudEffects.addElement(new Animation(target.posX, target.posY - 10, 12));
				}
			}
			active = true;
			return;
		}
		// steer toward the target, at most 15 degrees per tick
		if ((Math.abs(Trig.atan2(distance_x, distance_y) - angle) < 90) || ((distance_x * distance_x + distance_y * distance_y) > (64 * 64))) {
			// A difference under 15 degrees snaps straight onto the target angle.
			if (Math.abs(Trig.atan2(distance_x, distance_y) - angle) < 15) {
				angle =  Trig.atan2(distance_x, distance_y);
			}
			else if (Trig.atan2(distance_x, distance_y) - angle >= 0 && Trig.atan2(distance_x, distance_y) - angle < 180 || Trig.atan2(distance_x, distance_y) - angle < -180) {
				angle = Trig.normalizeAngle(angle + 15);
			}
			else {
				angle = Trig.normalizeAngle(angle - 15);
			}
		}
		// Slow ids gain 1024 per tick until reaching 8192. Id 0 starts at 256 and passes that
		// after 8 ticks; id 1 starts above it and never accelerates.
		if (velocity < (8 << 10)) {
			velocity += (1 << 10);
		}
		vx = velocity * Trig.cos(angle) >> 10;
		vy = velocity * Trig.sin(angle) >> 10;
		// Both the remaining offset and the velocity component are added, then shifted down 10
		// bits into the pixel step.
		x += (distance_x + vx) >> 10;
		y += (distance_y + vy) >> 10;
		// Uses the same negated-y sector lookup as Arrow so the sprite faces the direction of
		// travel.
		int d_angle = Trig.atan2((distance_x + vx) >> 10, -((distance_y + vy) >> 10));
		int idx = Arrow.angleToIndex(d_angle);
		img_idx = Arrow.frameRows[idx];
		flipped = Arrow.transforms[idx];
		// One or two trail animations are added at the new position each tick, depending on the
		// id.
		switch (target_id) {
		case 0:
			EffectList.hudEffects.addElement(new Animation(x, y, 1));
			break;
		case 1:
			EffectList.hudEffects.addElement(new Animation(x, y, 2));
			break;
		case 2:
			EffectList.hudEffects.addElement(new Animation(x, y, 4));
			break;
		case 3:
			EffectList.hudEffects.addElement(new Animation(x, y, 6));
			EffectList.hudEffects.addElement(new Animation(x, y, 7));
			break;
		case 4:
			EffectList.hudEffects.addElement(new Animation(x, y, 8));
			break;
		}
	}

	public final void render(Graphics g) {
		if (size_data[target_id] != -1)
		{
			int idx = size_data[target_id];
			g.drawRegion(ResourceLoader.arrowImages[idx], 0, img_idx * Arrow.frameSizes[idx], Arrow.frameSizes[idx], Arrow.frameSizes[idx], flipped, x, y, Graphics.VCENTER | Graphics.HCENTER);
		}
	}
}
