package unnamed;

public final class CungDocSkill extends Skill
{
    private int[] xOffsets;
    private int[] yOffsets;
    
    public CungDocSkill() {
        super("Cung Doc", 0);
        // Both offset arrays are indexed by facingIndex 0..3.
        this.xOffsets = new int[] { -2, 2, -8, 8 };
        this.yOffsets = new int[] { -10, -30, -10, -10 };
    }
    
    /**
     * Called once per frame. Frames 0..11 charge, with one HUD effect at frame 1. Frames 12..17
     * play release poses, and frame 18 ends the skill.
     */
    @Override
    public final void execute(final BattleState battleState) {
        // Without a target, the skill clears step, frame and animation and stops.
        if (battleState.target == null) {
            battleState.step = 0;
            battleState.frame = 0;
            battleState.animation = -1;
            return;
        }
        battleState.pose = 4;
        if (battleState.frame == 18) {
            battleState.step = 0;
            battleState.frame = 0;
            battleState.animation = -1;
        }
        else if (battleState.frame == 17 || battleState.frame == 16) {
            battleState.pose = 5;
            battleState.animation = 7;
        }
        else if (battleState.frame == 15 || battleState.frame == 14) {
            battleState.pose = 5;
            battleState.animation = 6;
        }
        else if (battleState.frame == 13 || battleState.frame == 12) {
            battleState.pose = 4;
            battleState.animation = 5;
        }
        else {
            if (battleState.frame == 1) {
                EffectList.hudEffects.addElement(new Animation(battleState.posX + this.xOffsets[battleState.facingIndex], battleState.posY + this.yOffsets[battleState.facingIndex], 16));
            }
            battleState.pose = 4;
            battleState.animation = 4;
        }
        // Fires at frame 10, before the release poses begin at 12, with last argument 1.
        if (battleState.frame == 10) {
            Game.scene.addCountedProjectile(0, battleState, battleState.target, battleState.posX, battleState.posY - 15, battleState.power, battleState.projectileKind, 1);
        }
        ++battleState.frame;
    }
}
