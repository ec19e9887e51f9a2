/*
 * Steps a 16-tick skill that launches an object instead of striking directly. At tick 9 it calls
 * Game.scene.spawn with kind 1, a start point beside the player, and the stored damage and
 * hitType. The skill ends at tick 16 or when the target is null.
 */
package unnamed;

public final class Kiem2Skill extends Command {
	
	/**
	 * Indexed by direction, so direction must be 0..3; offsetY is -30 for every direction.
	 */
	private int[] offsetX = {-2, 2, 20, -20};
	private int[] offsetY = {-30, -30, -30, -30};
	
	public Kiem2Skill () {
		super("Kiem2", -1);
	}
	
	public final void execute(BattleState player) {
		if (player.target == null) {
			player.skillState = 0;
			player.skillTick = 0;
			player.frame = -1;
		} else {
			player.action = 4;
			if (player.skillTick == 16) {
				player.skillState = 0;
				player.skillTick = 0;
				player.frame = -1;
			} else if (player.skillTick >= 14 && player.skillTick < 16) {
				player.action = 5;
				player.frame = 7;
			} else if (player.skillTick == 13 || player.skillTick == 12) {
				player.action = 5;
				player.frame = 6;
			} else if (player.skillTick == 11 || player.skillTick == 10) {
				player.action = 4;
				player.frame = 5;
			} else {
				// Ticks 0-9 show frame 4, and on even ticks 0..8 they spawn two effects at the
				// launch point's x.
				if (player.skillTick % 2 == 0) {
					EffectList.hudEffects.addElement(new Animation(player.posX + offsetX[player.direction], player.posY - 80, 10));
					EffectList.hudEffects.addElement(new Animation(player.posX + offsetX[player.direction], player.posY + offsetY[player.direction], 3));
				}
				player.action = 4;
				player.frame = 4;
			}
			if (player.skillTick == 9) {
				Game.scene.spawn(1, player, player.target, player.posX + offsetX[player.direction], player.posY + offsetY[player.direction], player.damage, player.hitType);
			}
			player.skillTick++;
		}
	}
}
