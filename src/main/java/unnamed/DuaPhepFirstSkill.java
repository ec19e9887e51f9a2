package unnamed;

public final class DuaPhepFirstSkill extends Command {

   private int[] dxOffsets = {-2, 2, -8, 8};
   private int[] dyOffsets = {-10, -30, -10, -10};

   public DuaPhepFirstSkill() {
      super("DuaPhep", -1);
   }

   /**
    * Steps one frame per call. Ticks 0-1 show frame 4, 2-3 frame 5, 4-5 and 6-7 use animId 5. The
    * effect spawns once at tick 3, and the skill ends at tick 8.
    */
   public final void execute(BattleState state) {
      if(state.target == null) {
         state.step = 0;
         state.tick = 0;
         state.animIndex = -1;

      } else {
         state.animId = 4;
         if(state.tick == 8) {
            state.step = 0;
            state.tick = 0;
            state.animIndex = -1;
         } else if(state.tick >= 6 && state.tick < 8) {
            state.animId = 5;
            state.animIndex = 7;
         } else if(state.tick == 5 || state.tick == 4) {
            state.animId = 5;
            state.animIndex = 6;
         } else if(state.tick == 3 || state.tick == 2) {
            state.animId = 4;
            state.animIndex = 5;
         } else {
            state.animId = 4;
            state.animIndex = 4;
         }

         if(state.tick == 3) {
            // dirIndex must be 0-3 to index both offset arrays. For example, dirIndex 1 spawns at
            // (posX+2, posY-30).
            Game.scene.spawn(3, state, state.target, state.posX + this.dxOffsets[state.dirIndex], state.posY + this.dyOffsets[state.dirIndex], state.damage, state.effectId);
         }

         // This also runs after the reset, so the next call starts at tick 1.
         state.tick++;
      }
   }
}
