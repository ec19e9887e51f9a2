/*
 * Runs the bow's basic attack as a per-tick animation on a BattleState, advancing skillTick once
 * per call. Ticks 0..7 step through frames 4 to 7 in pairs, tick 3 fires one projectile at the
 * target, and tick 8 clears the skill state.
 */
package unnamed;

public final class CungBasicSkill extends Command
{
    public CungBasicSkill() {
        super("Cung Basic", 0);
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
        // action 4 is the default pose; the branches below switch to 5 for the later frames (ticks
        // 4..7).
        battleState.action = 4;
        // Tick 8 ends the skill by clearing skillState and skillTick and setting frame to -1.
        if (battleState.skillTick == 8) {
            battleState.skillState = 0;
            battleState.skillTick = 0;
            battleState.frame = -1;
        }
        else if (battleState.skillTick == 7 || battleState.skillTick == 6) {
            battleState.action = 5;
            battleState.frame = 7;
        }
        else if (battleState.skillTick == 5 || battleState.skillTick == 4) {
            battleState.action = 5;
            battleState.frame = 6;
        }
        else if (battleState.skillTick == 3 || battleState.skillTick == 2) {
            battleState.action = 4;
            battleState.frame = 5;
        }
        else {
            battleState.action = 4;
            battleState.frame = 4;
        }
        // Tick 3 falls inside the frame 5 pair (ticks 2 and 3), so the projectile of kind 0 leaves
        // 15 pixels above the archer on the second tick of that frame.
        if (battleState.skillTick == 3) {
            Game.scene.addCountedProjectile(0, battleState, battleState.target, battleState.posX, battleState.posY - 15, battleState.damage, battleState.hitType, 0);
        }
        ++battleState.skillTick;
    }
}
