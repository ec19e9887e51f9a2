package unnamed;

public final class CungType2Skill extends Skill
{
    private int[] xOffsets;
    private int[] yOffsets;
    
    public CungType2Skill() {
        super("Cung Type2", 0);
        // Both offset arrays are indexed by facingIndex 0..3.
        this.xOffsets = new int[] { -2, 2, -14, 14 };
        this.yOffsets = new int[] { -2, -28, -10, -10 };
    }
    
    /**
     * Called once per frame. Frames 0..21 charge, 22..27 play release poses, and frame 28 ends the
     * skill. The shot leaves at frame 23.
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
        if (battleState.frame == 28) {
            battleState.step = 0;
            battleState.frame = 0;
            battleState.animation = -1;
        }
        else if (battleState.frame == 27 || battleState.frame == 26) {
            battleState.pose = 5;
            battleState.animation = 7;
        }
        else if (battleState.frame == 25 || battleState.frame == 24) {
            battleState.pose = 5;
            battleState.animation = 6;
        }
        else if (battleState.frame == 23 || battleState.frame == 22) {
            battleState.pose = 4;
            battleState.animation = 5;
        }
        else {
            // While charging, a HUD effect appears every 5 frames. Every 7 frames, four effects
            // close in from 30 px on each side, so at frame 14 they sit 16 px out.
            if (battleState.frame % 5 == 0) {
                EffectList.hudEffects.addElement(new Animation(battleState.posX + this.xOffsets[battleState.facingIndex], battleState.posY + this.yOffsets[battleState.facingIndex], 16));
            }
            if (battleState.frame % 7 == 0) {
                EffectList.effects.addElement(new Animation(battleState.posX + this.xOffsets[battleState.facingIndex] + 30 - battleState.frame, battleState.posY + this.yOffsets[battleState.facingIndex], 17));
                EffectList.effects.addElement(new Animation(battleState.posX + this.xOffsets[battleState.facingIndex] - 30 + battleState.frame, battleState.posY + this.yOffsets[battleState.facingIndex], 17));
                EffectList.effects.addElement(new Animation(battleState.posX + this.xOffsets[battleState.facingIndex], battleState.posY + this.yOffsets[battleState.facingIndex] + 30 - battleState.frame, 17));
                EffectList.effects.addElement(new Animation(battleState.posX + this.xOffsets[battleState.facingIndex], battleState.posY + this.yOffsets[battleState.facingIndex] - 30 + battleState.frame, 17));
            }
            battleState.pose = 4;
            battleState.animation = 4;
        }
        // Checked after the pose chain, so frame 23 fires while the release pose 5 is set.
        if (battleState.frame == 23) {
            Game.scene.addCountedProjectile(0, battleState, battleState.target, battleState.posX, battleState.posY - 15, battleState.power, battleState.projectileKind, 2);
        }
        ++battleState.frame;
    }
}
