/*
 * Runs a charged bow skill as a per-tick animation on a BattleState. During ticks 0..21 it holds
 * frame 4 and spawns effects on a timer: a kind 16 HUD animation every fifth tick, and four kind
 * 17 animations that close in on the archer every seventh tick. Ticks 22..27 play frames 5 to 7,
 * tick 23 fires a projectile with last argument 2, and tick 28 clears the skill.
 */
package unnamed;

public final class CungType2Skill extends Command
{
    /**
     * Per-direction offsets from the archer's position that centre every effect this skill spawns;
     * both arrays are indexed by direction 0..3.
     */
    private int[] xOffsets;
    private int[] yOffsets;
    
    public CungType2Skill() {
        super("Cung Type2", 0);
        // Both offset arrays are indexed by direction 0..3.
        this.xOffsets = new int[] { -2, 2, -14, 14 };
        this.yOffsets = new int[] { -2, -28, -10, -10 };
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
        if (battleState.skillTick == 28) {
            battleState.skillState = 0;
            battleState.skillTick = 0;
            battleState.frame = -1;
        }
        else if (battleState.skillTick == 27 || battleState.skillTick == 26) {
            battleState.action = 5;
            battleState.frame = 7;
        }
        else if (battleState.skillTick == 25 || battleState.skillTick == 24) {
            battleState.action = 5;
            battleState.frame = 6;
        }
        else if (battleState.skillTick == 23 || battleState.skillTick == 22) {
            battleState.action = 4;
            battleState.frame = 5;
        }
        else {
            // Within ticks 0..21 this fires on ticks 0, 5, 10, 15 and 20, five HUD effects in all.
            if (battleState.skillTick % 5 == 0) {
                EffectList.hudEffects.addElement(new Animation(battleState.posX + this.xOffsets[battleState.direction], battleState.posY + this.yOffsets[battleState.direction], 16));
            }
            // Fires on ticks 0, 7, 14 and 21. Each of the four animations sits 30 - skillTick
            // pixels from the centre (left, right, below and above), so the ring shrinks from 30
            // to 23, 16 and then 9 pixels, closing in as the charge builds.
            if (battleState.skillTick % 7 == 0) {
                EffectList.effects.addElement(new Animation(battleState.posX + this.xOffsets[battleState.direction] + 30 - battleState.skillTick, battleState.posY + this.yOffsets[battleState.direction], 17));
                EffectList.effects.addElement(new Animation(battleState.posX + this.xOffsets[battleState.direction] - 30 + battleState.skillTick, battleState.posY + this.yOffsets[battleState.direction], 17));
                EffectList.effects.addElement(new Animation(battleState.posX + this.xOffsets[battleState.direction], battleState.posY + this.yOffsets[battleState.direction] + 30 - battleState.skillTick, 17));
                EffectList.effects.addElement(new Animation(battleState.posX + this.xOffsets[battleState.direction], battleState.posY + this.yOffsets[battleState.direction] - 30 + battleState.skillTick, 17));
            }
            battleState.action = 4;
            battleState.frame = 4;
        }
        // Tick 23 is the second tick of the frame 5 pair (ticks 22 and 23), so the shot leaves
        // just before the action 5 frames begin.
        if (battleState.skillTick == 23) {
            Game.scene.addCountedProjectile(0, battleState, battleState.target, battleState.posX, battleState.posY - 15, battleState.damage, battleState.hitType, 2);
        }
        ++battleState.skillTick;
    }
}
