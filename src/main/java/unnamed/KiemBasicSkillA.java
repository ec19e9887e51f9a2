/*
 * Steps a quick 8-tick melee skill. Each execute call sets action and frame from skillTick,
 * resolves the hit at tick 3 and increments skillTick. The skill ends at tick 8 or when the target
 * is null.
 */
package unnamed;

public final class KiemBasicSkillA extends Command {
	
	public KiemBasicSkillA () {
		super("Kiem Basic", 0);
	}
	
	public final void execute(BattleState player) {
		if (player.target == null) {
			player.skillState = 0;
			player.skillTick = 0;
			player.frame = -1;
		} else {
			player.action = 4;
			// Frames advance every two ticks: 0-1 frame 4, 2-3 frame 5, 4-5 frame 6, 6-7 frame 7.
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
			
			// The hit lands once, on tick 3. Monster reactions depend on hitType 0 or 2; a miss
			// (1) only sets stanceTimer and shows text.
			if (player.skillTick == 3 && player.target != null) {
				if (player.target.kind == 1) {
					if (player.hitType == 0) {
						EffectList.hudEffects.addElement(new Animation(player.target.posX, player.target.posY - 10, 11));
						player.target.startHeavyStagger();
					} else if (player.hitType == 2) {
						EffectList.hudEffects.addElement(new Animation(player.target.posX, player.target.posY - 10, 12));
						player.target.startMediumStagger();						
					}
				}
				player.target.stanceTimer = 2;
				// For example, damage 0 with hitType 1 shows only "miss", while damage 30 with
				// hitType 2 shows "-30" and "critical".
				if (player.damage != 0) {
					Game.scene.addFloatingText("-" + player.damage, 0, player.target.posX, player.target.posY - 15, -1, -2);				
				}
				if (player.hitType != 0) {
					Game.scene.addFloatingText(HitResult.HIT_NAMES[player.hitType], 0, player.target.posX, player.target.posY - 15, 2, -2);				
				}
			}
			player.skillTick++;
		}
	}
}
