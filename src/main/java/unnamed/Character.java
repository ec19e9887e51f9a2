/*
 * Combat state for an actor: random hit, dodge and damage rolls, and a visual bounce and knockback
 * offset. The hit reactions (startHit, knockback, startBlock, startRecover) set a negative bounce
 * and a negative bounce velocity, and update() brings the bounce back to zero over later calls.
 * knockback also sets a velocity pointing away from the source; update() moves that velocity one
 * step toward zero on each call, and once both velocity components are zero the offsets halve
 * toward zero.
 */
package unnamed;

import java.util.Random;

public abstract class Character extends Actor {
	public short weaponId;
	public short attackTimer;
	public short hitPoints;
	public int shakeCount;
	public int bounce;
	private int bounceVel;
	private int knockVelX;
	private int knockVelY;
	public int offsetX;
	public int offsetY;
	public short extraPower;
	public byte blockChance;
	public byte parryChance;
	public byte dodgeChance;
	public short attack;
	public short defense;
	public byte stance;
	byte element;
	private static Random rng = new Random(System.currentTimeMillis());

	/**
	 * Draws from nextInt(max), which yields 0..max-1, and passes the result through
	 * MainGameScreen.abs.
	 */
	private static int randomInt(int max) {
		return MainGameScreen.abs(rng.nextInt(max));
	}

	public final void setState(short stateId) {
		this.weaponId = stateId;
		this.attackTimer = 20;
	}

	/**
	 * Only when this side's roll is under its blockChance does a second roll against the other's
	 * parryChance decide the result; otherwise the result is true. With blockChance 30 and a first
	 * roll of 10, the result is true only if the second roll is under other.parryChance.
	 */
	public final boolean rollHit(Character other) {
		int myRoll = randomInt(100);
		int theirRoll = randomInt(100);
		if (myRoll < this.blockChance) {
			return theirRoll < other.parryChance;
		} else {
			return true;
		}
	}

	public final boolean rollDodge() {
		int roll = randomInt(100);
		return roll < this.dodgeChance;
	}

	public final int computeDamage(Character other) {
		// Attack minus the other's defense, floored at 5, is then scaled by a random 90..109
		// percent. For attack 40 against defense 20 this gives 20 * 90..109 / 100 = 18..21.
		int baseDamage = this.attack - other.defense;
		if (baseDamage < 5) {
			baseDamage = 5;
		}

		int damage = baseDamage * (90 + randomInt(20)) / 100;
		// Elemental advantage gives a 20% bonus
		if ((this.element + 2) % 5 == other.element) {
			damage = damage * 12 / 10;
		}

		if (damage <= 0) {
			damage = 1;
		}

		return damage;
	}

	public void update() {
		// A negative bounce moves by a velocity that grows by one per call, and it is clamped at 0
		// once it passes zero. From startHit's -3 with velocity -5 it goes -8, -12, -15, -17, -18,
		// -18, -17 and so on.
		if (this.bounce < 0) {
			this.bounce += this.bounceVel;
			++this.bounceVel;
			if (this.bounce > 0) {
				this.bounce = 0;
			}
		}

		this.offsetX += this.knockVelX;
		this.offsetY += this.knockVelY;
		if (this.knockVelX > 0) {
			--this.knockVelX;
		}

		if (this.knockVelX < 0) {
			++this.knockVelX;
		}

		if (this.knockVelY > 0) {
			--this.knockVelY;
		}

		if (this.knockVelY < 0) {
			++this.knockVelY;
		}

		// The offsets hold while any knockback velocity remains, then halve on each call; values
		// of 1 or less, including negatives, snap straight to 0.
		if (this.knockVelX == 0 && this.knockVelY == 0) {
			if (this.offsetX > 1) {
				this.offsetX >>= 1;
			} else {
				this.offsetX = 0;
			}

			if (this.offsetY > 1) {
				this.offsetY >>= 1;
			} else {
				this.offsetY = 0;
			}
		}

	}

	public final void startHit() {
		this.bounce = -3;
		this.bounceVel = -5;
	}

	public final void knockback(Actor source) {
		this.bounce = -3;
		this.bounceVel = -3;
		// Velocity is twice the position difference away from the source, then halved until both
		// parts lie in -4..4. A difference of (10, -3) gives (20, -6), then (10, -3), then (5,
		// -2), then (2, -1).
		this.knockVelX = (short) (this.posX - source.posX << 1);
		this.knockVelY = (short) (this.posY - source.posY << 1);

		while (this.knockVelX > 4 || this.knockVelY > 4 || this.knockVelX < -4 || this.knockVelY < -4) {
			this.knockVelX >>= 1;
			this.knockVelY >>= 1;
		}

	}

	public final void startBlock() {
		this.bounce = -4;
		this.bounceVel = -4;
	}

	public final void startRecover() {
		this.bounce = -2;
		this.bounceVel = -2;
		// Recovering with no hit points left also calls reset().
		if (this.hitPoints <= 0) {
			this.reset();
		}

	}
}
