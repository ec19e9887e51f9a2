/*
 * One hotkey slot that holds a skill (slotType 1), a potion (slotType 2) or nothing (-1).
 * paintSlot draws the icon and, while a cooldown runs, a shaded box whose height shrinks as time
 * passes. Potion slots also print a number from mainChar.stats beside the icon.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class QuickSlot {
    /**
     * Maps a level to one of five icon rows per skill: levels 1 to 4 and 6 to 9 give rows 1 to 4,
     * and levels 0 and 5 give row 0. The level must be between 0 and 9.
     */
    public static final int[] position = new int[10];
    public byte slotType = -1;
    private byte itemIndex;
    private byte potionIndex;
    private byte level;

    static {
        position[1] = 1;
        position[2] = 2;
        position[3] = 3;
        position[4] = 4;
        position[6] = 1;
        position[7] = 2;
        position[8] = 3;
        position[9] = 4;
    }

    /**
     * Stores the icon row rather than the level, so level 7 is kept as 2.
     */
    public final void set(int id, int level) {
        slotType = (byte) 1;
        itemIndex = (byte) id;
        this.level = (byte) position[level];
    }

    public final void paintSlot(Graphics g, int x, int y) {
        if (slotType != (byte) -1) {
            long current;
            int actualH;
            if (slotType == (byte) 1) {
                current = System.currentTimeMillis() - Game.gameScreen.mainChar.lastHitTimes[itemIndex];
                // Shade the part of the slot that is still cooling down
                if (current < Game.gameScreen.mainChar.buffEndTimes[itemIndex]) {
                    actualH = (int) ((current * 20) / Game.gameScreen.mainChar.buffEndTimes[itemIndex]);
                    g.setColor(3684408);
                    g.fillRect(x - 2, (y - 2) + actualH, 20, 20 - actualH);
                }
                // Skill icons form one column with five 20 px rows per skill: skill 2 at row 3
                // starts at y = (2*5+3)*20 = 260.
                g.drawRegion(ResourceLoader.skillIcon, 0, ((itemIndex * 5) + level) * 20, 20, 20, 0, x - 2, y - 1, 0);
            }

            if (slotType == 2) {
                try {
                    current = System.currentTimeMillis() - Game.gameScreen.mainChar.cooldowns[potionIndex];
                    if (current < Game.gameScreen.mainChar.timers[potionIndex]) {
                        actualH = (int) ((current * 20) / Game.gameScreen.mainChar.timers[potionIndex]);
                        g.setColor(3684408);
                        g.fillRect(x - 2, (y - 2) + actualH, 20, 20 - actualH);
                    }
                    // Potion icons are 16 px rows, so potion 3 starts at y 48.
                    g.drawRegion(ResourceLoader.potionIcon, 0, (potionIndex << 4), 16, 16, 0, x, y, 0);
                    Renderer.smallFonts[3].draw(g, new StringBuffer(String.valueOf(Game.gameScreen.mainChar.stats[potionIndex])).toString(), x + 16, y + 9, 1);
                } catch (Exception e) {
                    System.out.println(new StringBuffer().append(" NULL POTIONS ").append(potionIndex).toString());
                    e.printStackTrace();
                }
            }
        }
    }

    public final byte getItemIndex() {
        return this.itemIndex;
    }

    public final byte getPotionIndex() {
        return this.potionIndex;
    }

    public final void setPotion(int potionId) {
        slotType = (byte) 2;
        potionIndex = (byte) potionId;
    }

    public final void clear() {
        slotType = (byte) -1;
    }
}
