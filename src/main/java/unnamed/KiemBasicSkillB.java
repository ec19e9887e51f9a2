/*
 * Steps an 8-tick melee skill with the same frame timing and tick-3 hit as KiemBasicSkillA, but it
 * ignores hitType: there is no miss or critical text and no medium stagger.
 */
package unnamed;

public final class KiemBasicSkillB extends Command {
	
	public KiemBasicSkillB () {
		super("Kiem Basic", 0);
	}
	
	public final void execute(BattleState player) {
		if (player.target == null) {
			player.skillState = 0;
			player.skillTick = 0;
			player.frame = -1;
		} else {
			player.action = 4;
			if (player.skillTick == 8) {
				player.skillState = 0;
				player.skillTick = 0;
				player.frame = -1;
			} else if (player.skillTick == 7 || player.skillTick == 6) {
				player.action = 5;
				player.frame = 7;
			} else if (player.skillTick == 5 || player.skillTick == 4) {
				player.action = 5;
				player.frame = 6;
			} else if (player.skillTick == 3 || player.skillTick == 2) {
				player.action = 4;
				player.frame = 5;
			} else {
				player.action = 4;
				player.frame = 4;
			}
			// Monsters always get startHeavyStagger, and the damage number is shown even when it is
			// zero.
			if (player.skillTick == 3) {
				if (player.target != null) {
					if (player.target.kind == 1) {
						player.target.startHeavyStagger();
					}
					player.target.stanceTimer = 2;
				}
				// Unlike the stagger above, the impact effect 3 and the damage text appear for any
				// target kind.
				EffectList.hudEffects.addElement(new Animation(player.target.posX, player.target.posY - 10, 3));
				Game.scene.addFloatingText("-" + player.damage, 0, player.target.posX, player.target.posY - 15, -1, -2);				
			}
			player.skillTick++;
		}
	}
}
