/*
 * Client-side monster actor. spawn places it from a SpawnPoint using its loaded template, update
 * counts down pending hits, runs a small state machine and asks the server for a missing template,
 * and paint picks a frame row through FRAME_TABLE. state is 0 idle, 2 walking back to the home
 * point, 3 applying the task for six ticks, 4 after hp reaches 0, and 5 sliding under moveTo until
 * removed; each state sets direction as the animation column.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class Monster2 extends Actor {

   /**
    * Indexed as [animSet][facing][direction] to give the frame row drawn from the template's image
    * strip.
    */
   public static final int[][][] FRAME_TABLE = new int[][][]{{
         {0, 1, 2, 3}, {4, 5, 6, 7}, {8, 9, 10, 11}, {12, 13, 14, 15}}, {
         {0, 1, 2, 3}, {4, 5, 6, 7}, {0, 1, 2, 3}, {4, 5, 6, 7}}, {
         {0, 1, 2, 3}, {0, 1, 2, 3}, {0, 1, 2, 3}, {0, 1, 2, 3}}, {
         {0, 1, 2, 3}, {4, 5, 6, 7}, {0, 1, 2, 3}, {4, 5, 6, 7}}};
   public Task task;
   public Actor target;
   public short direction;
   private short homeX;
   private short homeY;
   public short frameTick;
   public short velX;
   public short velY;
   public short state;
   public short templateId;
   private short moveSpeed;
   /**
    * Used only as the earliest time the missing-template request may be sent; setTemplate sets it
    * 10 s ahead.
    */
   private long respawnTime;
   private boolean templateRequested;
   public int targetKind;
   public int hits;


   public Monster2() {
      this.templateRequested = false;
      this.targetKind = 0;
      this.hits = 0;
   }

   public final String getName() {
      return GameResources.monsters[this.templateId].name;
   }

   /**
    * Loads the template locally if absent, then copies its frame count and body and hit sizes;
    * clearing templateRequested lets update request it again once respawnTime passes.
    */
   public final void setTemplate(byte templateId) {
      this.templateId = (short)templateId;
      if (GameResources.monsters[templateId] == null) {
         GameResources.loadMonster(templateId);
         this.templateRequested = false;
      }

      this.frameCount = GameResources.monsters[templateId].frameCount;
      this.bodyWidth = GameResources.monsters[templateId].bodyWidth;
      this.bodyHeight = GameResources.monsters[templateId].bodyHeight;
      this.hitWidth = GameResources.monsters[templateId].hitWidth;
      this.hitHeight = GameResources.monsters[templateId].hitHeight;
      this.respawnTime = System.currentTimeMillis() + 10000L;
   }

   public final void onReset() {
   }

   public void paint(Graphics graphics) {
      // A frameCount of 0 draws nothing, effects included.
      if (this.frameCount != 0) {
         if (this.airHeight != 0) {
            this.direction = 3;
         }

         if (GameResources.monsters[this.templateId] != null) {
            // The frame's top is frame * frameHeight; the sprite is offset by the template anchor
            // plus the hit offsets, and airHeight shifts it vertically while the shadow stays at
            // posX, posY.
            int frame = FRAME_TABLE[GameResources.monsters[this.templateId].animSet][this.facing][this.direction];
            graphics.drawImage(GameResources.shadowImage, this.posX, this.posY, 3);
            graphics.drawRegion(GameResources.monsters[this.templateId].image, 0, frame * GameResources.monsters[this.templateId].frameHeight, GameResources.monsters[this.templateId].frameWidth, GameResources.monsters[this.templateId].frameHeight, 0, this.posX - GameResources.monsters[this.templateId].offsetX + this.hitOffsetX, this.posY - GameResources.monsters[this.templateId].offsetY + this.airHeight + this.hitOffsetY, 0);
         }

         for (int i = 0; i < this.effects.size(); ++i) {
            ((Effect)this.effects.elementAt(i)).draw(graphics);
         }

      }
   }

   /**
    * Draws at a given point with facing 0 and no shadow or effects; unlike paint, it does not
    * check that the template is loaded.
    */
   public void paintAt(Graphics graphics, int x, int y) {
      if (this.frameCount != 0) {
         if (this.airHeight != 0) {
            this.direction = 3;
         }

         int frame = FRAME_TABLE[GameResources.monsters[this.templateId].animSet][0][this.direction];
         graphics.drawRegion(GameResources.monsters[this.templateId].image, 0, frame * GameResources.monsters[this.templateId].frameHeight, GameResources.monsters[this.templateId].frameWidth, GameResources.monsters[this.templateId].frameHeight, 0, x - GameResources.monsters[this.templateId].offsetX, y - GameResources.monsters[this.templateId].offsetY, 0);
      }
   }

   public final void updateEffects() {
      for (int i = 0; i < this.effects.size(); ++i) {
         Effect effect;
         (effect = (Effect)this.effects.elementAt(i)).update();
         if (effect.finished) {
            // Decrementing i after a removal stops the next effect, now at the same index, from
            // being skipped; kept effects follow the monster, with airborne ones 12 px higher.
            this.effects.removeElementAt(i--);
         } else {
            effect.moveTo(this.posX, effect.isAirborne() ? this.posY - 12 : (int)this.posY);
         }
      }

   }

   /**
    * Starts state 5, where the monster slides by a velocity that halves each tick: dx 16 moves 16,
    * 8, 4, 2, 1, for 31 px in total, and the monster is marked removed on the eighth tick.
    */
   public void moveTo(int dx, int dy) {
      this.state = 5;
      this.frameTick = 0;
      this.velX = (short)dx;
      this.velY = (short)dy;
   }

   public void update() {
      try {
         // Ask the server for a missing monster template once the wait time has passed
         if (GameResources.monsters != null && GameResources.monsters[this.templateId] == null && !this.templateRequested && System.currentTimeMillis() > this.respawnTime) {
            this.templateRequested = true;
            GameSession gameSession = GameSession.getInstance();
            short requestedId = this.templateId;
            GameSession sender = gameSession;
            Packet packet = new Packet((byte)100);

            try {
               packet.output().writeShort(requestedId);
               sender.session.send(packet);
               packet.close();
            } catch (Exception e) {
            }

            System.out.println("LAY THONG TIN MONSTER TEMPLATE");
         }
      } catch (Exception e) {
      }

      if (this.invincible && System.currentTimeMillis() > this.invincibleUntil) {
         this.invincible = false;
      }

      this.updateEffects();
      super.update();
      // When hitTimer runs out, pendingDamage (floored at 0) becomes hp only if it is lower than
      // hp or is zero, so hp never rises here; hp 0 switches to state 4.
      if (this.hitTimer > 0) {
         --this.hitTimer;
         if (this.hitTimer == 0) {
            if (this.pendingDamage < 0) {
               this.pendingDamage = 0;
            }

            if (this.hp > this.pendingDamage || this.pendingDamage == 0) {
               this.hp = this.pendingDamage;
            }

            if (this.hp == 0) {
               this.state = 4;
            }
         }
      }

      this.updateState();
      switch (this.state) {
         case 0:
            this.direction = 0;
            return;
         case 1:
         default:
            return;
         case 2:
            // frameTick cycles 0..6, showing column 0 on ticks 0..2 and column 1 on ticks 3..6.
            ++this.frameTick;
            if (this.frameTick > 6) {
               this.frameTick = 0;
            }

            if (this.frameTick > 2) {
               this.direction = 1;
            } else {
               this.direction = 0;
            }

            boolean reachedX = false;
            boolean reachedY = false;
            // Snaps to home on an axis once within moveSpeed (inclusive for x, exclusive for y);
            // at speed 2, x goes 10, 12, 14, then snaps to 15. x is walked before y, one axis per
            // tick, with facing 3, 2, 1 or 0 for +x, -x, -y and +y.
            int dx = Math.abs(this.posX - this.homeX);
            int dy = Math.abs(this.posY - this.homeY);
            if (dx <= this.moveSpeed) {
               this.posX = this.homeX;
               reachedX = true;
            }

            if (dy < this.moveSpeed) {
               this.posY = this.homeY;
               reachedY = true;
            }

            if (reachedX && reachedY) {
               this.velY = 0;
               this.velX = 0;
               this.frameTick = 0;
               this.state = 0;
               return;
            }

            if (this.posX < this.homeX) {
               this.posX += this.moveSpeed;
               this.facing = 3;
               return;
            } else {
               if (this.posX > this.homeX) {
                  this.posX -= this.moveSpeed;
                  this.facing = 2;
                  return;
               }

               if (this.posY > this.homeY) {
                  this.posY -= this.moveSpeed;
                  this.facing = 1;
                  return;
               }

               if (this.posY < this.homeY) {
                  this.facing = 0;
                  this.posY += this.moveSpeed;
                  return;
               }

               return;
            }
         case 3:
            this.direction = 2;
            // The task is applied on ticks 1..6; at tick 7 the monster returns to state 2 and
            // walks home.
            ++this.frameTick;
            if (this.frameTick > 6) {
               this.frameTick = 0;
               this.state = 2;
               return;
            } else {
               if (this.task != null) {
                  this.task.applyTo(this);
               }
               break;
            }
         case 4:
            this.direction = 3;
            ++this.frameTick;
            // spawnHit fires once, at tick 5; after tick 7 the monster returns to state 0 rather
            // than being removed.
            if (this.frameTick == 5) {
               Game.stack.spawnHit(this.posX, this.posY);
            }

            if (this.frameTick > 7) {
               this.frameTick = 0;
               this.state = 0;
               return;
            }
            break;
         case 5:
            this.direction = 3;
            ++this.frameTick;
            this.posX += this.velX;
            this.posY += this.velY;
            this.velX >>= 1;
            this.velY >>= 1;
            if (this.frameTick == 5) {
               Game.stack.spawnHit(this.posX, this.posY);
            }

            if (this.frameTick > 7) {
               this.removed = true;
               return;
            }
      }

   }

   public final void setTargetPoint(short x, short y) {
      this.homeX = x;
      // nextInt() % 8 lies in -7..7, so homeY falls in y-11..y+3; the state is chosen from the
      // unjittered point, so an exact match idles even though homeY differs.
      this.homeY = (short)(y - 4 + Game.random.nextInt() % 8);
      if (this.posX == x && this.posY == y) {
         this.state = 0;
      } else {
         this.state = 2;
      }
   }

   public final void spawn(SpawnPoint point) {
      this.posX = point.posX;
      // Same jitter as setTargetPoint. The template must already be loaded, and unlike setTemplate
      // this does not refresh frameCount or the body and hit sizes.
      this.posY = (short)(point.posY - 4 + Game.random.nextInt() % 8);
      this.pendingDamage = this.hp = point.hp;
      this.spawnDelay = point.delay;
      this.state = 0;
      this.frameTick = 0;
      this.velX = 0;
      this.velY = 0;
      this.templateId = point.templateId;
      this.moveSpeed = GameResources.monsters[this.templateId].moveSpeed;
      this.attackCooldown = GameResources.monsters[this.templateId].attackCooldown;
      this.spawnKind = (byte)point.kind;
   }

   /**
    * Enters state 3 without changing task or target, so any previous task is applied again.
    */
   public final void startChase() {
      this.state = 3;
      this.velY = 0;
      this.velX = 0;
      this.frameTick = 0;
   }

   public void assignTarget(Actor target, int targetKind, byte behaviorType, byte behaviorArg) {
      this.state = 3;
      this.velY = 0;
      this.velX = 0;
      this.frameTick = 0;
      this.targetKind = targetKind;
      this.target = target;
      // The new task replaces the old one and is applied on each tick of state 3.
      this.task = BehaviorFactory.create(behaviorType, behaviorArg);
   }
}
