/*
 * Builds tooltip text for an item, with lines prefixed "x0" or "x1", which TipPopup strips to pick
 * the regular or highlight font. Category 3 items describe their stats Menu and list only the
 * stats that allowedStats permits for its statGroup. Equipped category 4 items instead describe
 * slot data from Resources plus the player's counts.
 */
package unnamed;

public final class ItemInfo {
	public byte category = 3;
	public short statIndex;
	public byte slot;
	public Menu stats;
	/**
	 * Per-stat values set by loadFrom, indexed like STAT_NAMES; while null, describeDetailed omits
	 * the whole stat block.
	 */
	private short[] durability;
	private short maxDurability;
	public boolean equipped = false;
	private static String[] STAT_NAMES = {"Tấn công", "Phòng thủ", "Né tránh", "Chính xác", "Chí mạng",
									"Chỉ số 5", "Chỉ số 6", "Chỉ số 7", "Chỉ số 8", "Chỉ số 9"};
	public boolean dirty = false;

	// which stats are shown for each stat group
	private boolean[][] allowedStats = {
			{false,true,true,true,false,false,false,false,false,false},
			{false,true,true,true,false,false,false,false,false,false},
			{false,true,true,true,false,false,false,false,false,false},
			{true,false,false,true,true,false,false,false,false,false},
			{true,false,false,true,true,false,false,false,false,false},
			{true,false,false,true,true,false,false,false,false,false},
			{true,false,false,true,true,false,false,false,false,false},
			{true,false,false,true,true,false,false,false,false,false},
			{false,true,false,true,true,false,false,false,false,false},
			{false,true,false,true,true,false,false,false,false,false},
			};


	/**
	 * Returns an empty string unless category is 3.
	 */
	public final String describeDetailed(boolean shop) {
		String str = "";
		if (category != 3) {
			return str;
		}
		str += "\n" + stats.name;
		// Gender -1 and 0 print nothing; 1 prints "Nam", and any other value prints "Nữ".
		if (stats.gender != -1 && stats.gender != 0) {
			str += "\n";
			str += stats.gender == 1 ? "Nam" : "Nữ";
		}
		if (shop) {
			// Resale price is a quarter of price by integer division, so 100 gives 25 and 10 gives
			// 2.
			str += "\nx1Giá bán lại: " + (stats.price / 4) + "$";
		}
		if (stats.requiredLevel != -1) {
			str += "\nx1Yêu cầu lv: " + stats.requiredLevel;
		}
		if (durability != null) {
			str += "\nx1Độ bền: " + maxDurability;
			for (int i = 0; i < 10; i++) {
				if (allowedStats[stats.statGroup][i]) {
					str += "\nx1" + STAT_NAMES[i]+ ": " + durability[i];
				}
			}
		}
		return str;
	}
	public final void loadFrom(AttributeList attrList) {
		durability = attrList.values;
		maxDurability = attrList.durability;
		dirty = true;
	}
	public final String describeBasic() {
		String str = "";
		if (category == 3) {
			str += "\n" + stats.name;
			if (stats.gender != -1 && stats.gender != 0) {
				str += "\n";
				str += stats.gender == 1 ? "Nam" : "Nữ";
			}
			str += "\nx1Giá: " + stats.price + "$";
			if (stats.requiredLevel != -1) {
				str += "\nx1Yêu cầu lv: " + stats.requiredLevel;
			}
			str += "\nx1Độ bền: " + stats.durability;
			if (stats.classIndex != -1) {
				str += "\nx1Dành cho: " + CharacterClass.all[stats.classIndex].name;
			}
			for (int i = 0; i < 10; i++) {
				if (allowedStats[stats.statGroup][i]) {
					str += "\nx1" + STAT_NAMES[i]+ ": " + stats.bonuses[i];
				}
			}
		}
		// This discards any text built above and starts a fresh "x0"-titled description for the
		// slot.
		if (category == 4 && equipped) {
			str = "x0" + Resources.itemNames[slot];
			str += "\nx1Giá: " + Resources.itemInfos[slot].price + "$";
			str += "\nx1Tăng " + Resources.itemInfos[slot].amount + " " + Resources.statNames[slot];
			int val1 = GameCanvas.game.player.itemCounts[slot];
			int val2 = GameCanvas.game.inventory.pendingCounts[slot];
			// val2 is the inventory's pending count; for example, 3 owned and 2 pending shows
			// "3+2".
			if (val2 == 0) {
				str += "\nĐang có: " + val1 + " cái.";
			} else {
				str += "\nĐang có: " + val1 + "+" + val2 + " cái.";
			}
			// The cap note appears once owned plus pending reaches 99.
			if (val1 + val2 >= 99) {
				str += "\n(tối đa)";
			}
		}
		return str;
	}
}
