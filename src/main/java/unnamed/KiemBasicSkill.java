/*
 * Runs one tick of a sword swing stored in BattleState. Each execute call reads skillTick, sets
 * action and frame, and then increments the tick. Tick 3 plays the hit effects on the target, and
 * tick 8 clears skillState, skillTick and frame.
 */
package unnamed;

// Basic sword attack command (type 0).
// When executed, steps through the swing animation and shows the hit on the target.
public final class KiemBasicSkill extends Command
{

    public KiemBasicSkill()
    {
        super("Kiem Basic", 0);
    }

    // Animates the sword strike and shows damage and hit effects.
    public final void execute(BattleState state)
    {
        // With no target the skill is cleared at once and the tick is not advanced.
        if (state.target == null)
        {
            state.skillState = 0;
            state.skillTick = 0;
            state.frame = -1;
            return;
        }
        state.action = 4;
        // Ticks 0-1 show frame 4, ticks 2-3 frame 5 and ticks 4-5 frame 6, all two ticks each;
        // actions 4 and 5 differ only in which frames use them.
        if (state.skillTick == 8)
        {
            state.skillState = 0;
            state.skillTick = 0;
            state.frame = -1;
        }
        else if (state.skillTick == 7 || state.skillTick == 6)
        {
            state.action = 5;
            state.frame = 7;
        }
        else if (state.skillTick == 5 || state.skillTick == 4)
        {
            state.action = 5;
            state.frame = 6;
        }
        else if (state.skillTick == 3 || state.skillTick == 2)
        {
            state.action = 4;
            state.frame = 5;
        }
        else
        {
            state.action = 4;
            state.frame = 4;
        }
        if (state.skillTick == 3 && state.target != null)
        {
            // Only targets of kind 1 are cast to Monster and staggered. Hit type 0 adds animation
            // 11 and a heavy stagger, type 2 adds animation 12 and a medium stagger, and other
            // types add neither.
            if (state.target.kind == 1)
            {
                if (state.hitType == 0)
                {
                    EffectList.hudEffects.addElement(new Animation(state.target.posX, state.target.posY - 10, 11));
                    ((Monster)state.target).startHeavyStagger();
                }
                else if (state.hitType == 2)
                {
                    EffectList.hudEffects.addElement(new Animation(state.target.posX, state.target.posY - 10, 12));
                    ((Monster)state.target).startMediumStagger();
                }
            }
            state.target.stanceTimer = 2;
            // Zero damage shows no number or animation 15.
            if (state.damage != 0)
            {
                Game.scene.addFloatingText("-" + state.damage, 0, state.target.posX, state.target.posY - 15, -1, -2);
                EffectList.hudEffects.addElement(new Animation(state.target.posX, state.target.posY - 20, 15));
            }
            // Hit type 0 has no name label.
            if (state.hitType != 0)
                Game.scene.addFloatingText(HitResult.HIT_NAMES[state.hitType], 0, state.target.posX, state.target.posY - 15, 2, -2);
        }
        state.skillTick++;
    }
}
