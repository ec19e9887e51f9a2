package unnamed;

import java.util.Random;

// Base class for combatants with combat stats, recoil and knockback movement.
public abstract class Combatant extends Actor {

	// Current stance index.
	public short stance;
	// Timer set when the stance changes.
	public short stanceTimer;

	// Upper limit for the damage this combatant receives.
	public short hp;
	public short maxHp;
	public byte level;

	// Recoil value for hit-stagger effect (0 = none).
	public short recoil;
	// Recoil increment, grows each update until the recoil is back to 0.
	private short recoilStep;

	// Knockback velocity X component.
	private short velocityX;
	// Knockback velocity Y component.
	private short velocityY;

	// Knockback displacement, moved by the velocity and then halved back to 0.
	public short offsetX;
	public short offsetY;

	// Percentage chances (0-100) used for hit and dodge rolls.
	public byte hitChance;
	public byte defenseChance;

	public byte dodgeChance;
	// Attack power used in damage calculation.
	public short attack;
	// Defense power used in damage calculation.
	public short defense;

	public byte elementType;
	// Element index; an element deals 20% more damage to the element two steps after it (mod 5).
	byte element;

	// Random number generator for combat rolls (seeded with current time).
	private static Random random = new Random(System.currentTimeMillis());

	/**
	 * abs keeps the result non-negative; nextInt(bound) gives 0 to bound-1.
	 */
	private static int randomBelow(int bound)
	{
		return MainGameScreen.abs(random.nextInt(bound));
	}

	public final void setStance(short newStance)
	{
		this.stance = newStance;
		stanceTimer = 20;
	}

	/**
	 * Returns false only when roll is below hitChance and targetRoll is not below the target's
	 * defenseChance; every other case returns true.
	 */
	public final boolean rollHit(Combatant target) { int roll = randomBelow(100); int targetRoll = randomBelow(100); if (roll < this.hitChance) { if (targetRoll < target.defenseChance) { return true; } return false; } else { return true; } }

	public final boolean rollDodge() { if (randomBelow(100) < this.dodgeChance) { return true; } else { return false; } }

	/**
	 * Example: attack 30 against defense 20 gives 10, scaled by 90-109% to 9 or 10, then 10 or 12
	 * on element advantage, capped by the target's hp.
	 */
	public final int calculateDamage(Combatant target) {
		int damage;
		// The floor of 5 applies before the random scale, so 5 can still drop to 4.
		if ((damage = this.attack - target.defense) < 5) {
			damage = 5;
		}

		damage = damage * (90 + randomBelow(20)) / 100;
		if ((this.element + 2) % 5 == target.element) {
			damage = damage * 12 / 10;
		}

		return Math.min(damage, target.hp);
	}

	/**
	 * Recoil dips, then climbs back as the step grows: recoil -3 with step -3 runs -6, -8, -9, -9,
	 * -8, -6, -3, 0.
	 */
	public void update() {
		if (this.recoil < 0) {
			this.recoil = (short) (this.recoil + this.recoilStep);
			++this.recoilStep;
			if (this.recoil > 0) {
				this.recoil = 0;
			}
		}

		this.offsetX += this.velocityX;
		this.offsetY += this.velocityY;
		// Each velocity component moves one step toward 0 per update.
		if (this.velocityX > 0) {
			--this.velocityX;
		}

		if (this.velocityX < 0) {
			++this.velocityX;
		}

		if (this.velocityY > 0) {
			--this.velocityY;
		}

		if (this.velocityY < 0) {
			++this.velocityY;
		}

		// Once velocity is spent, offsets above 1 halve each update; 1 or below, negatives
		// included, snap to 0.
		if (this.velocityX == 0 && this.velocityY == 0) {
			if (this.offsetX > 1) {
				this.offsetX = (short) (this.offsetX >> 1);
			} else {
				this.offsetX = 0;
			}

			if (this.offsetY > 1) {
				this.offsetY = (short) (this.offsetY >> 1);
			} else {
				this.offsetY = 0;
			}

		}
	}

	// Applies a heavy hit stagger to this combatant.
	public final void startHeavyStagger() {
		this.recoil = -3;
		this.recoilStep = -5;
	}

	// Applies a recoil and a knockback away from the attacker.
	public final void knockbackFrom(Actor attacker) {
		this.recoil = -3;
		this.recoilStep = -3;
		// Shift binds looser than minus, so velocity is twice the position difference.
		this.velocityX = (short) (this.posX - attacker.posX << 1);
		this.velocityY = (short) (this.posY - attacker.posY << 1);
		// Halves both components together until each lies within -4..4, keeping the direction;
		// 20,6 becomes 10,3 then 5,1 then 2,0.
		while (this.velocityX > 4 || this.velocityY > 4 || this.velocityX < -4 || this.velocityY < -4) {
			this.velocityX = (short) (this.velocityX >> 1);
			this.velocityY = (short) (this.velocityY >> 1);
		}
	}

	// Applies a medium hit stagger to this combatant.
	public final void startMediumStagger() {
		this.recoil = -4;
		this.recoilStep = -4;
	}

	// Applies a light hit stagger to this combatant.
	public final void startLightStagger() {
		this.recoil = -2;
		this.recoilStep = -2;
	}
}
