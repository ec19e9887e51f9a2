/*
 * Builds the multi-line text that describes an item. describe uses template values (price,
 * durability, class, template stats), while describeSell shows a quarter-price resale and the
 * per-instance values stored by load. Lines start with "x0" or "x1", which Tooltip strips to
 * choose a font, and statMask selects which of the ten stat names are listed for each template
 * kind. Type 3 produces template text; in describe, an equipped type 4 item produces potion text
 * instead, using ResourceLoader tables and the counts the player has and has pending.
 */
package unnamed;

public final class ItemDescriptor {
   /**
    * describe produces text only for type 3 or an equipped type 4; any other value yields an empty
    * string.
    */
   public byte type = 3;
   public short slotIndex;
   public short itemId;
   public byte potionType;
   public ItemTemplate template;
   /**
    * Ten values indexed like statNames; null until load runs, and while null describeSell omits
    * durability and stats.
    */
   private short[] durabilities;
   private short maxDurability;
   public boolean equipped = false;
   private static String[] statNames = new String[]{"Tấn công", "Phòng thủ", "Né tránh", "Chính xác", "Chí mạng", "Chỉ số 5", "Chỉ số 6", "Chỉ số 7", "Chỉ số 8", "Chỉ số 9"};
   public boolean loaded = false;
   // Which stats are shown for each item category
   private boolean[][] statMask;

   /**
    * Rows 0–2 show stats 1–3, rows 3–7 show stats 0, 3 and 4, and rows 8–9 show stats 1, 3 and 4;
    * template.kind must be 0–9 to index this table.
    */
   public ItemDescriptor() {
      boolean[] row0 = new boolean[10];
      row0[1] = true;
      row0[2] = true;
      row0[3] = true;
      boolean[] row1 = new boolean[10];
      row1[1] = true;
      row1[2] = true;
      row1[3] = true;
      boolean[] row2 = new boolean[10];
      row2[1] = true;
      row2[2] = true;
      row2[3] = true;
      boolean[] row3 = new boolean[10];
      row3[0] = true;
      row3[3] = true;
      row3[4] = true;
      boolean[] row4 = new boolean[10];
      row4[0] = true;
      row4[3] = true;
      row4[4] = true;
      boolean[] row5 = new boolean[10];
      row5[0] = true;
      row5[3] = true;
      row5[4] = true;
      boolean[] row6 = new boolean[10];
      row6[0] = true;
      row6[3] = true;
      row6[4] = true;
      boolean[] row7 = new boolean[10];
      row7[0] = true;
      row7[3] = true;
      row7[4] = true;
      boolean[] row8 = new boolean[10];
      row8[1] = true;
      row8[3] = true;
      row8[4] = true;
      boolean[] row9 = new boolean[10];
      row9[1] = true;
      row9[3] = true;
      row9[4] = true;
      this.statMask = new boolean[][]{row0, row1, row2, row3, row4, row5, row6, row7, row8, row9};
   }

   public final String describeSell(boolean showResale) {
      String text = "";
      if (this.type == 3) {
         String bonus = "";
         if (this.template.upgradeLevel > 0) {
            bonus = bonus + "+" + this.template.upgradeLevel;
         }

         text = text + "\n" + this.template.name;
         // Gender -1 and 0 add no line; 1 shows Nam and any other value Nữ.
         if (this.template.gender != -1 && this.template.gender != 0) {
            text = text + "\n" + (this.template.gender == 1 ? "Nam" : "Nữ");
         }

         // The bonus follows a space on the current line, so at upgrade level 0 the line ends with
         // a trailing space.
         text = text + " " + bonus;
         if (showResale) {
            // Resale is a quarter of the price with integer division. For example, a price of 250
            // sells for 62, and 3 sells for 0.
            text = text + "\nx1Giá bán lại: " + this.template.price / 4 + "$";
         }

         if (this.template.requiredLevel != -1) {
            text = text + "\nx1Yêu cầu lv: " + this.template.requiredLevel;
         }

         if (this.durabilities != null) {
            text = text + "\nx1Độ bền: " + this.maxDurability;

            // Every index enabled in the mask must exist in durabilities, since it is read
            // directly.
            for(int stat = 0; stat < 10; ++stat) {
               if (this.statMask[this.template.kind][stat]) {
                  text = text + "\nx1" + statNames[stat] + ": " + this.durabilities[stat];
               }
            }
         }
      }

      return text;
   }

   /**
    * Keeps data.durabilities as the same array, not a copy.
    */
   public final void load(Attributes data) {
      this.durabilities = data.durabilities;
      this.maxDurability = data.maxDurability;
      this.loaded = true;
   }

   public final String describe() {
      String text = "";
      if (this.type == 3) {
         String bonus = "";
         if (this.template.upgradeLevel > 0) {
            bonus = bonus + "+" + this.template.upgradeLevel;
         }

         text = text + "\n" + this.template.name;
         if (this.template.gender != -1 && this.template.gender != 0) {
            text = text + (this.template.gender == 1 ? "\nNam" : "\nNữ");
         }

         text = text + " " + bonus;
         text = text + "\nx1Giá: " + this.template.price + "$";
         if (this.template.requiredLevel != -1) {
            text = text + "\nx1Yêu cầu lv: " + this.template.requiredLevel;
         }

         text = text + "\nx1Độ bền: " + this.template.durability;
         if (this.template.classId != -1) {
            // The class name is looked up by classId, then by the shared ClassInfo.current index.
            text = text + "\nx1Dành cho: " + ClassInfo.table[this.template.classId][ClassInfo.current].name;
         }

         for(int stat = 0; stat < 10; ++stat) {
            if (this.statMask[this.template.kind][stat]) {
               text = text + "\nx1" + statNames[stat] + ": " + this.template.stats[stat];
            }
         }
      }

      System.out.println(this.potionType + " LOAI POTION LA");
      // An equipped potion replaces any text built above. potionType indexes itemNames, events,
      // statTypeNames, stats and popup.itemCounts, so it must be valid for all five.
      if (this.type == 4 && this.equipped) {
         String potionText = "x0" + ResourceLoader.itemNames[this.potionType];
         potionText = potionText + "\nx1Giá: " + ResourceLoader.events[this.potionType].price + "$";
         // An amount of 80 or more adds a stat-boost line, 0 and -1 each add a fixed line, and
         // amounts from 1 to 79 or below -1 add no effect line.
         if (ResourceLoader.events[this.potionType].amount >= 80) {
            potionText = potionText + "\nx1Tăng " + ResourceLoader.events[this.potionType].amount + " " + ResourceLoader.statTypeNames[this.potionType];
         } else if (ResourceLoader.events[this.potionType].amount == 0) {
            potionText = potionText + "\nx1Khăn đeo dùng khi đánh nhau.";
         } else if (ResourceLoader.events[this.potionType].amount == -1) {
            potionText = potionText + "\nx1Dịch chuyển tức thời về làng.";
         }

         // For example, 97 owned and 2 pending prints "97+2", and since 97+2 reaches 99 the
         // maximum marker is added.
         int owned = Game.scene.mainChar.stats[this.potionType];
         int pending = Game.scene.popup.itemCounts[this.potionType];
         if (pending == 0) {
            text = potionText + "\nĐang có: " + owned + " cái.";
         } else {
            text = potionText + "\nĐang có: " + owned + "+" + pending + " cái.";
         }

         if (owned + pending >= 99) {
            text = text + "\n(tối đa)";
         }
      }

      return text;
   }
}
