package unnamed;

public final class DuaPhepSecondSkill extends Command {

   private int[] dxOffsets = {-2, 2, -8, 8};
   private int[] dyOffsets = {-10, -30, -10, -10};

   public DuaPhepSecondSkill() {
      super("DuaPhep", -1);
   }

   /**
    * Same timing as the first skill, but frame 7 is held through tick 17 and it ends at 18. The
    * effect type is 0 instead of 3.
    */
   public final void execute(BattleState state) {
      if(state.target == null) {
         state.step = 0;
         state.tick = 0;
         state.animIndex = -1;

      } else {
         state.animId = 4;
         if(state.tick == 18) {
            state.step = 0;
            state.tick = 0;
            state.animIndex = -1;
         } else if(state.tick >= 6 && state.tick < 18) {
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
            Game.scene.spawn(0, state, state.target, state.posX + this.dxOffsets[state.dirIndex], state.posY + this.dyOffsets[state.dirIndex], state.damage, state.effectId);
         }

         state.tick++;
      }
   }
}
