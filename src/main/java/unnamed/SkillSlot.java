/*
 * One slot drawn as a 16-pixel icon with a shrinking dark shade while its timer runs, reading
 * times and counts from Game.scene.mainChar. state -1 draws nothing. assign sets state 1 with slot
 * and skillIndex, and setSkill sets state 2 with skillSlot; clear returns it to -1.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SkillSlot
{
  private byte   slot;
  private byte   skillIndex;

  public byte   state    = -1;
  private byte  skillSlot;
  /**
   * Maps 0..9 to 0..4, index mod 5; assign with an index above 9 throws.
   */
  public static final int[] stepTable = new int[] {0, 1, 2, 3, 4, 0, 1, 2, 3, 4};

  public final void assign(int slot, int skillIndex)
  {
    state = 1;
    this.slot = (byte)slot;
    this.skillIndex = (byte)stepTable[skillIndex];
  }

  public final void draw(Graphics g, int x, int y)
  {
    if(state == -1)return;
    if(state == 1)
    {
      long diff;
      if((diff = System.currentTimeMillis() - Game.scene.mainChar.skillStartTimes[slot]) < Game.scene.mainChar.skillDurations[slot])
      {
        // h grows from 0 toward 20 over the duration, so the shade shrinks from the top. With a
        // duration of 2000 and diff of 500, h is 5 and the shade is 15 high from y+3.
        int h = (int)(diff * 20L / Game.scene.mainChar.skillDurations[slot]);
        g.setColor(0x383838);
        g.fillRect(x - 2, (y - 2) + h, 20, 20 - h);
      }
      // Selects a row of 16-pixel icons, five per slot: slot 2 with skillIndex 3 gives row 13, at
      // y 208.
      int offset = slot * 5 + skillIndex;
      g.drawRegion(ResourceLoader.skillIcon, 0, offset << 4, 16, 16, 0, x, y, 0);
    }
    if(state == 2)
    {
      long diff;
      if((diff = System.currentTimeMillis() - Game.scene.mainChar.lastUseTime[skillSlot]) < Game.scene.mainChar.potionDurations[skillSlot])
      {
        int h = (int)(diff * 20L / Game.scene.mainChar.potionDurations[skillSlot]);
        g.setColor(0x383838);
        g.fillRect(x - 2, (y - 2) + h, 20, 20 - h);
      }
      g.drawRegion(ResourceLoader.potionIcons, 0, skillSlot << 4, 16, 16, 0, x, y, 0);
      // Draws the stats value for skillSlot just right of the icon.
      Fonts.numbers[3].drawString(g, String.valueOf(Game.scene.mainChar.stats[skillSlot]), x + 16, y + 9, 1);
    }
  }

  public final byte getSlot()
  {
    return slot;
  }

  public final byte getSkillIndex()
  {
    // Returns skillSlot as set by setSkill, not the skillIndex that assign stores.
    return skillSlot;
  }

  public final void setSkill(int skillIndex)
  {
    state = 2;
    skillSlot = (byte)skillIndex;
  }

  public final void clear()
  {
    // Only state changes; the old indices stay but draw ignores them.
    state = -1;
  }
}
