package unnamed;

public final class DuaPhepFirstSkill extends Command {

   private int[] dxOffsets = {-2, 2, -8, 8};
   private int[] dyOffsets = {-10, -30, -10, -10};

   public DuaPhepFirstSkill() {
      super("DuaPhep", -1);
   }

   /**
    * Steps one frame per call. Ticks 0-1 show frame 4, 2-3 frame 5, 4-5 and 6-7 use action 5. The
    * effect spawns once at tick 3, and the skill ends at tick 8.
    */
   public final void execute(BattleState state) {
      if(state.target == null) {
         state.skillState = 0;
         state.skillTick = 0;
         state.frame = -1;

      } else {
         state.action = 4;
         if(state.skillTick == 8) {
            state.skillState = 0;
            state.skillTick = 0;
            state.frame = -1;
         } else if(state.skillTick >= 6 && state.skillTick < 8) {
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

         if(state.skillTick == 3) {
            // direction must be 0-3 to index both offset arrays. For example, direction 1 spawns at
            // (posX+2, posY-30).
            Game.scene.spawn(3, state, state.target, state.posX + this.dxOffsets[state.direction], state.posY + this.dyOffsets[state.direction], state.damage, state.hitType);
         }

         // This also runs after the reset, so the next call starts at tick 1.
         state.skillTick++;
      }
   }
}
