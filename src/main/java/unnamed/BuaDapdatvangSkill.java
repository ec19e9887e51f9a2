/*
 * Steps a charged skill one tick per execute call: skillTick picks action and frame, early ticks
 * spawn gathering effects, tick 13 resolves the hit, and the skill ends when skillTick reaches 20
 * or the target is null.
 */
package unnamed;

public final class BuaDapdatvangSkill extends Command {
	
	/**
	 * Indexed by player.direction, so direction must be 0..3; each pair places the charge effect
	 * beside the player.
	 */
	private int[] offsetX = {-10, 10, 10, -10};
	private int[] offsetY = {-30, -26, -30, -30};
	
	public BuaDapdatvangSkill () {
		super("Bua Dapdatvang", 0);
	}
	
	public final void execute(BattleState player) {
		if (player.target == null) {
			player.skillState = 0;
			player.skillTick = 0;
			player.frame = -1;
		} else {
			player.action = 4;
			// Ticks 12-13 show frame 5, 14-15 frame 6, 16-19 frame 7, and ticks 0-11 take the last
			// branch.
			if (player.skillTick == 20) {
				player.skillState = 0;
				player.skillTick = 0;
				player.frame = -1;
			} else if (player.skillTick == 17 || player.skillTick == 16 || player.skillTick == 18 || player.skillTick == 19) {
				player.action = 5;
				player.frame = 7;
			} else if(player.skillTick == 15 || player.skillTick == 14) {
				player.action = 5;
				player.frame = 6;
			} else if (player.skillTick == 13 || player.skillTick == 12) {
				player.action = 4;
				player.frame = 5;
			} else {
				player.action = 4;
				player.frame = 4;
				// Four effects close in on the player from each side at distance 20 - skillTick,
				// from 20px at tick 0 down to 15px at tick 5.
				if (player.skillTick < 6) {
					EffectList.effects.addElement(new Animation(player.posX - (20 - player.skillTick), player.posY - 4, 4));
					EffectList.effects.addElement(new Animation(player.posX + (20 - player.skillTick), player.posY - 4, 4));
					EffectList.effects.addElement(new Animation(player.posX, player.posY - 4 - (20 - player.skillTick), 4));
					EffectList.effects.addElement(new Animation(player.posX, player.posY - 4 + (20 - player.skillTick), 4));
				}
				// Within ticks 0-11 this fires at ticks 0, 3, 6 and 9.
				if (player.skillTick % 3 == 0) {
					EffectList.hudEffects.addElement(new Animation(player.posX + offsetX[player.direction], player.posY + offsetY[player.direction], 11));
				}
			}
			// A normal hit heavy-staggers a kind-1 target and a critical medium-staggers it. Three
			// effects then burst above the target whatever the hitType.
			if (player.skillTick == 13) {
				if (player.target != null) {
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
				}
				EffectList.effects.addElement(new Animation(player.target.posX - 10, player.target.posY - 25, 14));
				EffectList.effects.addElement(new Animation(player.target.posX + 10, player.target.posY - 25, 14));
				EffectList.effects.addElement(new Animation(player.target.posX, player.target.posY - 25 - 10, 14));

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
