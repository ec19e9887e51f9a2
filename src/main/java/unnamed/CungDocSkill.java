/*
 * Runs a longer bow skill as a per-tick animation on a BattleState. On tick 1 it adds a HUD
 * animation at a direction-dependent offset, then holds frame 4 until tick 11. Tick 10 fires a
 * projectile with last argument 1, ticks 12..17 play frames 5 to 7, and tick 18 clears the skill.
 */
package unnamed;

public final class CungDocSkill extends Command
{
    /**
     * Per-direction offsets from the archer's position for the tick-1 HUD effect; direction 1 uses
     * y -30, which places it higher than the other three directions.
     */
    private int[] xOffsets;
    private int[] yOffsets;
    
    public CungDocSkill() {
        super("Cung Doc", 0);
        // Both offset arrays are indexed by direction 0..3.
        this.xOffsets = new int[] { -2, 2, -8, 8 };
        this.yOffsets = new int[] { -10, -30, -10, -10 };
    }
    
    @Override
    public final void execute(final BattleState battleState) {
        // Without a target, the skill clears skillState, skillTick and frame and stops.
        if (battleState.target == null) {
            battleState.skillState = 0;
            battleState.skillTick = 0;
            battleState.frame = -1;
            return;
        }
        battleState.action = 4;
        if (battleState.skillTick == 18) {
            battleState.skillState = 0;
            battleState.skillTick = 0;
            battleState.frame = -1;
        }
        else if (battleState.skillTick == 17 || battleState.skillTick == 16) {
            battleState.action = 5;
            battleState.frame = 7;
        }
        else if (battleState.skillTick == 15 || battleState.skillTick == 14) {
            battleState.action = 5;
            battleState.frame = 6;
        }
        else if (battleState.skillTick == 13 || battleState.skillTick == 12) {
            battleState.action = 4;
            battleState.frame = 5;
        }
        else {
            // Ticks 0..11 land in this branch; only tick 1 adds the kind 16 HUD animation, so it
            // appears once per use.
            if (battleState.skillTick == 1) {
                EffectList.hudEffects.addElement(new Animation(battleState.posX + this.xOffsets[battleState.direction], battleState.posY + this.yOffsets[battleState.direction], 16));
            }
            battleState.action = 4;
            battleState.frame = 4;
        }
        // Tick 10 falls in the frame 4 hold, two ticks before the frame 5 pair starts at tick 12.
        if (battleState.skillTick == 10) {
            Game.scene.addCountedProjectile(0, battleState, battleState.target, battleState.posX, battleState.posY - 15, battleState.damage, battleState.hitType, 1);
        }
        ++battleState.skillTick;
    }
}
