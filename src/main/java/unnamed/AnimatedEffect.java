package unnamed;

import javax.microedition.lcdui.Graphics;

public final class AnimatedEffect extends Actor {
   private int frame = 0;
   private int tick;

   public AnimatedEffect(short x, short y) {
      super.kind = -56;
      super.posX = x;
      super.posY = y;
      this.tick = 0;
   }

   public final void paint(Graphics graphics) {
      // Frames are stacked 24 px rows in explosionImage. Each frame is centred on posX with its
      // bottom edge at posY.
      graphics.drawRegion(ResourceLoader.explosionImage, 0, this.frame * 24, 24, 24, 0, super.posX - 12, super.posY - 24, 0);
   }

   public final void setPosition(short x, short y) {
      super.posX = x;
      super.posY = y;
   }

   /**
    * tick cycles 0..8, so frame runs 0..4, each frame held for two updates. active is set each
    * time the cycle restarts.
    */
   public final void update() {
      ++this.tick;
      if (this.tick > 8) {
         this.tick = 0;
         super.active = true;
      }

      this.frame = this.tick >> 1;
   }
}
