package unnamed;

/**
 * Steps a melee skill one tick per execute call on a BattleState: skillTick picks action and
 * frame, the hit resolves at tick 8, and skillTick then advances. A null target, or skillTick
 * reaching 15, clears skillState, skillTick and frame to end the skill.
 */
public final class BuaDapdatSkill extends Command {
	
	public BuaDapdatSkill () {
		super("Bua Dapdat", 0);
	}
	
	public final void execute(BattleState player) {
		if (player.target == null) {
			player.skillState = 0;
			player.skillTick = 0;
			player.frame = -1;
		} else {
			player.action = 4;
			// Timing: ticks 0-6 show frame 4, 7-8 frame 5, 9-10 action 5 frame 6, and 11-14 frame
			// 7. For example, tick 10 gives action 5, frame 6.
			if (player.skillTick == 15) {
				player.skillState = 0;
				player.skillTick = 0;
				player.frame = -1;
			} else if (player.skillTick == 12 || player.skillTick == 11 || player.skillTick == 13 || player.skillTick == 14) {
				player.action = 5;
				player.frame = 7;
			} else if(player.skillTick == 10 || player.skillTick == 9) {
				player.action = 5;
				player.frame = 6;
			} else if (player.skillTick == 8 || player.skillTick == 7) {
				player.action = 4;
				player.frame = 5;
			} else {
				player.action = 4;
				player.frame = 4;
			}
			// The hit lands on tick 8. A normal hit knocks the monster back from the player
			// instead of calling startHeavyStagger.
			if (player.skillTick == 8) {
				if (player.target != null) {
					if (player.target.kind == 1) {
						if (player.hitType == 0) {
							EffectList.hudEffects.addElement(new Animation(player.target.posX, player.target.posY - 10, 11));
							player.target.knockbackFrom(player);
						} else if (player.hitType == 2) {
							EffectList.hudEffects.addElement(new Animation(player.target.posX, player.target.posY - 10, 12));
							player.target.startMediumStagger();						
						}
					}
					player.target.stanceTimer = 2;
				}
				// A miss (hitType 1) skips the impact effect. The "-damage" text shows only for
				// non-zero damage, and the HIT_NAMES label only for miss or critical.
				if (player.hitType != 1) {
					EffectList.effects.addElement(new Animation(player.target.posX, player.target.posY - 10, 13));
				}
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
