/*
 * Plays a timed attack on a BattleState, one tick per execute call: skillTick picks the action and
 * frame, an object of kind 0 is spawned once at tick 3, and the skill resets at tick 18 or
 * whenever the target is gone.
 */
package unnamed;

public final class DuaPhepSecondSkill extends Command {

   private int[] dxOffsets = {-2, 2, -8, 8};
   private int[] dyOffsets = {-10, -30, -10, -10};

   public DuaPhepSecondSkill() {
      super("DuaPhep", -1);
   }

   public final void execute(BattleState state) {
      if(state.target == null) {
         state.skillState = 0;
         state.skillTick = 0;
         state.frame = -1;

      } else {
         state.action = 4;
         // Ticks 6 through 17 hold frame 7, so the last pose lasts twelve calls before this reset.
         if(state.skillTick == 18) {
            state.skillState = 0;
            state.skillTick = 0;
            state.frame = -1;
         } else if(state.skillTick >= 6 && state.skillTick < 18) {
            state.action = 5;
            state.frame = 7;
         } else if(state.skillTick == 5 || state.skillTick == 4) {
            state.action = 5;
            state.frame = 6;
         } else if(state.skillTick == 3 || state.skillTick == 2) {
            state.action = 4;
            state.frame = 5;
         } else {
            state.action = 4;
            state.frame = 4;
         }

         // direction must be 0-3 to index both offset arrays; direction 2 spawns at (posX-8,
         // posY-10).
         if(state.skillTick == 3) {
            Game.scene.spawn(0, state, state.target, state.posX + this.dxOffsets[state.direction], state.posY + this.dyOffsets[state.direction], state.damage, state.hitType);
         }

         state.skillTick++;
      }
   }
}
