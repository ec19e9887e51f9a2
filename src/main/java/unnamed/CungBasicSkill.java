package unnamed;

public final class CungBasicSkill extends Skill
{
    public CungBasicSkill() {
        super("Cung Basic", 0);
    }
    
    /**
     * Called once per frame. Frames 0..1 charge, 2..7 play release poses, and frame 8 ends the
     * skill.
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
        if (battleState.frame == 8) {
            battleState.step = 0;
            battleState.frame = 0;
            battleState.animation = -1;
        }
        else if (battleState.frame == 7 || battleState.frame == 6) {
            battleState.pose = 5;
            battleState.animation = 7;
        }
        else if (battleState.frame == 5 || battleState.frame == 4) {
            battleState.pose = 5;
            battleState.animation = 6;
        }
        else if (battleState.frame == 3 || battleState.frame == 2) {
            battleState.pose = 4;
            battleState.animation = 5;
        }
        else {
            battleState.pose = 4;
            battleState.animation = 4;
        }
        // Fires at frame 3, during the pose-5 window, with last argument 0.
        if (battleState.frame == 3) {
            Game.scene.addCountedProjectile(0, battleState, battleState.target, battleState.posX, battleState.posY - 15, battleState.power, battleState.projectileKind, 0);
        }
        ++battleState.frame;
    }
}
