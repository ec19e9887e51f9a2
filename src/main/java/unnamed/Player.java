/*
 * Game actor for a MIDP client that holds a character's position, equipment slots, timed effects,
 * item counters and combat values, and drives its per-tick behaviour and drawing. update is the
 * per-tick entry point: it runs server sync requests and timers, then a state machine on state (0
 * idle, 1 walking toward targetX/targetY, 2 running the battle Task, 3 dead, 4 waiting for a
 * reply), and finally advances effects. paint layers sprites chosen by the slot indices that
 * setEquipment and loadProfile fill in. Combat values pass as a two-digit code from getSkillCode,
 * which computeAttack and receiveAttack split into kind (tens) and level (units). The table fields
 * hold a counter table that applyTo or tryConsumeItem advances, depending on tableMode.
 */
package unnamed;

import game.GameMidlet;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class Player extends Actor {
    /**
     * Sizes statValues and skillTimes; delays is written with exactly this many entries, so the
     * two must change together.
     */
    public static int slotCount = 25;
    private static Image flagImage = null;

    public boolean arrived = false;
    public short frame;
    public String name;
    public Actor target;
    private Task battle;
    private int attackRange;
    private int waitTicks;
    public int bodySize;
    private byte attackKind;

    /**
     * hitTimes and cooldowns are indexed by attackKind, the tens digit of a skill code, so that
     * digit must stay below 8.
     */
    public long[] hitTimes = new long[8];
    public long stunStart;
    public long lastHeal;
    public long[] cooldowns = new long[8];

    public short state;
    public short frameIndex;
    public short targetX;
    public short targetY;
    public short animIndex = -1;

    public short bonusPower;
    public short bonusSpeed;

    public short luck;
    public short agility;

    public short defense;
    public short resistance;
    public short evasion;

    public int hatSlot = -1;
    public int clothSlot = -1;
    public int shieldSlot = -1;
    public int mountSlot = -1;
    public int damageDealt;

    public byte characterClass;
    public short tier;
    public byte[] skillLevels;

    public Vector equipment;
    public int weaponIndex = -1;
    public int weaponType = -1;

    public int[] statValues = new int[slotCount];
    public long[] skillTimes = new long[slotCount];
    /**
     * Per-slot delay values, index-aligned with statValues and skillTimes.
     */
    public long[] delays = new long[]{0, 300, 400, 500, 300, 400, 500, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 500, 500, 500, 500};
    /**
     * One limit per characterClass, so getClassLimit accepts classes 0 to 4 only.
     */
    private byte[] classLimits = new byte[]{6, 6, 8, 6, 6};

    public Vector inventory = new Vector();
    public Vector history = new Vector();
    public Vector queue = new Vector();

    public int mpBase;
    public int maxMp;
    public byte resultKind;
    public int pauseTicks;

    /**
     * slotIds, slotLevels and slotCounts are parallel arrays over the same 7 slots, aligned with
     * equipIds; -1 in slotIds marks an empty slot.
     */
    public byte[] slotIds = new byte[]{-1, -1, -1, -1, -1, -1, -1};
    public byte[] slotLevels = new byte[7];
    public short[] slotCounts = new short[7];

    public boolean tableActive = false;
    public boolean tableReady = false;
    public int[][] table;
    public int[] tableKeys;
    public int[] tableValues;
    public int tableCursor = 0;
    public String[][] tableLabels;
    public String[] tableNames;
    public int tableMode = 0;
    public boolean poisoned;
    public boolean spawned = false;

    public Vector recentLog = new Vector();
    public Vector pendingEvents = new Vector();
    public Vector reserveItems = new Vector();
    public Vector equippedItems = new Vector();
    public Vector carriedItems = new Vector();

    public Equipment currentSkill;
    public long castStart;
    public long dailyStart;
    /**
     * Minutes left on a timed state; -1 turns off the recount in update.
     */
    public int remainingMinutes = -1;
    public static int mapIndex = 0;
    public static String[] priceLabels = new String[]{"50%xp", "100%xp"};

    public long lastActionTime;
    /**
     * Idle cycle of 12 ticks: frame 0 for eight ticks, then frame 1 for four.
     */
    private static short[] idleFrames = new short[]{0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1};
    /**
     * Stepped through while in state 1, the walking state, despite the name.
     */
    private static short[] attackFrames = new short[]{2, 2, 2, 0, 0, 3, 3, 3, 0, 0};

    /**
     * Body type per characterClass, copied to bodySize by loadProfile.
     */
    protected static final int[] bodyTypes = new int[]{1, 1, 2, 1, 2};
    public boolean waitingReply = false;
    public int maxMinutes = 0;
    long lastSyncTime = 0;

    /**
     * Width in pixels of the reply progress bar, 0 to 32.
     */
    private int progress = 0;
    /**
     * Ping-pong sequence 0,1,2,3,2,1 of glow frames; frameCursor walks it every second tick.
     */
    private int[] frameOffsets = new int[]{0, 1, 2, 3, 2, 1};
    private int frameCursor;
    /**
     * Glow effect index per [characterClass][attackKind]; the row for class 2 has one more entry
     * than the others.
     */
    private byte[][] hitEffects = new byte[][]{{0, 1, 2, 0, 0, 2}, {0, 1, 2, 0, 0, 2}, {0, 1, 2, 0, 0, 0, 2}, {0, 1, 2, 0, 0, 2}, {0, 1, 2, 0, 0, 2}};
    private static Image lightImage = null;
    public String statusText = "";
    // effect ids cleared by applyEffects when a slot is empty
    public static final int[] equipIds = new int[]{19, 20, 22, 23, 24, 25, 27};

    /**
     * hp and maxHp start at 1 so the maxHp <= 0 death check in update does not fire before a
     * profile is loaded; lastSyncTime starts now, which puts off the first sync by ten seconds.
     */
    public Player() {
        this.invulnerable = 0;
        this.attackRange = 4;
        this.waitTicks = 0;
        this.size = 32;
        this.hp = 1;
        this.maxHp = 1;
        this.lastSyncTime = System.currentTimeMillis();
    }

    /**
     * tableMode becomes -1 rather than 0, so neither applyTo (mode 0) nor tryConsumeItem (mode 2)
     * accepts anything until a mode is set again.
     */
    public final void clearTable() {
        tableCursor = 0;
        tableActive = false;
        tableReady = false;
        tableNames = null;
        tableLabels = null;
        tableMode = -1;
        table = null;
        tableKeys = null;
        tableValues = null;
    }

    public final boolean isBagFull() {
        // The carried count adds inventory, equipped items, non-zero stat slots from countStats
        // and reserve items; the bag is full at 43 or more.
        return (inventory.size() + equippedItems.size() + countStats() + reserveItems.size()) > 42;
    }

    public final byte getClassLimit() {
        return classLimits[characterClass];
    }

    /**
     * Time left in a 24-hour window that starts at dailyStart, as "hours : minutes". Example:
     * 3,723,000 ms elapsed leaves 82,677,000 ms, so 22 hours and 3,477,000 ms, which is 57
     * minutes, giving "22 : 57". Returns an empty string once the window has passed or less than a
     * minute is left.
     */
    public final String getResetCountdown() {
        String hoursMinutes = "";
        long elapsed = System.currentTimeMillis() - dailyStart;
        long remaining = 86400000L - elapsed;
        if (remaining > 0) {
            long h = remaining / 3600000L;
            long mins = (remaining % 3600000L) / 1000L / 60L;
            hoursMinutes = h + " : " + mins;
            if (h == 0L && mins == 0L) {
                hoursMinutes = "";
            }
        }
        return hoursMinutes;
    }

    /**
     * Grades above 7 count here and grades below 5 count in countBasic, so grades 5 to 7 are in
     * neither count.
     */
    public final int countAdvanced() {
        int count = 0;
        for (int i = 0; i < carriedItems.size(); ++i) {
            Item2 item = (Item2) carriedItems.elementAt(i);
            if (item.grade > 7) {
                ++count;
            }
        }
        return count;
    }

    public final int countBasic() {
        int count = 0;
        for (int i = 0; i < carriedItems.size(); ++i) {
            Item2 item = (Item2) carriedItems.elementAt(i);
            if (item.grade < 5) {
                ++count;
            }
        }
        return count;
    }

    public final boolean hasAdvancedEquip() {
        for (int i = 0; i < equippedItems.size(); ++i) {
            Item2 s = (Item2) equippedItems.elementAt(i);
            if (s.grade > 7) {
                return true;
            }
        }
        return false;
    }

    public final boolean hasAdvancedItem() {
        for (int i = 0; i < carriedItems.size(); ++i) {
            Item2 s = (Item2) carriedItems.elementAt(i);
            if (s.grade > 7) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches by id rather than by reference; returns the first match or -1.
     */
    public static int indexOfEquip(Vector list, Equipment equip) {
        for (int i = 0; i < list.size(); ++i) {
            Equipment e = (Equipment) list.elementAt(i);
            if (e.id == equip.id) {
                return i;
            }
        }
        return -1;
    }

    public static int indexOfItem(Vector list, Item2 item) {
        for (int i = 0; i < list.size(); ++i) {
            Item2 it = (Item2) list.elementAt(i);
            if (it.id == item.id) {
                return i;
            }
        }
        return -1;
    }

    public final void setDead() {
        this.state = 3;
    }

    public final String getName() {
        String uname = this.name;
        if (this.name == null) {
            uname = "";
        }
        return uname;
    }

    public final void paintAt(Graphics g, int dx, int dy) {
        // The translation cancels the actor's world position, so the mount and shield layers land
        // at (dx, 20) in the caller's coordinates.
        g.translate(-this.posX + dx, -this.posY + 20);
        if (this.mountSlot != -1) {
            GameResources.characters2[this.mountSlot].paint(g, this.posX, this.posY, this.facing, this.frame);
        }
        if (this.shieldSlot != -1) {
            GameResources.shieldAvatars[this.shieldSlot].paint(g, this.posX, this.posY, this.facing, this.frame);
        }
    }

    /**
     * Reaching the spot at once only refreshes the idle clock and drops to idle, unless the actor
     * is in battle (2) or dead (3). Any other target starts walking, and animIndex -1 hides the
     * weapon effect until the first walk tick sets it.
     */
    public final void moveTo(short x, short y) {
        this.targetX = x;
        this.targetY = y;
        if (this.posX == x && this.posY == y) {
            this.lastActionTime = System.currentTimeMillis();
            if (this.state == 2) {
                return;
            }
            if (this.state == 3) return;
            this.state = 0;
            return;
        }
        this.animIndex = -1;
        this.state = 1;
    }

    /**
     * A finished effect clears the slot arrays at the slot that holds its id. Overhead effects sit
     * 12 px above the feet.
     */
    public final void updateEffects() {
        for (int i = 0; i < this.effects.size(); ++i) {
            Effect eff = (Effect) this.effects.elementAt(i);
            eff.update();
            if (eff.finished) {
                for (int slot = 0; slot < this.slotIds.length; ++slot) {
                    if (this.slotIds[slot] == eff.id) {
                        this.slotIds[slot] = -1;
                        this.slotLevels[slot] = -1;
                    }
                }
                // Stepping i back keeps the loop on the element that shifted into the removed
                // position.
                this.effects.removeElementAt(i--);
                continue;
            }
            eff.setPosition(this.posX, eff.isOverhead() ? this.posY - 12 : this.posY);
        }
    }

    public final void removeEffect(int skillId) {
        for (int i = 0; i < this.effects.size(); ++i) {
            Effect e = (Effect) this.effects.elementAt(i);
            if (e.id == skillId) {
                this.effects.removeElementAt(i);
                return;
            }
        }
    }

    public final boolean hasEffect(int skillId) {
        for (int i = 0; i < this.effects.size(); ++i) {
            Effect e = (Effect) this.effects.elementAt(i);
            if (e.id == skillId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns {remainingMinutes, seconds left in the current minute}. Example: 15,000 ms since
     * castStart gives 59 - 15 = 44.
     */
    public final int[] getCountdown() {
        long diff = System.currentTimeMillis() - this.castStart;
        return new int[]{this.remainingMinutes, 59 - (int) diff / 1000 % 60};
    }

    /**
     * Puts the actor in the dead state and resets the drain timer to its idle values (step 0,
     * counter 36).
     */
    public final void resetStats() {
        this.hp = 0;
        this.timerLast = 0;
        this.timerStep = 0;
        this.timer = 36;
        this.state = 3;
        this.healStep = 0;
    }

    public final void updateTimer() {
        // Runs only while timerStep > 0: every timerStep seconds, hp drops by healStep and the
        // counter drops by timerStep. Example: step 4 from 36 takes nine intervals to reach 0, and
        // the counter then resets to 36 with the step cleared.
        if ((System.currentTimeMillis() - this.timerLast >= this.timerStep * 1000) & (this.timerStep > 0)) {
            this.hp -= this.healStep;
            this.timer -= this.timerStep;
            this.timerLast = System.currentTimeMillis();
            if (this.timer == 0) {
                this.timerStep = 0;
                this.timer = 36;
            }
            // The drain cannot kill: a living actor that falls to 0 is put back to 1 hp and the
            // timer stops.
            if (this.hp <= 0 && state != 3) {
                this.hp = 1;
                this.healStep = 0;
                this.timerStep = 0;
                this.timer = 36;
            }
        }
    }

    public final void update() {
        if (this.shielded && System.currentTimeMillis() > this.shieldEnd) {
            this.shielded = false;
        }
        // Every ten seconds, unless hat, cloth and mount are all worn, the client asks for fresh
        // data: by actor id for other actors, or with a type-88 message for the local player. A
        // send failure is ignored, and the message is closed either way.
        if (System.currentTimeMillis() - this.lastSyncTime > 10000L) {
            // 1 when cloth, hat and mount are all worn
            int equipState = this.clothSlot != -1 && this.hatSlot != -1 ? (this.mountSlot == -1 ? 2 : 1) : 0;
            if (equipState != 1) {
                if (this.id != Game.world.localPlayer.id) {
                    GameSession.getInstance().requestActorInfo(this.id);
                } else {
                    GameSession session = GameSession.getInstance();
                    Message msg = new Message((byte) 88);
                    try {
                        session.connection.send(msg);
                    } catch (Exception e) {
                    }
                    msg.close();
                }
                this.lastSyncTime = System.currentTimeMillis();
            }
        }

        this.updateTimer();
        // Example: maxMinutes 30 and 125,000 ms since castStart give 30 - 2 = 28 minutes.
        if (this.remainingMinutes >= 0) {
            long diff = System.currentTimeMillis() - this.castStart;
            this.remainingMinutes = this.maxMinutes - (int) diff / 60000;
        }
        // A pause skips the rest of the tick, including super.update and the effect updates.
        if (this.pauseTicks > 0) {
            --this.pauseTicks;
            return;
        }
        super.update();
        if (Game.tick % 2 == 0) {
            this.frameCursor = (this.frameCursor + 1) % this.frameOffsets.length;
        }
        // When the countdown ends, hp refills to maxHp, and a negative maxHp is clamped to 0
        // first.
        if (this.healTicks > 0) {
            --this.healTicks;
            if (this.healTicks == 0) {
                if (this.maxHp < 0) {
                    this.maxHp = 0;
                }
                this.hp = this.maxHp;
            }
        }
        // A level-0 actor is exempt, so an actor without a set level is not marked dead for having
        // no max hp.
        if (this.state != 3 && this.maxHp <= 0 && this.level != 0) {
            this.state = 3;
            this.frameIndex = 0;
            Game.world.onActorDied(this.posX, this.posY);
        }

        switch (this.state) {
            case 0:
                if (this.invulnerable == 0) {
                    long cur = System.currentTimeMillis();
                    // Five idle minutes flag other actors with pendingReturn; ten idle minutes
                    // after any recorded action end the MIDlet. Both checks are skipped while
                    // invulnerable is non-zero.
                    if (cur - this.lastActionTime > 300000L && Game.world.localPlayer != null && this.id != Game.world.localPlayer.id) {
                        this.pendingReturn = true;
                    }
                    if ((cur - this.lastActionTime > 600000L) && this.lastActionTime > 0L) {
                        ((MIDlet) GameMidlet.instance).notifyDestroyed();
                    }
                }
                ++this.frameIndex;
                if (this.frameIndex >= idleFrames.length) {
                    this.frameIndex = 0;
                }
                this.frame = idleFrames[this.frameIndex];
                this.animIndex = this.frame;
                break;
            case 1:
                ++this.frameIndex;
                if (this.frameIndex >= attackFrames.length) {
                    this.frameIndex = 0;
                }
                this.frame = attackFrames[this.frameIndex];
                boolean xArrived = false;
                boolean yArrived = false;
                // The step grows with distance on either axis: attackRange within 30, then +1 up
                // to 50, +2 up to 70, +3 up to 100 and +4 beyond. Example: attackRange 4 with dx
                // 80 and dy 10 falls in the 70 to 100 band, giving 7.
                int step = this.attackRange;
                int dx = Game.abs(this.posX - this.targetX);
                int dy = Game.abs(this.posY - this.targetY);
                if (dx <= 100 && dy <= 100) {
                    if (dx <= 70 && dy <= 70) {
                        if (dx <= 50 && dy <= 50) {
                            if (dx <= 30 && dy <= 30) {
                                step = this.attackRange;
                            } else {
                                step = this.attackRange + 1;
                            }
                        } else {
                            step = this.attackRange + 2;
                        }
                    } else {
                        step = this.attackRange + 3;
                    }
                } else {
                    step = this.attackRange + 4;
                }

                // An axis within one step snaps to the target. The x test is inclusive and the y
                // test strict, so dy equal to step moves one more time, onto the target.
                if (dx <= step) {
                    this.posX = this.targetX;
                    xArrived = true;
                }
                if (dy < step) {
                    this.posY = this.targetY;
                    yArrived = true;
                }
                if (xArrived && yArrived) {
                    this.frameIndex = 0;
                    this.state = 0;
                    this.arrived = true;
                    this.lastActionTime = System.currentTimeMillis();
                    break;
                }

                // Only one axis moves per tick, x first; y moves only once x matches. facing
                // becomes 3 for rising x, 2 for falling x, 1 for falling y and 0 for rising y.
                if (this.posX < this.targetX) {
                    this.posX += step;
                    this.facing = 3;
                } else {
                    if (this.posX > this.targetX) {
                        this.posX -= step;
                        this.facing = 2;
                    } else {
                        if (this.posY > this.targetY) {
                            this.posY -= step;
                            this.facing = 1;
                        } else if (this.posY < this.targetY) {
                            this.posY += step;
                            this.facing = 0;
                        }
                    }
                }
                this.animIndex = this.frame;
                break;
            case 2:
                this.battle.applyTo(this);
                break;
            case 3:
                // Revives to idle once hp and maxHp are both positive; frameIndex still counts up.
                if (this.hp > 0 && this.maxHp > 0) {
                    this.state = 0;
                }
                ++this.frameIndex;
                // Fires only when frameIndex is exactly 40 on the local player, so the injury
                // dialog opens once per count. It cannot be dismissed and offers GoHomeAction and
                // WaitAction.
                if (this.frameIndex == 40 && this.id == Game.world.localPlayer.id) {
                    Game.messageDialog.dismissible = false;
                    this.remainingMinutes = -1;
                    Game.messageDialog.setContent("Bạn đã bị thương và mất một số điểm kinh nghiệm.",
                            null,
                            new MenuOption("Về làng", new GoHomeAction(this)),
                            new MenuOption("Chờ", new WaitAction(this)));
                    Game.activeDialog = Game.messageDialog;
                }
                break;
            case 4:
                if (this.waitingReply) {
                    // Ten seconds without a reply shows a waiting notice, drops all effects,
                    // retries the session and leaves the waiting mode.
                    long diff = System.currentTimeMillis() - this.stunStart;
                    if (diff > 10000L) {
                        Game.showWaiting("Xin chờ..", true);
                        this.clearEffects();
                        GameSession.getInstance().retry();
                        this.waitingReply = false;
                    }
                    // Turns elapsed seconds into the 32 px bar that paint draws: 5 s gives (5 <<
                    // 5) / 10 = 16, half full, and 10 s or more fills it.
                    this.progress = ((int) (diff / 1000L) << 5) / 10;
                    if (this.progress > 32) {
                        this.progress = 32;
                    }
                }
                break;
        }

        this.updateEffects();
    }

    public final void clearEffects() {
        this.effects.removeAllElements();
        // slotLevels resets to 0 here, while updateEffects sets it to -1 for a finished effect.
        for (int i = 0; i < this.slotIds.length; ++i) {
            this.slotIds[i] = -1;
            this.slotLevels[i] = 0;
            this.slotCounts[i] = 0;
        }
    }

    public final void paint(Graphics g) {
        // The eye layer is skipped on ticks 13 and 17 of each 20, which makes the dead sprite
        // blink.
        if (this.state == 3) {
            g.drawImage(GameResources.dieImage, this.posX - 10, this.posY - 27, 0);
            if (Game.tick % 20 != 17 && Game.tick % 20 != 13) {
                g.drawImage(GameResources.eyeImage, this.posX - 4, this.posY - 19, 0);
            }
            return;
        }
        // With facing 0, 2 or 3 and frame below 4, the weapon effect is drawn under the body
        // layers; otherwise it is drawn on top.
        boolean isSwordLike = (this.facing == 0 || this.facing == 2 || this.facing == 3) && this.frame < 4;
        if (isSwordLike) {
            this.drawSkillEffect(g);
        }
        // Layers go cloth, hat, mount, shield, each drawn only when its slot is set and each
        // shifted by drawOffsetY.
        if (this.clothSlot != -1) {
            GameResources.characters0[this.clothSlot].paint(g, this.posX, this.posY + this.drawOffsetY, this.facing, this.frame);
        }
        if (this.hatSlot != -1) {
            GameResources.characters1[this.hatSlot].paint(g, this.posX, this.posY + this.drawOffsetY, this.facing, this.frame);
        }
        if (this.mountSlot != -1) {
            GameResources.characters2[this.mountSlot].paint(g, this.posX, this.posY + this.drawOffsetY, this.facing, this.frame);
        }
        if (this.shieldSlot != -1) {
            GameResources.shieldAvatars[this.shieldSlot].paint(g, this.posX, this.posY + this.drawOffsetY, this.facing, this.frame);
        }
        if (!isSwordLike) {
            this.drawSkillEffect(g);
        }
        if (this.name != null && Game.world.viewMode != 2) {
            TextRenderer.defaultFont.drawString(g, this.name, this.posX, this.posY - 40, 2);
            if (this.rank > 0) {
                // Each flag row in flg.png is 10 px tall, picked by rank - 14 (rank 15 gives y
                // 10); the row at y 50 marks poison and shows only when rank is not positive.
                g.drawRegion(flagImage, 0, (this.rank - 14) * 10, 11, 10, 0, this.posX, this.posY - 41, 33);
            } else if (this.poisonTicks > 0 || this.poisoned) {
                g.drawRegion(flagImage, 0, 50, 11, 10, 0, this.posX, this.posY - 41, 33);
            }
        }
        if (this.waitingReply) {
            g.setColor(0);
            g.fillRect(this.posX - 16, this.posY - 46, 32, 4);
            g.setColor(0x11C7B4);
            g.fillRect(this.posX - 16, this.posY - 46, this.progress, 4);
            g.setColor(0x33510D);
            g.drawRect(this.posX - 16, this.posY - 46, 32, 4);
        }
        for (int i = 0; i < this.effects.size(); ++i) {
            Effect eff = (Effect) this.effects.elementAt(i);
            eff.paint(g);
        }
    }

    private void drawSkillEffect(Graphics g) {
        // Only weapon types 3 to 7 draw anything, mapped to splash groups 0 to 4.
        int weaponGroup = this.weaponType - 3;
        if (weaponGroup >= 0 && weaponGroup < 5) {
            byte effectIndex = this.hitEffects[this.characterClass][this.attackKind];
            // The class and attack-specific splash shows only during battle; other states use
            // splash 0.
            if (this.state != 2) {
                effectIndex = 0;
            }
            if (this.animIndex == -1) {
                return;
            }
            WaterSplash ws = GameResources.splashes[weaponGroup][effectIndex];
            // The WaterSplash arrays, indexed by [facing][animIndex], give the source x, y, width
            // and height of the region and its offset from the actor's feet.
            g.drawRegion(ws.image, ws.offsetX[this.facing][this.animIndex],
                    ws.offsetY[this.facing][this.animIndex],
                    ws.life[this.facing][this.animIndex],
                    ws.weight[this.facing][this.animIndex],
                    0, this.posX + ws.speedX[this.facing][this.animIndex],
                    this.posY + ws.speedY[this.facing][this.animIndex] + this.drawOffsetY,
                    0);

            if (this.state == 0 || this.state == 1 || this.state == 4) {
                int weaponClass = -1;
                // The glow strength comes from the template index of the first weapon-type item;
                // an index of 1 or less draws no glow.
                for (int i = 0; i < this.equipment.size(); ++i) {
                    Equipment eq = (Equipment) this.equipment.elementAt(i);
                    if (eq.template.type == 3 || eq.template.type == 4 || eq.template.type == 5 || eq.template.type == 6 || eq.template.type == 7) {
                        weaponClass = eq.template.index;
                        break;
                    }
                }
                if (weaponClass <= 1) {
                    return;
                }
                // Each band in light.png is 28 px tall and holds four 7 px frames. Example: index
                // 3 becomes band 2, so the source y is 56 + frameOffsets[frameCursor] * 7.
                weaponClass -= 1;
                if (weaponClass > 3) {
                    weaponClass = 3;
                }
                switch (this.characterClass) {
                    default:
                        break;
                    case 0:
                        int offX = this.posX - 12;
                        int offY = this.posY - 10;
                        switch (this.facing) {
                            case 1:
                                offX = this.posX + 6;
                                offY = this.posY - 5;
                                break;
                            case 2:
                                offX = this.posX + 5;
                                break;
                        }
                        g.drawRegion(lightImage, 0, weaponClass * 28 + this.frameOffsets[this.frameCursor] * 7, 7, 7, 0, offX, offY, 0);
                        break;
                    case 1:
                        // Class 1 places the glow horizontally by facing and uses the splash's own
                        // y offset, so the glow follows the weapon's vertical motion.
                        offX = this.posX + 8;
                        switch (this.facing) {
                            case 1:
                                offX = this.posX - 17;
                                break;
                            case 2:
                                offX = this.posX + 10;
                                break;
                            case 3:
                                offX = this.posX + 2;
                                break;
                        }
                        g.drawRegion(lightImage, 0, weaponClass * 28 + this.frameOffsets[this.frameCursor] * 7, 7, 7, 0, offX,
                                this.posY + 5 + ws.speedY[this.facing][this.animIndex], 0);
                        break;
                    case 2:
                        offX = this.posX - 12;
                        offY = this.posY - 10;
                        switch (this.facing) {
                            case 1:
                                offX = this.posX + 6;
                                offY = this.posY - 5;
                                break;
                            case 2:
                                offX = this.posX + 5;
                                break;
                        }
                        g.drawRegion(lightImage, 0, weaponClass * 28 + this.frameOffsets[this.frameCursor] * 7, 7, 7, 0, offX, offY, 0);
                        break;
                    case 3:
                        offX = this.posX - 12;
                        offY = this.posY - 10;
                        switch (this.facing) {
                            case 1:
                                offX = this.posX + 6;
                                offY = this.posY - 5;
                                break;
                            case 2:
                                offX = this.posX + 5;
                                break;
                        }
                        g.drawRegion(lightImage, 0, weaponClass * 28 + this.frameOffsets[this.frameCursor] * 7, 7, 7, 0, offX, offY, 0);
                        break;
                    case 4:
                        offX = this.posX - 12;
                        offY = this.posY - 10;
                        switch (this.facing) {
                            case 1:
                                offX = this.posX + 2;
                                offY = this.posY - 10;
                                break;
                            case 2:
                                offX = this.posX + 5;
                                break;
                        }
                        g.drawRegion(lightImage, 0, weaponClass * 28 + this.frameOffsets[this.frameCursor] * 7, 7, 7, 0, offX, offY, 0);
                        break;
                }
            }

        }
    }

    /**
     * Draws a preview with plain sprites instead of positioned ones: each layer uses paintPreview,
     * and the weapon image moves down 1 px on frame 1.
     */
    public final void paintAt(Graphics g, short dx, short dy) {
        if (this.clothSlot != -1) {
            GameResources.characters0[this.clothSlot].paintPreview(g, dx, dy, this.frame);
        }
        if (this.hatSlot != -1) {
            GameResources.characters1[this.hatSlot].paintPreview(g, dx, dy, this.frame);
        }
        if (this.mountSlot != -1) {
            GameResources.characters2[this.mountSlot].paintPreview(g, dx, dy, this.frame);
        }
        if (this.shieldSlot != -1) {
            GameResources.shieldAvatars[this.shieldSlot].paintPreview(g, dx, dy, this.frame);
        }
        if (this.weaponType != -1 && this.weaponIndex != -1 &&
                GameResources.weaponAvatars[this.weaponType][this.weaponIndex] != null) {
            AvatarWeapon aw = GameResources.weaponAvatars[this.weaponType][this.weaponIndex];
            int extra = this.frame == 1 ? 1 : 0;
            g.drawImage(aw.image, dx + aw.offsetX, dy + aw.offsetY + extra, 0);
        }
    }

    /**
     * Sets a walking target through moveTo rather than placing the actor directly, unless it is
     * already at that spot.
     */
    public final void setPosition(short x, short y) {
        this.moveTo(x, y);
    }

    public final byte getSkillCode(byte skillType) {
        // Tens digit is the skill type and units digit its level. Example: type 3 at level 2 gives
        // 32.
        return (byte) (skillType * 10 + this.skillLevels[skillType]);
    }

    /**
     * Only class 2 with a skill in slot 3 reduces damage, by a percentage from the skill table at
     * that slot's level, capped at maxMp. Example: 200 damage at 25% gives 50.
     */
    public final int reduceDamage(int dmg) {
        int reduced = 0;
        if (this.characterClass == 2) {
            if (this.slotIds[3] != -1) {
                reduced = dmg * Behaviors.skillValues[this.characterClass][7][this.slotLevels[3]] / 100;
                if (reduced > this.maxMp) {
                    reduced = this.maxMp;
                }
                System.out.println(this.name + " >>> " + reduced);
            }
        }
        return reduced;
    }

    /**
     * Splits the skill code into kind and level, builds the battle Task that state 2 then runs,
     * starts the kind's cooldown and enters battle with the animation reset. The outcome's damage
     * is scaled by the task priority, made non-negative, and lowered by the other actor's
     * reduceDamage when that actor's invulnerable is 0; outcome is changed in place.
     */
    public final void receiveAttack(Actor attacker, AttackResult outcome, byte skillCode) {
        this.attackKind = (byte) (skillCode / 10);
        this.battle = Behaviors.createTask((int) this.attackKind, (int) this.characterClass);
        this.cooldowns[this.attackKind] = Behaviors.getCooldown(this.attackKind, this.characterClass);
        this.battle.setPriority(skillCode % 10);
        System.out.println(outcome.damage + " <>>>> " + this.attackKind);
        this.target = attacker;
        this.hitTimes[this.attackKind] = System.currentTimeMillis();
        this.state = 2;
        outcome.damage *= this.battle.getPriority();
        if (outcome.damage < 0) {
            outcome.damage = (short) -outcome.damage;
        }
        this.damageDealt = outcome.damage;
        if (attacker.invulnerable == 0) {
            System.out.println(this.damageDealt + " TRUOC KHI TRU " + this.name);
            this.damageDealt -= attacker.reduceDamage(this.damageDealt);
            System.out.println(this.damageDealt + " SAU KHI TRU " + this.name);
        }
        this.resultKind = outcome.kind;
        this.frameIndex = 0;
    }

    /**
     * Class 0 with skill 4 learned pierces armor when a 0 to 99 roll is below the table percentage
     * for its level; it returns 0 on a pierce and -1 otherwise.
     */
    private int rollArmorPierce() {
        Random rand = new Random(System.currentTimeMillis());
        switch (this.characterClass) {
            default:
                break;
            case 0:
                int percent;
                if (this.skillLevels[4] > 0 && (percent = rand.nextInt(100)) < Behaviors.skillValues[0][4][this.skillLevels[4]]) {
                    System.out.println(percent + " >>> PHAN TRAM XUYEN GIAP");
                    return 0;
                }
                break;
        }
        return -1;
    }

    /**
     * Template types map to slots: 0 hat, 1 cloth, 2 shield, 3 to 7 weapon type and index. A later
     * item of the same type overwrites an earlier one.
     */
    public final void setEquipment(Vector items) {
        this.equipment = items;
        for (int i = 0; i < items.size(); ++i) {
            Equipment eq = (Equipment) items.elementAt(i);
            if (eq.template.type == 0) {
                this.hatSlot = eq.template.index;
            }
            if (eq.template.type == 1) {
                this.clothSlot = eq.template.index;
            }
            if (eq.template.type == 2) {
                this.shieldSlot = eq.template.index;
            }
            if (eq.template.type == 3 || eq.template.type == 4 || eq.template.type == 5 || eq.template.type == 6 || eq.template.type == 7) {
                this.weaponType = eq.template.type;
                this.weaponIndex = eq.template.index;
            }
        }
        if (this.hp <= 0) {
            this.state = 3;
        }
    }

    /**
     * The old inventory vector is emptied before skills replaces it.
     */
    public final void setStats(int[] values, Vector skills) {
        this.statValues = values;
        this.inventory.removeAllElements();
        this.inventory = skills;
    }

    public final int countStats() {
        int cnt = 0;
        // Index 0 is left out of the count, which feeds isBagFull.
        for (int i = 1; i < this.statValues.length; ++i) {
            if (this.statValues[i] != 0) {
                ++cnt;
            }
        }
        return cnt;
    }

    public final int getAttackPower() {
        short lvl = this.level;
        // boost always evaluates to 0, so the attack power equals level.
        short boost = (short) (0 / 100);
        return lvl + boost;
    }

    public final AttackResult computeAttack(Actor other, byte skillCode) {
        byte kind = (byte) (skillCode / 10);
        int pow = Behaviors.getPower(kind, skillCode % 10, this.characterClass);
        AttackResult res = new AttackResult();
        int baseAtk = this.getAttackPower();
        // Armor is subtracted unless a class 0 pierce roll succeeds, and the result has a floor of
        // 5.
        baseAtk -= other.armor;
        if (this.rollArmorPierce() >= 0 && this.characterClass == 0) {
            baseAtk = this.getAttackPower();
        }
        if (baseAtk < 5) {
            baseAtk = 5;
        }
        // The random value is added to 90 as a percent. Example: base 40 with 10 added gives 40.
        int fluct = Actor.random(20);
        int raw = baseAtk * (90 + fluct) / 100;
        // Elements form a cycle of five: the one two steps ahead takes +25% and the one three
        // ahead takes -25%. Example: element 1 beats 3 (40 becomes 50) and is weak against 4.
        if ((this.element + 2) % 5 == other.element) {
            raw += 25 * raw / 100;
        } else if ((this.element + 3) % 5 == other.element) {
            raw -= 25 * raw / 100;
        }
        if (raw <= 0) {
            raw = 1;
        }
        // pow is a percentage. Example: 50 at pow 120 gives 60, which a critical doubles to 120.
        int finalDmg = raw * pow / 100;
        if (finalDmg <= 0) {
            finalDmg = 1;
        }
        boolean critical = this.isCritical();
        boolean blocked = this.isBlocked(other);
        // Only kind 0 can be blocked, and a block wins over a critical, leaving 0 damage.
        if (kind != 0) {
            blocked = false;
        }
        if (blocked) {
            res.kind = 1;
            res.damage = 0;
        } else if (critical) {
            res.kind = 2;
            res.damage = (short) (finalDmg << 1);
        } else {
            res.kind = 0;
            res.damage = (short) finalDmg;
        }
        // Rolled again on its own, so the reported pierce can differ from the roll used for armor
        // above.
        res.pierce = this.rollArmorPierce();
        return res;
    }

    public final void applyStat(StatEntry entry) {
        // hp sets both current and max hp; unknown keys are ignored, and bp and sp are cut to
        // short.
        if (entry.key.equals("hp")) {
            this.maxHp = this.hp = entry.value;
        }
        if (entry.key.equals("mp")) {
            this.maxMp = entry.value;
        }
        if (entry.key.equals("bp")) {
            this.bonusPower = (short) entry.value;
        }
        if (entry.key.equals("sp")) {
            this.bonusSpeed = (short) entry.value;
        }
    }

    /**
     * ids[i] maps to equipIds[i], so ids may hold at most 7 entries and levels must be at least as
     * long. A positive id adds an effect only if none with that id exists, with levels[i] as its
     * duration, so existing effects are not refreshed.
     */
    public final void applyEffects(byte[] ids, short[] levels) {
        for (int i = 0; i < ids.length; ++i) {
            if (ids[i] <= 0) {
                if (this.hasEffect(equipIds[i])) {
                    this.removeEffect(equipIds[i]);
                }
                continue;
            }
            if (!this.hasEffect(ids[i])) {
                Effect fx = new Effect(this.posX, this.posY, ids[i]);
                fx.setDuration(levels[i]);
                this.effects.addElement(fx);
            }
        }
    }

    static {
        // Both images load once per class; a load failure is ignored and leaves them null.
        try {
            if (flagImage == null) {
                flagImage = Image.createImage("/flg.png");
                lightImage = Image.createImage("/light.png");
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * CharacterData fields go to Player fields whose names do not match (data.hp becomes the x
     * position, data.attack the max hp); keep this pairing when changing either side.
     * characterClass must be 0 to 4 for the bodyTypes lookup.
     */
    public final void loadProfile(CharacterData data) {
        this.mountSlot = data.strength;
        this.targetX = data.hp;
        this.posX = this.targetX;
        this.targetY = data.mp;
        this.posY = this.targetY;
        this.name = data.name;
        this.maxHp = data.attack;
        this.hp = this.maxHp;
        this.baseDefense = data.defense;
        this.characterClass = data.vitality;
        this.bodySize = bodyTypes[this.characterClass];
        this.maxMp = data.exp;
        this.mpBase = data.gold;
        // The slot arrays take the data's arrays themselves, and slotCounts also serve as the
        // effect durations.
        this.slotIds = data.equipTypes;
        this.slotCounts = data.equipIds;
        this.applyEffects(this.slotIds, this.slotCounts);
        // A positive poison count sets the poisoned flag, and nothing here clears it.
        this.poisonTicks = data.maxHp;
        if (this.poisonTicks > 0) {
            this.poisoned = true;
        }
        this.rank = data.intellect;
        this.armor = data.maxMp;
        this.baseAgility = data.agility;
        this.element = (byte) data.money;
        if (this.hp <= 0) {
            this.state = 3;
        }
    }

    public final boolean applyTo(int itemId) {
        // Accepts only tableMode 0, with rows of {item id, limit, count}. The first row with a
        // matching id counts up until it reaches its limit. Example: {17, 5, 2} becomes 3 and sets
        // statusText to "3/5".
        if (this.table == null || !this.tableActive || this.tableMode != 0) {
            return false;
        }
        for (int i = 0; i < this.table.length; ++i) {
            if (itemId != this.table[i][0]) continue;
            if (this.table[i][2] >= this.table[i][1]) {
                return false;
            }
            int[] arrn = this.table[i];
            arrn[2] = arrn[2] + 1;
            this.statusText = this.table[i][2] + "/" + this.table[i][1];
            return true;
        }
        return false;
    }

    public final boolean tryConsumeItem(int itemId) {
        // Same counting for tableMode 2, but the item id is at index 2 and the count at index 3,
        // with the limit still at index 1.
        if (this.table == null || !this.tableActive || this.tableMode != 2) {
            return false;
        }
        for (int i = 0; i < this.table.length; ++i) {
            if (itemId != this.table[i][2]) continue;
            if (this.table[i][3] >= this.table[i][1]) {
                return false;
            }
            int[] arrn = this.table[i];
            arrn[3] = arrn[3] + 1;
            this.statusText = this.table[i][3] + "/" + this.table[i][1];
            return true;
        }
        return false;
    }
}
