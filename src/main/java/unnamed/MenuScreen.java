/*
 * Runs the tabbed game menu: a shop grid, the inventory, equipment slots, stat points, skills,
 * character info, party, quest, a player-to-player trade screen, a storage screen and an item
 * imbuing screen, each with its own cursor and scroll state kept in this class's fields. A caller
 * opens it with a starting tab and a trade flag. It then calls update to act on Game.keyPressed
 * and Game.held, tick to count down the tooltip delay and ease the list scrolls, and paint to draw
 * the panel and its softkeys. A cursor move in update marks the state dirty, which hides the
 * tooltip and lets tick show a fresh one for the cursor cell ten calls later, placed with the
 * panel offset the last paint stored. Choices go to the server through PacketSender and Packet,
 * while shop purchases wait in itemCounts, pendingItems and soldItems until the close key is
 * handled.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * All menu state lives in instance fields that the tabs share, so switching tabs leaves each tab's
 * cursor where it was last left.
 */
public final class MenuScreen {

    /**
     * Gate for paint and for the scroll step at the end of tick; update has no check of its own on
     * this flag.
     */
    private boolean open;
    /**
     * Current tab, the index into tabNames and tabIcons. Left and right on the header cycle it
     * between minTab and maxTab, wrapping at either end. Tabs 8 to 10 lie outside both ranges that
     * open sets, so they are reached only through open's tabIdx argument.
     */
    private int tab;
    private int minTab;
    private int maxTab;
    private static String[] tabNames = {
        "Gian hàng", "Hành trang", "Trang bị", "Tiềm năng",
        "Kỹ năng", "Thông tin", "Nhóm", "Nhiệm vụ", "Trao đổi",
        "Kho đồ", "Luyện đồ"
    };
    /**
     * Five eased vertical scrolls share these parallel arrays: slot 0 is the inventory (tab 1), 1
     * the shop (tab 0), 2 character info (tab 5), 3 the party (tab 6) and 4 the quest (tab 7).
     * update sets scrollTarget, updateScroll moves scrollPos toward it, and paint shifts the
     * drawing up by scrollPos.
     */
    private int scrollCount;
    private int[] scrollTarget;
    private int[] scrollPos;
    /**
     * Keeps only the leftover 0..15 sixteenths of a pixel between easing steps.
     */
    private int[] scrollVel;
    /**
     * Scratch value, four times the remaining gap, recomputed on each step.
     */
    private int[] scrollAccel;
    /**
     * Upper bound for scrollTarget, and the divisor that places the scrollbar thumb.
     */
    private int[] scrollMax;
    /**
     * Left softkey text for most tabs. In trade mode update switches it between "Mua" on tab 0 and
     * "Bán" on tab 1, and close restores it.
     */
    private String leftLabel = "Chọn";
    private String rightLabel = "Đóng";
    /**
     * Set by open. It selects the shop range of tabs, makes select in the inventory sell instead
     * of use, and makes the close key send the shop purchases.
     */
    private boolean isTrade;
    /**
     * Screen position of the panel's top-left corner, recomputed by every paint. Tooltip code adds
     * it to cell coordinates, so tooltips use the position from the last painted frame.
     */
    private int offsetX;
    private int offsetY;
    // khung nền cho từng tab
    private static byte[] tabIcons = {0, 0, 1, 2, 3, 0, 0, 0, 0, 0, 4};
    /**
     * Skill tab scrolls: scrollX slides the row of skill icons sideways and scrollY lifts the
     * description text by 0 or 12. Unlike the scrollPos slots, they are eased inside paintSkills,
     * so they only move while that tab is drawn.
     */
    private int scrollX = 0;
    private int scrollXTarget = 0;
    private int scrollXDelta = 0;
    private int scrollXVel;
    private int scrollY = 0;
    private int scrollYTarget = 0;
    private int scrollYDelta = 0;
    private int scrollYVel;
    /**
     * Y of each number on the potential tab. Row 0 is the unspent points, and rows 1 to 5 are
     * strength, agility, vitality, intelligence and luck in the order paintPotential draws them.
     */
    private static int rowY[] = new int[]{32, 51, 70, 89, 108, 127};
    /**
     * Potential tab cursor, 0 to 4, and the stat index passed to sendAddPotential. Its box is
     * drawn at statCursor * 19 + 47, which covers rowY[statCursor + 1]; for example, 0 gives 47,
     * over the strength row at 51.
     */
    private int statCursor;
    /**
     * Set whenever a cursor moves. At the end of update it hides the tooltip and restarts
     * actionDelay at 10, so the new cell's tooltip appears after ten tick calls.
     */
    private boolean dirty = false;
    /**
     * Selected skill on tab 4, wrapped between 0 and skillCount() - 1. Indices 3, 4 and 5 count as
     * buffs in isBuffSkill.
     */
    int skillIndex;
    boolean locked = false;
    /**
     * Equipment slot positions as [side][slot]. Side 0 is the left column at x 5 and side 1 the
     * right column at x 106, and the slots step down 21 pixels from y 32.
     */
    private int slotX[][] = new int[][]{{5, 5, 5, 5, 5}, {106, 106, 106, 106, 106}};
    private int slotY[][] = new int[][]{{32, 53, 74, 95, 116}, {32, 53, 74, 95, 116}};
    /**
     * Equipment cursor. equipRow picks the side (the first index of slotX and equipped) and is
     * toggled by left and right; equipCol picks the slot down that side and is moved by up and
     * down.
     */
    private int equipRow;
    private int equipCol;
    /**
     * Filled only by setEquipment. Slots it does not assign stay null and draw as empty.
     */
    private ItemDescriptor[][] equipped = new ItemDescriptor[2][5];
    /**
     * 0 means the header has the cursor and left/right switch tabs; 1 means the tab's content has
     * it. In most tabs, moving up past the first row sets it back to 0.
     */
    int focus = 0;
    /**
     * Countdown read by tick. The tick that brings it to 0 shows the tooltip for the current cell,
     * so update's values of 10 after a move and 2 after a potion buy set how soon the tooltip
     * appears.
     */
    int actionDelay = 0;
    /**
     * Inventory grid cursor on tab 1: six columns by cursorMax rows. Cells are numbered in the
     * order paintInventory lays items out.
     */
    private int cursorCol;
    private int cursorRow;
    private int cursorMax = 7;
    /**
     * Selected member on tab 6. Rows are 32 pixels tall, both in paintParty and in the scroll
     * target.
     */
    int partyIndex;
    /**
     * Storage tab cursor (tab 9). Columns 0 to 2 are the bag side and 3 to 5 the storage side;
     * rows run 0 to 6.
     */
    private int partyCol;
    private int partyRow;
    /**
     * Eased vertical scroll of the storage grid, stepped inside paintStorage.
     */
    private int partyScrollTarget;
    private int partyScrollPos = 0;
    /**
     * Shop grid cursor on tab 0, six columns by bagRows rows. The matching list index is bagRow *
     * 6 + bagCol.
     */
    private int bagCol;
    private int bagRow;
    private int bagRows = 15;
    /**
     * Trade tab: the bag-strip position saved when the cursor moves up out of row 4, restored when
     * it moves back down.
     */
    private int lastFocusIndex;
    /**
     * Cursor for the trade and imbue tabs, reset by open. column is the row: 0 to 3 is the trade
     * grid and 4 the bag strip. itemIndex is the position along that row.
     */
    int itemIndex;
    int column;
    /**
     * Trade tab: true when the bag item under the cursor is already in tradeOffer. It picks the
     * middle softkey text, and it lets select take an item back even when the offer is full.
     */
    private boolean isEquipped;
    /**
     * Imbue tab: true when the strip entry under the cursor is already placed. It picks the middle
     * softkey text.
     */
    private boolean isSelected = false;
    /**
     * Picture of the item placed for imbuing, drawn in the middle of tab 10. Because it is static,
     * it outlives a single menu until the imbue state is cleared.
     */
    static Image menuImage;
    /**
     * Per stack type, how many units are being bought in this shop visit. open makes a new zeroed
     * array each time, and the close key turns these counts into purchase entries.
     */
    public int[] itemCounts;
    /**
     * Equipment chosen in the shop but not yet sent. It is drawn after bag items in the inventory
     * and emptied when the menu closes.
     */
    public Vector pendingItems;
    /**
     * ItemRef entries drawn after gems in the inventory grid; returning one refunds its full
     * price. In bead mode the whole list is sent with sendItemList on close and then emptied.
     */
    public Vector soldItems = new Vector();
    /**
     * When true, the shop list holds ItemRef entries drawn from gemIcons instead of ItemDescriptor
     * entries. It is cleared after a bead-mode shop closes.
     */
    public static boolean isBeadMode;
    /**
     * Here partyScrollVel holds four times the remaining gap and partyScrollAccel keeps the 0..15
     * remainder, the other way round from the other eased scrolls.
     */
    private int partyScrollVel;
    private int partyScrollAccel;
    /**
     * Horizontal scroll of the bag strip, shared by the trade and imbue tabs and eased inside
     * paintTrade and paintImbue. open resets all four.
     */
    int scrollPixel = 0;
    int scrollPixelTarget = 0;
    private int scrollPixelDelta = 0;
    private int scrollPixelVel;
    // hàng biểu tượng trong ResourceLoader.potionIcons cho từng loại vật phẩm xếp chồng
    private static byte[] skillIcons = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 10, 10};
    /**
     * Quest tab scroll limit, set by computeQuestScroll. It stays 0 until that method runs, which
     * keeps the quest text from scrolling down.
     */
    private int maxScroll = 0;

    /**
     * Sets up the five scroll slots. The inventory has 7 rows of which 5 fit the 90-pixel view, so
     * its limit is (7 - 5) * 18 = 36. The shop has 15 rows, giving (15 - 5) * 18 = 180.
     */
    public MenuScreen() {
        scrollCount = 5;
        scrollTarget = new int[scrollCount];
        scrollPos = new int[scrollCount];
        scrollVel = new int[scrollCount];
        scrollAccel = new int[scrollCount];
        scrollMax = new int[scrollCount];
        scrollMax[0] = (cursorMax - 5) * 18; //hành trang
        scrollMax[1] = (bagRows - 5) * 18; //gian hàng
        scrollMax[2] = 50; //thông tin nhân vật
        scrollMax[3] = 72; //thông tin nhóm
        scrollMax[4] = 50; //nhiệm vụ
    }

    /**
     * Counts the wrapped lines of quest name, description and reward at width 100, and allows 18
     * pixels of scroll for each line past the first four. For example, 2 + 5 + 1 = 8 lines gives
     * 18 * 4 = 72, while 3 lines give a negative value that is raised to 0.
     */
    public final void computeQuestScroll() {
        String[] lines = Fonts.title.wrap(MainGameScreen.questName, 100);
        int total = lines.length;
        lines = Fonts.text.wrap(MainGameScreen.questDescription, 100);
        total += lines.length;
        lines = Fonts.text.wrap(MainGameScreen.questReward, 100);
        total += lines.length;
        this.maxScroll = 18 * (total - 4);
        if (this.maxScroll < 0) {
            this.maxScroll = 0;
        }
    }

    /*
     * @param tabIdx: tab mặc định hiển thị.
     * 
     * @param isTrade: true nếu là menu bán đồ.
     */
    public final void open(int tabIdx, boolean isTrade) {
        // Resets the trade and imbue cursor and the strip scroll first, so a previous trade or
        // imbue session cannot leave the cursor beyond the end of a shorter bag.
        scrollPixel = 0;
        scrollPixelTarget = 0;
        scrollPixelDelta = 0;
        scrollPixelVel = 0;
        lastFocusIndex = 0;
        isEquipped = false;
        itemIndex = 0;
        column = 0;
        this.isTrade = isTrade;
        // The inventory loops index this array with the same i they use for mainChar.stats, so its
        // length has to reach stats.length.
        itemCounts = new int[BattleState.STACK_TYPES];
        pendingItems = new Vector();
        open = true;
        // -1 keeps whatever tab was showing last time.
        if (tabIdx != -1) {
            tab = tabIdx;
        }
        // Trade mode always starts on the shop tab and cycles only tabs 0 and 1. Normal mode
        // cycles tabs 1 to 7 and replaces tab 0 with 1, since 0 lies outside that range.
        if (this.isTrade) {
            minTab = 0;
            maxTab = 1;
            tab = 0;
            leftLabel = "Mua";
        } else {
            minTab = 1;
            maxTab = 7;
            if (tab == 0) {
                tab = 1;
            }
        }
    }

    /**
     * Only hides the menu and restores the softkey label. The network messages and list clearing
     * for the close key happen in update.
     */
    public final void close() {
        open = false;
        leftLabel = "Chọn";
    }

    public final boolean isOpen() {
        return open;
    }

    /**
     * Draws the panel centred on the screen: the tab's background, the title, the tab body, then
     * the softkeys in screen coordinates.
     */
    public final void paint(Graphics g) {
        if (!open) {
            return;
        }
        // The panel is laid out in local coordinates with (64, 77) at the screen centre, and every
        // tab body draws relative to this origin.
        offsetX = Game.centerX - 64;
        offsetY = Game.centerY - 77;
        g.translate(offsetX, offsetY);
        g.drawImage(ResourceLoader.invImages[tabIcons[tab]], -10, -10, 0);
        // frameCount % 10 > 3 holds for 6 of every 10 frames (remainders 4 to 9), which makes the
        // header highlight blink. The same test drives every blinking cursor below.
        if ((focus == 0) && (Game.frameCount % 10 > 3)) {
            g.setColor(6448384);
            g.fillRect(20, 7, 88, 16);
        }
        Fonts.title.drawString(g, tabNames[tab], 64, 8, 2);
        switch (tab) {
            case 0: { // đồ bán
                // Money total first, then the scrollbar thumb. The thumb has 78 pixels of travel
                // scaled by scrollPos[1] / scrollMax[1], so scrollPos 90 of 180 puts it at y 39.
                g.translate(98, 129);
                Fonts.numbers[0].drawString(g, new StringBuffer().append(Game.scene.mainChar.stats[0]).append("$").toString(), 0, 0, 2);
                g.translate(-98, -129);
                g.translate(118, 30);
                int h = scrollPos[1] * 78 / scrollMax[1];
                g.setColor(16094086);
                g.fillRect(0, h, 2, 12);
                g.translate(-118, -30);
                g.setColor(16711680);
                g.translate(7, 30);
                // The grid is clipped to a 110 by 90 window and shifted up by the scroll, so five
                // 18-pixel rows show at once.
                g.setClip(0, 0, 110, 90);
                g.translate(0, -scrollPos[1]);
                int j = 0;
                int k = 0;
                for (int i = 0; i < Game.scene.shopItems.size(); i++) {
                    // The cursor cell is filled before the icon and frame so that both draw on top
                    // of it.
                    if ((Game.frameCount % 10 > 3) && (focus == 1) && (j == bagCol) && (k == bagRow)) {
                        g.setColor(6448384);
                        g.fillRect(j * 18, k * 18, 18, 18);
                    }
                    if (!isBeadMode) {
                        ItemDescriptor item = (ItemDescriptor) Game.scene.shopItems.elementAt(i);
                        byte type = item.type;
                        // Icon strips hold one 16-pixel icon per row, so icon index << 4 is the
                        // source y. Equipment (type 3) uses its template's icon, stacked goods
                        // (type 4) go through skillIcons, and any other type draws only the frame.
                        if (type == 3) { //vũ khí, quần áo, mũ, ...
                            g.drawRegion(ResourceLoader.itemIcons, 0, item.template.iconIndex << 4, 16, 16, 0, 1 + j * 18, 1 + k * 18, 0);
                        } else if (type == 4) { //potion
                            g.drawRegion(ResourceLoader.potionIcons, 0, skillIcons[item.potionType] << 4, 16, 16, 0, 1 + j * 18, 1 + k * 18, 0);
                        }
                    } else {
                        // In bead mode every entry is an ItemRef drawn from gemIcons.
                        ItemRef item = (ItemRef) Game.scene.shopItems.elementAt(i);
                        g.drawRegion(ResourceLoader.gemIcons, 0, item.iconIndex << 4, 16, 16, 0, 1 + j * 18, 1 + k * 18, 0);
                    }

                    g.drawImage(ResourceLoader.slotFrame, j * 18, k * 18, 0);
                    // Six cells per row: j runs 0 to 5, then k moves to the next row.
                    j++;
                    if (j > 5) {
                        j = 0;
                        k++;
                    }
                }
                // Pads the rest of the 15 rows (bagRows) with empty frames, so the cursor can land
                // on and be drawn at cells past the last item.
                while (k < 15) {
                    if ((Game.frameCount % 10 > 3) && (focus == 1) && (j == bagCol) && (k == bagRow)) {
                        g.setColor(6448384);
                        g.fillRect(j * 18, k * 18, 18, 18);
                    }
                    g.drawImage(ResourceLoader.slotFrame, j * 18, k * 18, 0);
                    j++;
                    if (j > 5) {
                        j = 0;
                        k++;
                    }
                }
                break;
            }
            case 1: // hành trang
                paintInventory(g);
                break;
            case 2: // trang bị
                paintEquipment(g);
                break;
            case 3: // tiềm năng
                paintPotential(g);
                break;
            case 4: // kỹ năng
                paintSkills(g);
                break;
            case 5: { // thông tin
                if (Game.scene.mainChar != null) {
                    PlayerState mainChar = Game.scene.mainChar;
                    g.translate(98, 129);
                    Fonts.numbers[0].drawString(g, new StringBuffer().append(mainChar.stats[0]).append("$").toString(), 0, 0, 2);
                    g.translate(-98, -129);
                    g.translate(118, 30);
                    int h = scrollPos[2] * 78 / scrollMax[2];
                    g.setColor(16094086);
                    g.fillRect(0, h, 2, 12);
                    g.translate(-118, -30);
                    g.setColor(16711680);
                    g.translate(7, 30);
                    g.setClip(0, 0, 110, 90);
                    g.translate(0, -scrollPos[2]);
                    Fonts.text.drawString(g, new StringBuffer("Nhân vật: ").append(mainChar.name).toString(), 3, 1, 0);
                    Fonts.text.drawString(g, new StringBuffer("Level: ").append(mainChar.level).append("+").append(mainChar.bonusLevel()).toString(), 3, 16, 0);
                    Fonts.text.drawString(g, new StringBuffer("HP: ").append(mainChar.hp).append("/").append(mainChar.maxHp).toString(), 3, 31, 0);
                    Fonts.text.drawString(g, new StringBuffer("MP: ").append(mainChar.mp).append("/").append(mainChar.maxMp).toString(), 3, 46, 0);
                    Fonts.text.drawString(g, new StringBuffer("Tấn công: ").append(mainChar.attack).toString(), 3, 61, 0);
                    Fonts.text.drawString(g, new StringBuffer("Phòng thủ: ").append(mainChar.defense).toString(), 3, 76, 0);
                    Fonts.text.drawString(g, new StringBuffer("Chính xác: ").append(mainChar.accuracy).toString(), 3, 91, 0);
                    Fonts.text.drawString(g, new StringBuffer("Né tránh: ").append(mainChar.evasion).toString(), 3, 106, 0);
                    Fonts.text.drawString(g, new StringBuffer("Chí mạng: ").append(mainChar.critical).toString(), 3, 121, 0);
                }
                break;
            }
            case 6: // nhóm
                paintParty(g);
                break;
            case 7: // nhiệm vụ
                paintQuest(g);
                break;
            case 8: // quyết định có trao đổi đồ với người chơi không
                paintTrade(g);
                break;
            case 9: // lấy đồ
                paintStorage(g);
                break;
            case 10: // luyện đồ
                paintImbue(g);
                break;
            default:
                break;
        }
        // Undoes every translate above, including the negative scroll offsets, by reading back the
        // current translation. Then the clip is reset for the softkeys.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, Game.screenWidth, Game.screenHeight);
        // While Game.screen is set, the menu draws no softkeys.
        if (Game.screen != null) {
            return;
        }
        // The left softkey text depends on the tab. On tab 9 it follows the side of the grid: "Gửi
        // vào" for partyCol 0 to 2 (bag) and "Lấy ra" for 3 to 5 (storage), matching what key 12
        // does there.
        Fonts.softkeys.drawString(g, ((tab == 8) ? "Xong" : ((tab == 9) ? ((partyCol < 3) ? "Gửi vào" : "Lấy ra") : ((tab == 10) ? "Đập" : leftLabel))), 5, Game.screenHeight - BaseScreen.softkeyHeight, 0);
        Fonts.softkeys.drawString(g, (tab == 8) ? "Ngừng" : rightLabel, Game.screenWidth - 5, Game.screenHeight - BaseScreen.softkeyHeight, 1);
        // The middle softkey appears only while the cursor is on the bag strip (row 4) of the
        // trade or imbue tab. Its text follows isEquipped or isSelected.
        if (column == 4) {
            if (tab == 8) {
                Fonts.softkeys.drawString(g, (isEquipped) ? "Hủy" : "Giao dịch", Game.centerX, Game.screenHeight - BaseScreen.softkeyHeight, 2);
            }
            if (tab == 10) {
                Fonts.softkeys.drawString(g, (isSelected) ? "Lấy ra" : "Bỏ vào", Game.centerX, Game.screenHeight - BaseScreen.softkeyHeight, 2);
            }
        }
    }

    /**
     * Draws the skill points, the scrolling row of skill icons with their levels, and, when the
     * row has focus, the details of the selected skill. It also advances the eased scrollX and
     * scrollY.
     */
    private void paintSkills(Graphics g) {
        Fonts.digits.drawString(g, new StringBuffer().append(Game.scene.mainChar.sp).toString(), 100, 31, 2);
        g.setClip(2, 43, 120, 26);
        if (scrollX != scrollXTarget) {
            // Same easing as updateScroll: four times the gap is added to a velocity, a sixteenth
            // of it moves the position, and the low 4 bits stay as remainder. From 0 toward 46,
            // the first step moves 11 pixels and leaves remainder 8.
            scrollXDelta = scrollXTarget - scrollX << 2;
            scrollXVel += scrollXDelta;
            scrollX += scrollXVel >> 4;
            scrollXVel &= 0xF;
            if (scrollX < 0) {
                scrollX = 0;
            }
        }
        if (scrollY != scrollYTarget) {
            scrollYDelta = scrollYTarget - scrollY << 2;
            scrollYVel += scrollYDelta;
            scrollY += scrollYVel >> 4;
            scrollYVel &= 0xF;
            if (scrollY < 0) {
                scrollY = 0;
            }
        }
        if ((focus == 1) && (Game.frameCount % 10 > 3)) {
            g.setColor(14139920);
            // Icons sit 23 pixels apart from x 7. The one-pixel-larger box at 6 + 23 * skillIndex
            // surrounds the selected icon and is shifted by the same scrollX.
            g.drawRect(6 + skillIndex * 23 - scrollX, 43, 21, 21);
        }
        for (int i = 0; i < Game.scene.mainChar.skillCount(); i++) {
            // Skill image rows are grouped five per skill, and the class's entry in
            // SkillSlot.stepTable picks the row within the group.
            int frame = i * 5 + SkillSlot.stepTable[Game.scene.mainChar.classId];
            g.drawRegion(ResourceLoader.skillIcon, 0, frame * 20, 20, 20, 0, 7 + i * 23 - scrollX, 44, 0);
            Fonts.numbers[1].drawString(g, new StringBuffer().append(Game.scene.mainChar.skillLevels[i]).toString(), 25 + i * 23 - scrollX, 55, 1);
        }
        // The clip is widened again so the description below is not cut by the icon strip.
        g.setClip(0, 0, 1000, 1000);
        // idx is a byte copy of skillIndex used for the table lookups, and lv is the selected
        // skill's level.
        byte idx = (byte) skillIndex;
        byte lv = Game.scene.mainChar.skillLevels[idx];
        byte classId = Game.scene.mainChar.classId;
        // Details show only with focus on the row and an index below skillCount().
        if ((focus == 1) && (idx < Game.scene.mainChar.skillCount())) {
            String name = SkillTable.skillNames[classId][idx];
            // Level 9 reads as MAX, levels 1 to 8 show their number, and level 0 leaves the bare
            // name.
            if (lv == 9) {
                name = new StringBuffer(String.valueOf(name)).append(" lv MAX").toString();
            } else if (lv > 0) {
                name = new StringBuffer(String.valueOf(name)).append(" lv ").append(lv).toString();
            }
            // The description area runs from y 70 down. scrollY lifts it by 0 or 12, one line, as
            // set by up and down in update.
            g.setClip(0, 70, 120, 70);
            Fonts.title.drawString(g, name, 5, 73 - scrollY, 0);
            // A skill at level 0 shows only this line after its name.
            if (lv == 0) {
                Fonts.text.drawString(g, "Chưa học kỹ năng này", 5, 87, 0);
            } else {
                // For the first three skills the value from getPrice is shown as a range, divided
                // by 16 to give metres, so 48 shows as 3m.
                int range = (int) SkillTable.getPrice(idx, classId);
                Fonts.text.drawString(g, new StringBuffer("Thời gian đánh: ").append(SkillTable.getCost(idx, classId)).append("ms").toString(), 5, 87 - scrollY, 0);
                Fonts.text.drawString(g, new StringBuffer(String.valueOf(SkillTable.effectLabels[classId][idx])).append(SkillTable.getDamage(idx, lv, classId)).append("%").toString(), 5, 99 - scrollY, 0);
                // Skills 0 to 2 show a range; skills 3 and up show a duration instead.
                if (idx < 3) {
                    Fonts.text.drawString(g, new StringBuffer("Phạm vi đánh: ").append(range / 16).append("m").toString(), 5, 111 - scrollY, 0);
                } else {
                    // hàng trong bảng thời gian hiệu lực cho từng kỹ năng bổ trợ của mỗi lớp nhân vật
                    byte[][] buffRows = new byte[5][];
                    buffRows[0] = new byte[]{1, 5};
                    buffRows[1] = new byte[]{1, 2};
                    buffRows[2] = new byte[]{3, 4, 6};
                    buffRows[3] = new byte[]{0, 1};
                    buffRows[4] = new byte[]{0, 3};
                    // The row is buffRows[classId][skillIndex - 3] and the column is the skill's
                    // level. For classId 2 and skillIndex 4 this reads durations[4][level].
                    Fonts.text.drawString(g, new StringBuffer("Thời gian: ").append(SkillTable.durations[buffRows[Game.scene.mainChar.classId][skillIndex - 3]][Game.scene.mainChar.skillLevels[skillIndex]]).append("s").toString(), 5, 111 - scrollY, 0);
                }
                // The MP line uses getHit, and the required level comes from
                // levelTable[skillIndex][level].
                Fonts.text.drawString(g, new StringBuffer("MP cần dùng: ").append(SkillTable.getHit(idx, lv, classId)).toString(), 5, 123 - scrollY, 0);
                Fonts.text.drawString(g, new StringBuffer("LV yêu cầu: ").append(SkillTable.levelTable[skillIndex][Game.scene.mainChar.skillLevels[skillIndex]]).toString(), 5, 135 - scrollY, 0);
            }
        }
    }

    /**
     * Draws the unspent points and five stats at rowY, the blinking cursor box, and a plus icon on
     * each stat row while points remain.
     */
    private void paintPotential(Graphics g) {
        if ((focus == 1) && (Game.frameCount % 10 > 3)) {
            g.setColor(11184640);
            g.fillRect(91, statCursor * 19 + 47, 16, 12);
        }
        if (Game.scene.mainChar.potentialPoints > 0) {
            for (int i = 0; i < 5; i++) {
                g.drawImage(ResourceLoader.plusIcon, 110, i * 19 + 47, 0);
            }
        }
        Fonts.digits.drawString(g, String.valueOf(Game.scene.mainChar.potentialPoints), 99, rowY[0], 2);
        Fonts.digits.drawString(g, String.valueOf(Game.scene.mainChar.strength), 99, rowY[1], 2);
        Fonts.digits.drawString(g, String.valueOf(Game.scene.mainChar.agility), 99, rowY[2], 2);
        Fonts.digits.drawString(g, String.valueOf(Game.scene.mainChar.vitality), 99, rowY[3], 2);
        Fonts.digits.drawString(g, String.valueOf(Game.scene.mainChar.intelligence), 99, rowY[4], 2);
        Fonts.digits.drawString(g, String.valueOf(Game.scene.mainChar.luck), 99, rowY[5], 2);
    }

    /**
     * Handles one round of key input: the close key first, then header navigation when focus is 0,
     * then the current tab's keys inside the labelled block input. Most handled keys are cleared,
     * singly or with Game.clearKeyPresses, so later branches in the same call do not act on them
     * again.
     */
    public final void update() {
        // Key 13 closes the menu. Cleanup depends on mode and tab, and it runs before the two
        // lists are emptied at the end of this branch.
        if (Game.keyPressed[13]) {
            Tooltip.instance.hide();
            close();
            // Non-bead shop: each stack type with a positive itemCounts entry becomes one entry of
            // type 4 carrying its count, and each pending equipment item becomes one entry with
            // count 1. When both are empty, nothing is sent and no wait message shows.
            if (isTrade) { //Mấy chức năng liên quan đến việc mua bán item
                boolean shouldShowWaiting = false;
                if (!isBeadMode) { //Gửi vector item tới sever
                    Vector itemList = new Vector();
                    for (int i = 0; i < itemCounts.length; ++i) {
                        if (itemCounts[i] > 0) {
                            itemList.addElement(new EntityFactory(4, i, itemCounts[i]));
                        }
                    }
                    for (int i = 0; i < pendingItems.size(); ++i) {
                        ItemDescriptor item = (ItemDescriptor) pendingItems.elementAt(i);
                        itemList.addElement(new EntityFactory(item.type, item.template.iconIndex, 1));
                    }
                    if (itemList.size() > 0) {
                        PacketSender.getInstance().sendPurchases(itemList);
                        shouldShowWaiting = true;
                    }
                } else {
                    // Bead mode sends soldItems even when it is empty, then leaves bead mode.
                    PacketSender.getInstance().sendItemList(soldItems);
                    soldItems.removeAllElements();
                    isBeadMode = false;
                    shouldShowWaiting = true;
                }
                if (shouldShowWaiting) {
                    Game.showMessage("Xin chờ", true);
                }
            }
            if (tab == 8) { //Nếu hành động menu hiện giờ là yêu cầu trao đổi item, gửi thông báo từ chối tới sever
                // Packet 66 carries sub-code 3 and the player's id. A failure is ignored, and
                // trading is cleared either way.
                PacketSender net = Game.scene.net;
                short playerId = Game.scene.mainChar.id;
                Packet message = new Packet((byte) 66);
                try {
                    message.output().writeByte(3);
                    message.output().writeShort(playerId);
                    net.connection.send(message);
                    message.close();
                } catch (Exception e) {
                }
                Game.scene.mainChar.trading = false;
            }
            // Storage: packet 70 with no body.
            if (tab == 9) {
                PacketSender net = Game.scene.net;
                Packet message = new Packet((byte) 70);
                try {
                    net.connection.send(message);
                    message.close();
                } catch (Exception e) {
                }
            }
            // Imbue: sendSlot(-1) is sent and all local imbue choices are dropped, including the
            // static menuImage.
            if (tab == 10) {
                PacketSender.getInstance().sendSlot(-1);
                Game.scene.mainChar.imbueGems.removeAllElements();
                Game.scene.mainChar.imbueItem = null;
                menuImage = null;
                isSelected = false;
            }
            // Both lists are emptied on every close, after the trade branch has already copied
            // them into the purchase message.
            pendingItems.removeAllElements();
            Game.scene.shopItems.removeAllElements();
            Game.clearKeyPresses();
        }
        // Header navigation. Down enters the tab, except on the party tab with nobody in the
        // party. The keys are cleared here so the tab code below does not also move its cursor in
        // this same call.
        if (focus == 0) {
            if (Game.keyPressed[8]) {
                Game.clearKeyPresses();
                if ((tab != 6) || ((tab == 6) && (Game.scene.mainChar.party.size() > 0))) {
                    focus = 1;
                    dirty = true;
                }
            }
            // Left steps back a tab, wrapping from minTab to maxTab. In trade mode tab 0 is the
            // shop ("Mua") and tab 1 the inventory ("Bán").
            if (Game.keyPressed[4]) { // tab trái
                Game.clearKeyPresses();
                tab--;
                if (tab < minTab) {
                    tab = maxTab;
                }
                if (isTrade) {
                    if (tab == 0) {
                        leftLabel = "Mua";
                    } else {
                        leftLabel = "Bán";
                    }
                }
                dirty = true;
            }
            // Mirror of left: going past maxTab wraps to minTab.
            if (Game.keyPressed[6]) { // tab phải
                Game.clearKeyPresses();
                tab++;
                if (tab > maxTab) {
                    tab = minTab;
                }
                if (isTrade) {
                    if (tab == 0) {
                        leftLabel = "Mua";
                    } else {
                        leftLabel = "Bán";
                    }
                }
                dirty = true;
            }
        }
        // break input leaves the whole block and goes to the dirty check at the end, while a plain
        // break leaves only the switch.
        input:
        {
            boolean scrollDirty;
            switch (tab) {
                case 0: { // đồ bán
                    scrollDirty = false;
                    // Up from the top row hands focus back to the header.
                    if (Game.keyPressed[2]) {
                        Game.clearKeyPresses();
                        bagRow--;
                        if (bagRow < 0) {
                            bagRow = 0;
                            focus = 0;
                        }
                        dirty = true;
                        scrollDirty = true;
                    }
                    if (Game.keyPressed[8]) {
                        Game.clearKeyPresses();
                        bagRow++;
                        if (bagRow >= bagRows) {
                            bagRow = bagRows - 1;
                        }
                        dirty = true;
                        scrollDirty = true;
                    }
                    // Left and right wrap within the six columns.
                    if (Game.keyPressed[4]) {
                        Game.clearKeyPresses();
                        bagCol--;
                        if (bagCol < 0) {
                            bagCol = 5;
                        }
                        dirty = true;
                        scrollDirty = true;
                    }
                    if (Game.keyPressed[6]) {
                        Game.clearKeyPresses();
                        bagCol++;
                        if (bagCol >= 6) {
                            bagCol = 0;
                        }
                        dirty = true;
                        scrollDirty = true;
                    }
                    if (Game.keyPressed[5] || Game.keyPressed[12]) { // Khi ấn chọn
                        Game.keyPressed[5] = false;
                        Game.keyPressed[12] = false;
                        // Cell number in reading order, six per row. Empty cells past the end of
                        // the list do nothing.
                        int i = bagRow * 6 + bagCol;
                        if (i < Game.scene.shopItems.size()) {
                            // Screen position of the cell for the tooltip: column and row times
                            // 18, minus the scroll, plus the grid origin (1 or 30) and the panel
                            // offset.
                            int x = bagCol * 18 + 1 + offsetX;
                            int y = bagRow * 18 - scrollPos[1] + 30 + offsetY;
                            if (!isBeadMode) {
                                ItemDescriptor item = (ItemDescriptor) Game.scene.shopItems.elementAt(i);
                                if (item.type == 4) {
                                    // Owned plus already-bought units must stay under 99. With 95
                                    // owned and 3 bought, one more is allowed; the next is
                                    // refused.
                                    if (itemCounts[item.potionType] + Game.scene.mainChar.stats[item.potionType] >= 99) {
                                        Tooltip.instance.show(x, y, "MAX: 99");
                                    } else {
                                        short price = ResourceLoader.events[item.potionType].price;
                                        if (price > Game.scene.mainChar.stats[0]) {
                                            Tooltip.instance.show(x, y, "Hết tiền");
                                        } else {
                                            // Money is taken at once, but the units only go into
                                            // itemCounts until the close key sends them.
                                            // actionDelay 2 refreshes the tooltip two ticks later.
                                            Game.scene.mainChar.stats[0] -= price;
                                            itemCounts[item.potionType]++;
                                            actionDelay = 2;
                                        }
                                    }
                                } else if (item.type == 3) { //Như là vũ khí, quần áo, mũ
                                    // The 42 here is the 6 by 7 inventory grid, counted as pending
                                    // buys, soldItems, bag items and stackSlotCount().
                                    if ((pendingItems.size() + soldItems.size() + Game.scene.mainChar.bagItems.size() + Game.scene.mainChar.stackSlotCount()) >= 42) {
                                        Tooltip.instance.show(x, y, "Hành trang đã đầy");
                                    } else if (item.template.price > Game.scene.mainChar.stats[0]) {
                                        Tooltip.instance.show(x, y, "Hết tiền");
                                    } else {
                                        Tooltip.instance.hide();
                                        // Nothing is bought yet; ItemSellAction runs only if the
                                        // player confirms.
                                        Game.showConfirm(new StringBuffer("Bạn có muốn mua ").append(item.template.name).append(", Giá: ").append(item.template.price).append("$ không?").toString(), new ItemSellAction(this, item));
                                    }
                                }
                            } else { //Chỉ dành cho trade mà isBeadMode==true
                                ItemRef itemRef = (ItemRef) Game.scene.shopItems.elementAt(i);
                                // Bead mode counts gems instead of pending items toward the same
                                // 42-cell limit.
                                if (soldItems.size() + Game.scene.mainChar.gems.size() + Game.scene.mainChar.bagItems.size() + Game.scene.mainChar.stackSlotCount() >= 42) {
                                    Tooltip.instance.show(x, y, "Hành trang đã đầy");
                                } else if (itemRef.price > Game.scene.mainChar.stats[0]) {
                                    Tooltip.instance.show(x, y, "Hết tiền");
                                } else {
                                    Tooltip.instance.hide();
                                    Game.showConfirm(new StringBuffer("Bạn có muốn mua ").append(itemRef.name).append(", Giá: ").append(itemRef.price).append("$ không?").toString(), new BuyGemAction(this, itemRef));
                                }
                            }
                        }
                    }
                    // Keeps the cursor about two rows down the view: target = row * 18 - 40,
                    // clamped to 0..180. Row 6 gives 68, row 14 gives 212 cut to 180, and rows 0
                    // to 2 give 0.
                    if (scrollDirty) {
                        scrollTarget[1] = bagRow * 18 - 40;
                        if (scrollTarget[1] > scrollMax[1]) {
                            scrollTarget[1] = scrollMax[1];
                        }
                        if (scrollTarget[1] < 0) {
                            scrollTarget[1] = 0;
                        }
                    }
                    break input;
                }
                case 1: { // hành trang
                    scrollDirty = false;
                    if (Game.keyPressed[2]) {
                        Game.clearKeyPresses();
                        cursorRow--;
                        if (cursorRow < 0) {
                            cursorRow = 0;
                            focus = 0;
                        }
                        dirty = true;
                        scrollDirty = true;
                    }
                    // Down stops at the last of the cursorMax rows, row 6.
                    if (Game.keyPressed[8]) {
                        Game.clearKeyPresses();
                        cursorRow++;
                        if (cursorRow >= cursorMax) {
                            cursorRow = cursorMax - 1;
                        }
                        dirty = true;
                        scrollDirty = true;
                    }
                    if (Game.keyPressed[4]) {
                        Game.clearKeyPresses();
                        cursorCol--;
                        if (cursorCol < 0) {
                            cursorCol = 5;
                        }
                        dirty = true;
                        scrollDirty = true;
                    }
                    if (Game.keyPressed[6]) {
                        Game.clearKeyPresses();
                        cursorCol++;
                        if (cursorCol >= 6) {
                            cursorCol = 0;
                        }
                        dirty = true;
                        scrollDirty = true;
                    }
                    if (Game.keyPressed[5] || Game.keyPressed[12]) { // Ấn chọn
                        Game.keyPressed[5] = false;
                        Game.keyPressed[12] = false;
                        // Both paths find the selected item by walking the same cell layout
                        // paintInventory draws.
                        if (isTrade) { //Nếu đang ở menu bán đồ
                            sellSelected();
                        } else { //Nếu đang ở bảng menu bình thường
                            useSelected();
                        }
                    }
                    // Same rule as the shop, using slot 0 with limit 36. Row 6 gives 68, cut to
                    // 36.
                    if (scrollDirty) {
                        scrollTarget[0] = cursorRow * 18 - 40;
                        if (scrollTarget[0] > scrollMax[0]) {
                            scrollTarget[0] = scrollMax[0];
                        }
                        if (scrollTarget[0] < 0) {
                            scrollTarget[0] = 0;
                        }
                    }
                    break input;
                }
                case 2: // trang bị
                    // Equipment keys act only with focus on the slots. At focus 0, the header code
                    // above has already consumed left and right.
                    if (focus == 1) {
                        // Up and down step through the five slots on one side (equipCol). Up from
                        // the top slot returns to the header.
                        if (Game.keyPressed[2]) {
                            Game.clearKeyPresses();
                            equipCol--;
                            if (equipCol < 0) {
                                equipCol = 0;
                                focus = 0;
                            }
                            dirty = true;
                        }
                        if (Game.keyPressed[8]) {
                            Game.clearKeyPresses();
                            equipCol++;
                            if (equipCol > 4) {
                                equipCol = 4;
                            }
                            dirty = true;
                        }
                        // Left and right switch sides. With only two sides, wrapping in either
                        // direction acts as a toggle.
                        if (Game.keyPressed[4]) {
                            equipRow--;
                            Game.clearKeyPresses();
                            if (equipRow < 0) {
                                equipRow = 1;
                            }
                            dirty = true;
                        }
                        if (Game.keyPressed[6]) {
                            equipRow++;
                            Game.clearKeyPresses();
                            if (equipRow > 1) {
                                equipRow = 0;
                            }
                            dirty = true;
                        }
                    }
                    break input;
                case 3: // tiềm năng
                    // Each key here is cleared on its own, and no dirty flag is set because tick
                    // shows no tooltip on this tab.
                    if (Game.keyPressed[2]) {
                        Game.keyPressed[2] = false;
                        statCursor--;
                        if (statCursor < 0) {
                            statCursor = 0;
                            focus = 0;
                        }
                    }
                    if (Game.keyPressed[8]) {
                        Game.keyPressed[8] = false;
                        statCursor++;
                        if (statCursor > 4) {
                            statCursor = 4;
                        }
                    }
                    if (Game.keyPressed[5]) {
                        Game.keyPressed[5] = false;
                        // With no points nothing is sent. Otherwise sendAddPotential(statCursor)
                        // goes out and a wait message shows.
                        if (Game.scene.mainChar.potentialPoints == 0) {
                            Game.showMessage("Đã hết điểm tiềm năng để cộng. Xin đánh lên level để có điểm tiềm năng.", false);
                        } else {
                            PacketSender.getInstance().sendAddPotential(statCursor);
                            Game.showMessage("Xin chờ..", true);
                        }
                    }
                    break input;
                case 4: // kỹ năng
                    // Up scrolls the details back one 12-pixel line first, and returns to the
                    // header only once they are at the top.
                    if (Game.keyPressed[2]) {
                        Game.keyPressed[2] = false;
                        if (scrollYTarget == 0) {
                            focus = 0;
                        } else {
                            scrollYTarget -= 12;
                            if (scrollYTarget < 0) {
                                scrollYTarget = 0;
                            }
                        }
                    }
                    // Left wraps to the last skill. The row scrolls so the selected icon sits near
                    // the middle: target = index * 23 - 61, capped at (skillCount - 5) * 23, then
                    // floored at 0. With 8 skills, index 6 gives 77, capped to 69; index 1 gives
                    // -38, floored to 0. Applying the floor last means fewer than five skills
                    // always give 0.
                    if (Game.keyPressed[4]) {
                        Game.keyPressed[4] = false;
                        skillIndex--;
                        if (skillIndex < 0) {
                            skillIndex = Game.scene.mainChar.skillCount() - 1;
                        }
                        scrollXTarget = skillIndex * 23 - 61;
                        if (scrollXTarget > (Game.scene.mainChar.skillCount() - 5) * 23) {
                            scrollXTarget = (Game.scene.mainChar.skillCount() - 5) * 23;
                        }
                        if (scrollXTarget < 0) {
                            scrollXTarget = 0;
                        }
                    }
                    if (Game.keyPressed[6]) {
                        Game.keyPressed[6] = false;
                        skillIndex++;
                        if (skillIndex >= Game.scene.mainChar.skillCount()) {
                            skillIndex = 0;
                        }
                        scrollXTarget = skillIndex * 23 - 61;
                        if (scrollXTarget > (Game.scene.mainChar.skillCount() - 5) * 23) {
                            scrollXTarget = (Game.scene.mainChar.skillCount() - 5) * 23;
                        }
                        if (scrollXTarget < 0) {
                            scrollXTarget = 0;
                        }
                    }
                    // Down scrolls the details one line, only for a learned skill and at most to
                    // 12.
                    if (Game.keyPressed[8]) {
                        Game.keyPressed[8] = false;
                        if (Game.scene.mainChar.skillLevels[skillIndex] > 0 && scrollYTarget < 12) {
                            scrollYTarget += 12;
                        }
                    }
                    // Select opens a two-entry popup. The first entry uses a buff skill (3 to 5)
                    // or puts any other skill on a shortcut; the second adds a skill point.
                    if (Game.keyPressed[5]) {
                        Game.keyPressed[5] = false;
                        Vector menuItems = new Vector();
                        menuItems.addElement(new MenuItem(isBuffSkill() ? "Sử dụng" : "Cho vào phím tắt", new SkillUseAction(this)));
                        menuItems.addElement(new MenuItem("Cộng", new SkillPointAddTask(this)));
                        Game.popup.show(menuItems, 2);
                    }
                    break input;
                case 5: { // thông tin
                    // Character info scrolls while up or down is held, 10 pixels per call.
                    // Reaching the top hands focus to the header and clears the holds.
                    if (Game.held[2]) {
                        scrollTarget[2] -= 10;
                        if (scrollTarget[2] < 0) {
                            scrollTarget[2] = 0;
                            Game.clearKeyHolds();
                            focus = 0;
                        }
                    }
                    if (Game.held[8]) {
                        scrollTarget[2] += 10;
                        if (scrollTarget[2] > scrollMax[2]) {
                            scrollTarget[2] = scrollMax[2];
                            Game.clearKeyHolds();
                        }
                    }
                    // Left or right hands focus back to the header without clearing the key.
                    if (Game.keyPressed[4] || Game.keyPressed[6]) {
                        focus = 0;
                    }
                    break input;
                }
                case 6: { // nhóm
                    scrollDirty = false;
                    if (Game.keyPressed[2]) {
                        Game.clearKeyPresses();
                        partyIndex--;
                        if (partyIndex < 0) {
                            partyIndex = 0;
                            focus = 0;
                        }
                        dirty = true;
                        scrollDirty = true;
                    }
                    if (Game.keyPressed[8]) {
                        Game.clearKeyPresses();
                        partyIndex++;
                        if (partyIndex >= Game.scene.mainChar.party.size()) {
                            partyIndex = Game.scene.mainChar.party.size() - 1;
                        }
                        dirty = true;
                        scrollDirty = true;
                    }
                    // Select works only with focus on the list. The party leader (id equal to
                    // partyLeaderId) gets kick, disband and close; other members get leave and
                    // close.
                    if (Game.keyPressed[5] && focus != 0) {
                        Game.clearKeyPresses();
                        if (Game.scene.mainChar.party.size() > 0) {
                            final PlayerState leader = Game.scene.mainChar;
                            final Vector v = new Vector();
                            if (leader.id == leader.partyLeaderId) {
                                v.addElement(new MenuItem("Đuổi", new PartyKickAction(this)));
                                v.addElement(new MenuItem("Giải tán", new PartyDisbandAction(this)));
                                v.addElement(new MenuItem("Đóng", new IdleTask(this)));
                            } else {
                                v.addElement(new MenuItem("Rời nhóm", new SendRequestTask(this)));
                                v.addElement(new MenuItem("Đóng", new NoopTask(this)));
                            }
                            Game.popup.show(v, 2);
                        }
                    }
                    // Rows are 32 pixels, so index 3 gives 3 * 32 - 40 = 56, within the limit of
                    // 72.
                    if (scrollDirty) {
                        scrollTarget[3] = partyIndex * 32 - 40;
                        if (scrollTarget[3] > scrollMax[3]) {
                            scrollTarget[3] = scrollMax[3];
                        }
                        if (scrollTarget[3] < 0) {
                            scrollTarget[3] = 0;
                        }
                    }
                    break input;
                }
                case 7: { // nhiệm vụ
                    // Same held-key scrolling as the info tab, but capped by maxScroll from
                    // computeQuestScroll.
                    if (Game.held[2]) {
                        scrollTarget[4] -= 10;
                        if (scrollTarget[4] < 0) {
                            scrollTarget[4] = 0;
                            Game.clearKeyHolds();
                            focus = 0;
                        }
                    }
                    if (Game.held[8]) {
                        scrollTarget[4] += 10;
                        if (scrollTarget[4] > maxScroll) {
                            scrollTarget[4] = maxScroll;
                            Game.clearKeyHolds();
                        }
                    }
                    if (Game.keyPressed[4] || Game.keyPressed[6]) {
                        focus = 0;
                    }
                    break input;
                }
                case 8: { // chấp nhận trao đổi item
                    // Key 12 confirms the trade: the menu closes at once and sendTradeConfirm goes
                    // to the server.
                    if (Game.keyPressed[12]) {
                        Game.keyPressed[12] = false;
                        close();
                        Tooltip.instance.hide();
                        Game.scene.net.sendTradeConfirm(Game.scene.mainChar.id);
                        Game.showMessage("Xin chờ", true);
                        break input;
                    }
                    // Left moves along the current row. Rows 0 to 3 have six cells (0 to 2 the own
                    // offer, 3 to 5 the received items) and wrap; the bag strip in row 4 wraps
                    // over the whole bag.
                    if (Game.keyPressed[4]) {
                        Game.clearKeyPresses();
                        --itemIndex;
                        if (column != 4) {
                            if (itemIndex < 0) {
                                itemIndex = 5;
                            }
                        } else {
                            if (itemIndex < 0) {
                                itemIndex = Game.scene.mainChar.bagItems.size() - 1;
                                if (itemIndex < 0) {
                                    itemIndex = 0;
                                }
                            }
                            // Keeps the cursor third from the left of the strip: index * 18 - 36,
                            // floored at 0, then capped at (bag size - 6) * 18. With fewer than
                            // six bag items the cap is negative and wins, and paintTrade floors
                            // the drawn position at 0.
                            scrollPixelTarget = itemIndex * 18 - 36;
                            if (scrollPixelTarget < 0) {
                                scrollPixelTarget = 0;
                            }
                            if (scrollPixelTarget > (Game.scene.mainChar.bagItems.size() - 6) * 18) {
                                scrollPixelTarget = (Game.scene.mainChar.bagItems.size() - 6) * 18;
                            }
                            // isEquipped is refreshed for the new bag cell. An index past the bag,
                            // as with an empty bag, counts as not offered.
                            if (itemIndex < Game.scene.mainChar.bagItems.size() && BattleState.indexOf(Game.scene.mainChar.tradeOffer, (ItemDescriptor) Game.scene.mainChar.bagItems.elementAt(itemIndex)) != -1) {
                                isEquipped = true;
                            } else {
                                isEquipped = false;
                            }
                        }
                        dirty = true;
                    }
                    // Right mirrors left. Off the strip, isEquipped is reset because it only
                    // describes bag cells.
                    if (Game.keyPressed[6]) {
                        Game.clearKeyPresses();
                        ++itemIndex;
                        if (column != 4) {
                            isEquipped = false;
                            if (itemIndex > 5) {
                                itemIndex = 0;
                            }
                        } else {
                            if (itemIndex > Game.scene.mainChar.bagItems.size() - 1) {
                                itemIndex = 0;
                            }
                            scrollPixelTarget = itemIndex * 18 - 36;
                            if (scrollPixelTarget > (Game.scene.mainChar.bagItems.size() - 6) * 18) {
                                scrollPixelTarget = (Game.scene.mainChar.bagItems.size() - 6) * 18;
                            }
                            if (itemIndex < Game.scene.mainChar.bagItems.size() && BattleState.indexOf(Game.scene.mainChar.tradeOffer, (ItemDescriptor) Game.scene.mainChar.bagItems.elementAt(itemIndex)) != -1) {
                                isEquipped = true;
                            } else {
                                isEquipped = false;
                            }
                        }
                        dirty = true;
                    }
                    // Up moves to the row above. Entering row 3 from the strip saves the strip
                    // position in lastFocusIndex and pulls itemIndex back to 5 if it was beyond
                    // the six grid cells.
                    if (Game.keyPressed[2]) {
                        Game.keyPressed[2] = false;
                        --column;
                        if (column < 0) {
                            column = 0;
                        }
                        if (column == 3) {
                            lastFocusIndex = itemIndex;
                            if (itemIndex > 5) {
                                lastFocusIndex = itemIndex;
                                itemIndex = 5;
                            }
                        }
                        dirty = true;
                    }
                    // Down into row 4 restores the saved strip position and recomputes the scroll
                    // and isEquipped. column stops at 4.
                    if (Game.keyPressed[8]) {
                        Game.keyPressed[8] = false;
                        ++column;
                        if (column == 4) {
                            itemIndex = lastFocusIndex;
                            scrollPixelTarget = itemIndex * 18 - 36;
                            if (scrollPixelTarget > (Game.scene.mainChar.bagItems.size() - 6) * 18) {
                                scrollPixelTarget = (Game.scene.mainChar.bagItems.size() - 6) * 18;
                            }
                            if (itemIndex < Game.scene.mainChar.bagItems.size() && BattleState.indexOf(Game.scene.mainChar.tradeOffer, (ItemDescriptor) Game.scene.mainChar.bagItems.elementAt(itemIndex)) != -1) {
                                isEquipped = true;
                            } else {
                                isEquipped = false;
                            }
                        }
                        if (column > 4) {
                            column = 4;
                        }
                        dirty = true;
                    }
                    if (Game.keyPressed[5]) {
                        Game.keyPressed[5] = false;
                        if (column == 4) {
                            // The own offer holds 12 items, the 3 by 4 cells on the left of
                            // paintTrade. Taking back an offered item is still allowed when full.
                            // The same sendTradeItem call is sent whether the item is being added
                            // or taken back, and isEquipped is flipped locally to match.
                            if (Game.scene.mainChar.tradeOffer.size() >= 12 && !isEquipped) {
                                Game.showMessage("Không thể thêm.", false);
                            } else if (itemIndex < Game.scene.mainChar.bagItems.size()) {
                                ItemDescriptor item = (ItemDescriptor) Game.scene.mainChar.bagItems.elementAt(itemIndex);
                                Game.scene.net.sendTradeItem(item.slotIndex);
                                isEquipped = !isEquipped;
                            }
                        }
                    }
                    break input;
                }
                case 9: { // lấy đồ ngoài kho
                    // Key 12 moves the item under the cursor: from the bag side (columns 0 to 2)
                    // into storage, or from the storage side (3 to 5) out of it. An empty cell
                    // yields -1 and sends nothing.
                    if (Game.keyPressed[12]) {
                        Game.keyPressed[12] = false;
                        if (partyCol < 3) {
                            final short itemId = (short) getSelectedBagItemId();
                            if (itemId != -1) {
                                Game.scene.net.sendDeposit(itemId);
                            }
                        } else if (partyCol < 6) {
                            final short itemId = (short) getSelectedStorageItemId();
                            if (itemId != -1) {
                                Game.scene.net.sendWithdraw(itemId);
                                System.out.println(new StringBuffer("ITEM ID LAY RA KHOI BAG LA ").append(itemId).toString());
                            }
                        }
                        // Leaves only the switch, so the shared code after it still runs in this
                        // call.
                        break;
                    }
                    if (Game.keyPressed[4]) {
                        Game.keyPressed[4] = false;
                        --partyCol;
                        if (partyCol < 0) {
                            partyCol = 5;
                        }
                        dirty = true;
                    }
                    if (Game.keyPressed[6]) {
                        Game.keyPressed[6] = false;
                        ++partyCol;
                        if (partyCol > 5) {
                            partyCol = 0;
                        }
                        dirty = true;
                    }
                    // Rows stop at 0 and 6. Seven 18-pixel rows make 126 pixels in a 90-pixel
                    // clip, so the scroll is limited to 36; row 6 gives 6 * 18 - 45 = 63, cut to
                    // 36.
                    if (Game.keyPressed[2]) { // up
                        Game.keyPressed[2] = false;
                        --partyRow;
                        if (partyRow < 0) {
                            partyRow = 0;
                        }
                        partyScrollTarget = partyRow * 18 - 45;
                        if (partyScrollTarget > 36) {
                            partyScrollTarget = 36;
                        }
                        if (partyScrollTarget < 0) {
                            partyScrollTarget = 0;
                        }
                        dirty = true;
                    }
                    if (Game.keyPressed[8]) { // down
                        Game.keyPressed[8] = false;
                        ++partyRow;
                        if (partyRow > 6) {
                            partyRow = 6;
                        }
                        partyScrollTarget = partyRow * 18 - 45;
                        if (partyScrollTarget > 36) {
                            partyScrollTarget = 36;
                        }
                        if (partyScrollTarget < 0) {
                            partyScrollTarget = 0;
                        }
                        dirty = true;
                    }
                    break;
                }
                // Tab 10 has no keys of its own in the switch; all of its input is handled by the
                // shared code below.
                case 10:
                    break;
                default:
                    break input;
            }
            // tab 9 và tab 10 đều đi tiếp vào phần xử lý luyện đồ dưới đây
            final BattleState mainChar = Game.scene.mainChar;
            // Key 12 starts the imbue once an item is placed: sendSlot(1) if hasImbueGem() is
            // true, otherwise a message asking for a gem. With no item placed it does nothing.
            if (Game.keyPressed[12]) {
                Game.keyPressed[12] = false;
                if (mainChar.imbueItem != null) {
                    if (Game.scene.mainChar.hasImbueGem()) {
                        PacketSender.getInstance().sendSlot(1);
                        Game.showMessage("Xin chờ", false);
                    } else {
                        Game.showMessage("Chưa đặt ngọc", false);
                    }
                }
            } else {
                // Off the strip, left and right toggle between cells 0 and 1. On the strip the
                // index runs over bag items first, then gems, so an index past the bag picks gem
                // index minus bag size; with 5 bag items, index 7 is gem 2.
                if (Game.keyPressed[4]) {
                    Game.clearKeyPresses();
                    --itemIndex;
                    if (column != 4) {
                        if (itemIndex < 0) {
                            itemIndex = 1;
                        }
                    } else {
                        if (itemIndex < 0) {
                            itemIndex = mainChar.bagItems.size() + mainChar.gems.size() - 1;
                            if (itemIndex < 0) {
                                itemIndex = 0;
                            }
                        }
                        // Same strip scroll rule as the trade tab, applied to the bag and gem
                        // counts together.
                        scrollPixelTarget = itemIndex * 18 - 36;
                        if (scrollPixelTarget < 0) {
                            scrollPixelTarget = 0;
                        }
                        if (scrollPixelTarget > (mainChar.bagItems.size() + mainChar.gems.size() - 6) * 18) {
                            scrollPixelTarget = (mainChar.bagItems.size() + mainChar.gems.size() - 6) * 18;
                        }
                        if (itemIndex < mainChar.bagItems.size()) {
                            final ItemDescriptor item = (ItemDescriptor) mainChar.bagItems.elementAt(itemIndex);
                            // A bag item counts as placed when its template icon matches the
                            // placed item's. break input then skips setting dirty, so the tooltip
                            // is not refreshed for this move.
                            if (mainChar.imbueItem != null && item.template.iconIndex == mainChar.imbueItem.template.iconIndex) {
                                isSelected = true;
                                break input;
                            }
                        } else {
                            final ItemRef gem = (ItemRef) mainChar.gems.elementAt(itemIndex - mainChar.bagItems.size());
                            // A gem counts as placed when it is in imbueGems.
                            if (BattleState.indexOf(mainChar.imbueGems, gem) != -1) {
                                isSelected = true;
                                break input;
                            }
                        }
                        isSelected = false;
                    }
                    dirty = true;
                }
                if (Game.keyPressed[6]) {
                    Game.clearKeyPresses();
                    itemIndex++;
                    if (column != 4) {
                        isSelected = false;
                        if (itemIndex > 1) {
                            itemIndex = 0;
                        }
                    } else {
                        if (itemIndex > mainChar.bagItems.size() + mainChar.gems.size() - 1) {
                            itemIndex = 0;
                        }
                        scrollPixelTarget = itemIndex * 18 - 36;
                        if (scrollPixelTarget > (mainChar.bagItems.size() + mainChar.gems.size() - 6) * 18) {
                            scrollPixelTarget = (mainChar.bagItems.size() + mainChar.gems.size() - 6) * 18;
                        }
                        if (itemIndex < mainChar.bagItems.size()) {
                            final ItemDescriptor item = (ItemDescriptor) mainChar.bagItems.elementAt(itemIndex);
                            if (mainChar.imbueItem != null && item.template.iconIndex == mainChar.imbueItem.template.iconIndex) {
                                isSelected = true;
                                break input;
                            }
                        } else {
                            final ItemRef gem = (ItemRef) mainChar.gems.elementAt(itemIndex - mainChar.bagItems.size());
                            if (BattleState.indexOf(mainChar.imbueGems, gem) != -1) {
                                isSelected = true;
                                break input;
                            }
                        }
                        isSelected = false;
                    }
                    dirty = true;
                }
                // Select toggles the strip entry under the cursor.
                if (Game.keyPressed[5]) {
                    Game.keyPressed[5] = false;
                    if (column == 4) {
                        if (itemIndex < mainChar.bagItems.size()) {
                            final ItemDescriptor bagItem = (ItemDescriptor) mainChar.bagItems.elementAt(itemIndex);
                            // Only one item can be placed. Selecting a different bag item while
                            // one is placed is refused; selecting the placed one (same slotIndex)
                            // takes it back out.
                            if (mainChar.imbueItem != null) {
                                if (mainChar.imbueItem.slotIndex != bagItem.slotIndex) {
                                    Game.showMessage("Không còn chỗ.", false);
                                } else {
                                    mainChar.imbueItem = null;
                                    menuImage = null;
                                    PacketSender.getInstance().sendAddItem(bagItem.slotIndex);
                                    isSelected = !isSelected;
                                }
                            } else {
                                // Placing an item also builds its preview. Kinds below 3 cut their
                                // 16 by 16 icon from itemIcons, and kinds 3 to 7 load
                                // /wpa/wpa_<kind>_<variant>.png. Any other kind leaves menuImage
                                // as it was. A failed load is only logged, and the item is still
                                // sent.
                                mainChar.imbueItem = bagItem;
                                try {
                                    if (bagItem.template.kind < 3) {
                                        menuImage = Image.createImage(ResourceLoader.itemIcons, 0, bagItem.template.iconIndex << 4, 16, 16, 0);
                                    } else if (bagItem.template.kind >= 3 && bagItem.template.kind < 8) {
                                        menuImage = Image.createImage(new StringBuffer("/wpa/wpa_").append(bagItem.template.kind).append("_").append(bagItem.template.variant).append(".png").toString());
                                    }
                                } catch (IOException e) {
                                    System.out.println("LOI LOAD HINH AVATAR TRONG UPDATEIMBUE");
                                }
                                PacketSender.getInstance().sendAddItem(bagItem.slotIndex);
                                isSelected = !isSelected;
                            }
                        } else if (mainChar.imbueGems.size() >= 8 && !isSelected) {
                            Game.showMessage("Không thể thêm", false);
                        } else {
                            final ItemRef gem = (ItemRef) mainChar.gems.elementAt(itemIndex - mainChar.bagItems.size());
                            // If insuranceCount() is positive, a gem of kind below 5 is refused;
                            // if gemCount() is positive, a gem of kind 8 or more is refused. Kinds
                            // 5 to 7 pass both checks.
                            if (BattleState.indexOf(mainChar.imbueGems, gem) == -1) {
                                if (mainChar.insuranceCount() > 0 && gem.kind < 5) {
                                    Game.showMessage("Chỉ có thể sử dụng 1 loại bảo hiểm cho 1 lần luyện.", false);
                                } else if (mainChar.gemCount() > 0 && gem.kind >= 8) {
                                    Game.showMessage("Không thể sử dụng 2 loại ngọc cho 1 lần luyện.", false);
                                } else {
                                    // The local list is changed first, and the same
                                    // sendIdRequest(gem.id) is sent for both adding and removing.
                                    mainChar.imbueGems.addElement(gem);
                                    System.out.println("THEMVAO VECTOR");
                                    PacketSender.getInstance().sendIdRequest(gem.id);
                                    isSelected = !isSelected;
                                }
                            } else {
                                System.out.println("XOA KHOI VECTOR");
                                mainChar.imbueGems.removeElement(gem);
                                PacketSender.getInstance().sendIdRequest(gem.id);
                                isSelected = !isSelected;
                            }
                        }
                    }
                }
            }
        }
        // Any cursor move in this call hides the old tooltip and schedules the next one 10 ticks
        // later through tick.
        if (dirty) {
            dirty = false;
            Tooltip.instance.hide();
            actionDelay = 10;
        }
    }

    /**
     * The buff skills are indices 3, 4 and 5. The result decides between using a skill directly
     * and offering it a shortcut key.
     */
    private boolean isBuffSkill() {
        byte[] buffSkills = new byte[]{3, 4, 5};
        for (int i = 0; i < buffSkills.length; i++) {
            if (skillIndex == buffSkills[i]) {
                return true;
            }
        }
        return false;
    }

    /**
     * Two-choice popup. The first option carries the player and the second the actor, both with
     * the same index.
     */
    public final void showGiveMenu(PlayerState player, Actor actor, int index) {
        Vector v = new Vector();
        v.addElement(new MenuItem("Cho mình", new SendCharTask(this, player, index)));
        v.addElement(new MenuItem("Cho bạn", new SendModeTask(this, actor, index)));
        Game.popup.show(v, 2);
    }

    /**
     * Rebuilds the slot table from a list. Every slot is cleared first, then each item goes to a
     * fixed place by template kind: kind 0 to left slot 1, kind 1 to left slot 3, kind 2 to left
     * slot 2, and kinds 3 to 7 to right slot 0. Other kinds are logged and not shown, and a later
     * item for the same place replaces an earlier one.
     */
    public final void setEquipment(Vector equipList) {
        for (int i = 0; i < 2; i++) {
            for (int j = 0; j < 5; j++) {
                equipped[i][j] = null;
            }
        }
        for (int i = 0; i < equipList.size(); i++) {
            ItemDescriptor item = (ItemDescriptor) equipList.elementAt(i);
            switch (item.template.kind) {
                case 0:
                    equipped[0][1] = item;
                    System.out.println("AO");
                    break;
                case 1:
                    System.out.println("QUAN");
                    equipped[0][3] = item;
                    break;
                case 2:
                    System.out.println("MU");
                    equipped[0][2] = item;
                    break;
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                    System.out.println(new StringBuffer("VU KHI ").append(item.template.kind).toString());
                    equipped[1][0] = item;
                    break;
                default:
                    System.out.println("WARING: NOT PUT TO SLOT YET!!!!!!!!!!!!!!!!!!!!!!!!!!");
                    break;
            }
        }
    }

    /**
     * Draws the character preview between the two slot columns, then each slot's blinking cursor
     * and icon at slotX/slotY.
     */
    private void paintEquipment(Graphics g) {
        Game.scene.mainChar.drawPreview(g, (short) 64, (short) 120);
        for (int i = 0; i < 2; i++) {
            for (int j = 0; j < 5; j++) {
                if ((focus == 1) && (i == equipRow) && (j == equipCol)
                        && (Game.frameCount % 10 > 3)) {
                    g.setColor(6448384);
                    g.fillRect(slotX[i][j], slotY[i][j], 16, 16);
                }
                ItemDescriptor item = equipped[i][j];
                if (item != null) {
                    g.drawRegion(ResourceLoader.itemIcons, 0,
                            item.template.iconIndex << 4, 16, 16, 0, slotX[i][j], slotY[i][j], 0);
                }
            }
        }
    }

    /**
     * Must walk cells in the same order as paintInventory. Stacked types cannot be sold. Gems and
     * bag items sell for a quarter of their price, so 250 gives 62. Entries in soldItems and
     * pendingItems are handed back for their full price.
     */
    private void sellSelected() { //Chi dung khi o menu trade
        final Vector extraItems = Game.scene.mainChar.bagItems;
        final int[] stats = Game.scene.mainChar.stats;
        int j = 0;
        int k = 0;
        // Index 0 of stats is money, so stack types start at 1. A stack cell only shows a message,
        // and the loop does not stop at a match, but no later cell can share the cursor position.
        for (int i = 1; i < stats.length; i++) {
            if (stats[i] + itemCounts[i] > 0) {
                if ((j == cursorCol) && (k == cursorRow)) {
                    Game.showMessage("Không thể bán vật phẩm này", false);
                }
                j++;
                if (j > 5) {
                    j = 0;
                    k++;
                }
            }
        }
        // Gems follow the stacks, then soldItems, then bag items, then pending purchases, each
        // continuing the same j, k position.
        final Vector equipList = Game.scene.mainChar.gems;
        for (int i = 0; i < equipList.size(); ++i) {
            if ((j == cursorCol) && (k == cursorRow)) {
                final ItemRef item = (ItemRef) equipList.elementAt(i);
                Tooltip.instance.hide();
                Game.showConfirm(new StringBuffer("Bạn có muốn bán vật phẩm này với giá ").append(item.price / 4).append("$ không?").toString(), new SellStackAction(this, item));
            }
            if (++j > 5) {
                k++;
                j = 0;
            }
        }
        //Item trong đống đồ bán lại npc
        for (int i = 0; i < soldItems.size(); i++) {
            if ((j == cursorCol) && (k == cursorRow)) {
                final ItemRef item = (ItemRef) soldItems.elementAt(i);
                Tooltip.instance.hide();
                Game.showConfirm(new StringBuffer("Bạn có muốn trả lại vật phẩm này? Bạn sẽ nhận lại được ").append(item.price).append("$.").toString(), new ReturnGemAction(this, item));
            }
            if (++j > 5) {
                k++;
                j = 0;
            }
        }

        for (int i = 0; i < extraItems.size(); i++) {
            if ((j == cursorCol) && (k == cursorRow)) {
                ItemDescriptor item = (ItemDescriptor) extraItems.elementAt(i);
                Tooltip.instance.hide();
                Game.showConfirm(new StringBuffer("Bạn có muốn bán vật phẩm này với giá ").append(item.template.price / 4).append("$ không?").toString(), new SellItemAction(this, item));
            }
            if (++j > 5) {
                k++;
                j = 0;
            }
        }
        for (int i = 0; i < pendingItems.size(); i++) {
            if ((j == cursorCol) && (k == cursorRow)) {
                ItemDescriptor item = (ItemDescriptor) pendingItems.elementAt(i);
                Tooltip.instance.hide();
                Game.showConfirm(new StringBuffer("Bạn có muốn trả lại vật phẩm này? Bạn sẽ nhận lại được ").append(item.template.price).append("$.").toString(), new RemoveItemAction(this, item));
            }
            if (++j > 5) {
                k++;
                j = 0;
            }
        }

    }

    /**
     * Opens the action popup for the inventory cell under the cursor outside the shop. It walks
     * stacks, gems and bag items in the layout paintInventory uses.
     */
    private void useSelected() { //Chi dung khi o menu binh thuong
        final Vector extraItems = Game.scene.mainChar.bagItems;
        final int[] stats = Game.scene.mainChar.stats;
        int j = 0; //Tinh toan vi tri cua item
        int k = 0;
        // Only owned stacks take a cell here. itemCounts is all zero outside trade mode, since
        // open makes a new array and, within this class, only the shop branch adds to it.
        for (int i = 1; i < stats.length; i++) {
            if (stats[i] != 0) {
                // Stack types 10 to 13 have no actions; every other type gets a popup.
                if ((j == cursorCol) && (k == cursorRow) && ((i < 10) || (i > 13))) {
                    Tooltip.instance.hide();
                    final int n = i;
                    final Vector v = new Vector();
                    // For types 14 to 18 the first entry removes the worn scarf while wornScarf is
                    // positive; otherwise the type is used through ScarfAction. Only types below
                    // 14 can be put on a shortcut key.
                    if ((n >= 14) && (n <= 18) && (Game.scene.mainChar.wornScarf > 0)) {
                        v.addElement(new MenuItem("Tháo khăn", new RemoveScarfAction(this)));
                    } else {
                        v.addElement(new MenuItem("Sử dụng", new ScarfAction(this, n)));
                    }
                    if (n < 14) {
                        v.addElement(new MenuItem("Cho vào phím tắt", new ActionWithId(this, n)));
                    }
                    Game.popup.show(v, 2);
                }
                if (++j > 5) {
                    k++;
                    j = 0;
                }
            }
        }
        final Vector equipList = Game.scene.mainChar.gems;
        // Gems take cells here only so that the bag items after them land on the right positions.
        for (int i = 0; i < equipList.size(); i++) {
            if ((j == cursorCol) && (k == cursorRow)) {
                equipList.elementAt(i);
                Tooltip.instance.hide();
            }
            if (++j > 5) {
                k++;
                j = 0;
            }
        }
        // Bag items get a use entry and a drop-on-the-ground entry.
        for (int i = 0; i < extraItems.size(); i++) {
            if ((j == cursorCol) && (k == cursorRow)) {
                ItemDescriptor item = (ItemDescriptor) extraItems.elementAt(i);
                Tooltip.instance.hide();
                Vector v;
                (v = new Vector()).addElement(new MenuItem("Sử dụng", new UnequipAction(this, item)));
                v.addElement(new MenuItem("Bỏ ra đất", new DiscardItemAction(this, item)));
                Game.popup.show(v, 2);
            }
            if (++j > 5) {
                k++;
                j = 0;
            }
        }
    }

    /**
     * Checks the item's gender (0 means any), class (-1 means any) and required level against the
     * main character, showing a message for the first rule that fails. If all pass, packet 29
     * carries the item's slot as a short, and a send failure is ignored.
     */
    protected static void useItem(ItemDescriptor item) {
        if (item.template.gender != 0
                && item.template.gender != Game.scene.mainChar.gender) {
            Game.showMessage(new StringBuffer("Không thể dùng vì không vật phẩm này chỉ dành cho ").append(ResourceLoader.genders[item.template.gender]).append(".").toString(), false);
            return;
        }
        if (item.template.classId != -1
                && item.template.classId != Game.scene.mainChar.classId) {
            Game.showMessage(new StringBuffer("Không thể dùng vì không vật phẩm này chỉ dành cho ").append(ClassInfo.table[item.template.classId][ClassInfo.current].name).append(".").toString(), false);
            return;
        }
        if (item.template.requiredLevel > Game.scene.mainChar.level) {
            Game.showMessage(new StringBuffer("Bạn phải đạt cấp ").append(item.template.requiredLevel).append(" để có thể dùng.").toString(), false);
            return;
        }
        PacketSender sender = PacketSender.getInstance();
        short slot = item.slotIndex;
        Packet message = new Packet((byte) 29);
        try {
            message.output().writeShort(slot);
            sender.connection.send(message);
            message.close();
        } catch (IOException e) {
        }
    }

    protected static void useSkill(int idx) {
        Game.scene.useSkill((byte) idx);
    }

    /**
     * Offers keys 7 and 9 for skill idx; each popup entry carries the index.
     */
    protected final void showBuffShortcutMenu(int idx) {
        Vector v;
        (v = new Vector()).addElement(new MenuItem("Phím số 7", new ShortcutKey7Action(this, idx)));
        v.addElement(new MenuItem("Phím số 9", new ShortcutKey9Action(this, idx)));
        Game.popup.show(v, 2);
    }

    /**
     * Offers keys 1, 3 and 5 for skill idx.
     */
    protected final void showSkillShortcutMenu(int idx) {
        Vector v;
        (v = new Vector()).addElement(new MenuItem("Phím số 1", new ShortcutKey1Action(this, idx)));
        v.addElement(new MenuItem("Phím số 3", new ShortcutKey3Action(this, idx)));
        v.addElement(new MenuItem("Phím số 5", new ShortcutKey5Action(this, idx)));
        Game.popup.show(v, 2);
    }

    /**
     * Runs the tooltip delay and the scroll easing. When actionDelay reaches 0, the tooltip for
     * the cursor cell of tab 0, 1, 2, 8, 9 or 10 appears if focus is on the content. The countdown
     * runs even while the menu is closed; only the scroll step waits for open.
     */
    public final void tick() {
        if (actionDelay > 0) {
            actionDelay--;
            if (actionDelay == 0) {
                if (tab == 0) { //Nếu đang ở menu bán đồ của npc
                    if (focus == 1) {
                        Vector list = Game.scene.shopItems;
                        String descr = "";
                        int j = 0;
                        int k = 0;
                        // Walks the shop list in cell order to find the item under the cursor. An
                        // empty cell leaves descr empty, so no tooltip shows.
                        for (int i = 0; i < list.size(); i++) {
                            if (j == bagCol && k == bagRow) {
                                if (!isBeadMode) {
                                    ItemDescriptor item = (ItemDescriptor) list.elementAt(i);
                                    descr = item.describe();
                                } else {
                                    ItemRef item = (ItemRef) list.elementAt(i);
                                    descr = new StringBuffer(String.valueOf(item.name)).append("\n").append(item.description).append("\nGiá: ").append(item.price).toString();
                                }
                            }
                            j++;
                            if (j > 5) {
                                j = 0;
                                k++;
                            }
                        }
                        if (!descr.equals("")) {
                            final int x = bagCol * 18 + 1 + offsetX;
                            // Same cell position as the select branch in update, so the tooltip
                            // sits on the cell.
                            final int y = bagRow * 18 - scrollPos[1] + 30 + offsetY;
                            Tooltip.instance.show(x, y, descr);
                        }
                    }
                } else if (tab == 1) { //Nếu là menu hành trang
                    if (focus == 1) {
                        showInventoryTooltip();
                    }
                } else if (tab == 2) {
                    if (focus == 1) {
                        final ItemDescriptor item = equipped[equipRow][equipCol];
                        if (item != null) {
                            // Tooltip.slotIndex ties the tooltip to the item, and an item whose
                            // loaded flag is false also triggers sendFollow for its slot. The same
                            // pattern repeats in the tooltips below.
                            Tooltip.instance.show(slotX[equipRow][equipCol] + offsetX, slotY[equipRow][equipCol] + offsetY, item.describeSell(false));
                            Tooltip.instance.slotIndex = item.slotIndex;
                            if (item.loaded == false) {
                                PacketSender.getInstance().sendFollow(item.slotIndex);
                            }
                        }
                    }
                } else if (tab == 8) {
                    if (focus == 1) {
                        showTradeTooltip();
                    }
                } else if (tab == 9) {
                    if (focus == 1) {
                        showStorageTooltip();
                    }
                } else if (tab == 10) {
                    if (focus == 1) {
                        showImbueTooltip();
                    }
                }
            }
        }
        if (!open) {
            return;
        }
        // Moves the five list scrolls one step per tick while the menu is open.
        updateScroll();
    }

    /**
     * Tooltip for the strip cell under the cursor on tab 10: a bag item, or, past the bag, the gem
     * at itemIndex minus bag size. Off the strip it shows nothing, and x follows the strip scroll.
     */
    private void showImbueTooltip() { //Khi tab menu hien tai la 10
        Vector list = Game.scene.mainChar.bagItems;
        String descr = "";
        short itemId = 0;
        if (column == 4) {
            if (itemIndex < list.size()) {
                for (int i = 0; i < list.size(); i++) {
                    if (i == itemIndex) {
                        ItemDescriptor item2 = (ItemDescriptor) list.elementAt(i);
                        descr = item2.describeSell(isTrade);
                        itemId = item2.slotIndex;
                        if (item2.loaded == false) {
                            PacketSender.getInstance().sendFollow(item2.slotIndex);
                        }
                    }
                }
            } else {
                Vector gemList = Game.scene.mainChar.gems;
                for (int i = 0; i < gemList.size(); i++) {
                    if (i == itemIndex - list.size()) {
                        final ItemRef gem = (ItemRef) gemList.elementAt(i);
                        descr = new StringBuffer(String.valueOf(gem.name)).append("\n").append(gem.description).toString();
                        itemId = gem.id;
                    }
                }
            }
        }
        if (!descr.equals("")) {
            int x = itemIndex * 18 + 1 + offsetX - scrollPixel;
            Tooltip.instance.show(x, 30, descr);
            Tooltip.instance.slotIndex = itemId;
        }
    }

    /**
     * Tooltip for the storage tab cell. Bag items fill columns 0 to 2 and storage items columns 3
     * to 5, three per row, so at most one of the two loops can match the cursor.
     */
    private void showStorageTooltip() { //Khi tab menu hien tai la 9
        Vector list = Game.scene.mainChar.bagItems;
        Vector listStorage = Game.scene.mainChar.storage;
        String descr = "";
        int k = 0;
        int c1 = 0;
        for (int i = 0; i < list.size(); i++) {
            if (k == partyCol && c1 == partyRow) {
                ItemDescriptor item2 = (ItemDescriptor) list.elementAt(i);
                descr = item2.describeSell(isTrade);
                if (item2.loaded == false) {
                    PacketSender.getInstance().sendFollow(item2.slotIndex);
                }
            }
            k++;
            if (k > 2) {
                k = 0;
                c1++;
            }
        }
        k = 3;
        c1 = 0;
        for (int i = 0; i < listStorage.size(); i++) {
            if (k == partyCol && c1 == partyRow) {
                ItemDescriptor item2 = (ItemDescriptor) listStorage.elementAt(i);
                descr = item2.describeSell(isTrade);
                if (item2.loaded == false) {
                    PacketSender.getInstance().sendFollow(item2.slotIndex);
                }
            }
            k++;
            if (k > 5) {
                k = 3;
                c1++;
            }
        }
        if (!descr.equals("")) {
            k = partyCol * 18 + 1 + offsetX;
            c1 = partyRow * 18 + 30;
            Tooltip.instance.show(k, c1, descr);
        }
    }

    /**
     * Builds the tooltip for the inventory cell in paintInventory order. itemId goes into
     * Tooltip.slotIndex: it stays 0 for stacks, gems and soldItems, becomes the slot for bag
     * items, and is -1 for pending purchases.
     */
    private void showInventoryTooltip() {
        final Vector extraItems = Game.scene.mainChar.bagItems;
        final int[] stats = Game.scene.mainChar.stats;
        String description = "";
        int i = 0;
        int j = 0;
        for (int k = 1; k < stats.length; ++k) {
            if (stats[k] != 0 || itemCounts[k] != 0) {
                if ((i == cursorCol) && (j == cursorRow)) {
                    // Types 10 to 13 share one text with their count. Other types show name and
                    // count, a cannot-resell note in trade mode, the units being bought, and, for
                    // types below 10, the amount and stat they raise from events and
                    // statTypeNames.
                    if ((k >= 10) && (k < 14)) {
                        System.out.println("THONG TIN POTION QUEST OR KHAN PK");
                        description = new StringBuffer(String.valueOf(ResourceLoader.questItemText)).append("\nx1Số lượng: ").append(stats[k]).toString();
                    } else {
                        description = new StringBuffer(String.valueOf(ResourceLoader.itemNames[k])).append("\nx1Số lượng: ").append(stats[k]).toString();
                        if (isTrade) {
                            description = new StringBuffer(String.valueOf(description)).append("\nKhông thể bán lại").toString();
                        }
                        if (itemCounts[k] > 0) {
                            description = new StringBuffer(String.valueOf(description)).append("\nx1Mua thêm: ").append(itemCounts[k]).toString();
                        }
                        if (k < 10) {
                            description = new StringBuffer(String.valueOf(description)).append("\nx1Tăng ").append(ResourceLoader.events[k].amount).append(" ").append(ResourceLoader.statTypeNames[k]).toString();
                        }
                    }
                }
                if (++i > 5) {
                    i = 0;
                    j++;
                }
            }
        }
        final Vector equipList = Game.scene.mainChar.gems;
        for (int i2 = 0; i2 < equipList.size(); ++i2) {
            if ((i == cursorCol) && (j == cursorRow)) {
                final ItemRef item = (ItemRef) equipList.elementAt(i2);
                description = new StringBuffer(String.valueOf(item.name)).append("\n").append(item.description).toString();
                if (isTrade) {
                    // Gem resale is a quarter of its price, the same amount sellSelected offers.
                    description = new StringBuffer(String.valueOf(description)).append("\nGiá bán lại: ").append(item.price / 4).toString();
                }
            }
            if (++i > 5) {
                i = 0;
                j++;
            }
        }
        for (int i2 = 0; i2 < soldItems.size(); i2++) {
            if ((i == cursorCol) && (j == cursorRow)) {
                ItemRef item = (ItemRef) soldItems.elementAt(i2);
                description = new StringBuffer(String.valueOf(item.name)).append("\n").append(item.description).toString();
                if (isTrade) {
                    description = new StringBuffer(String.valueOf(description)).append("\nGiá: ").append(item.price).toString();
                }
            }
            if (++i > 5) {
                i = 0;
                j++;
            }
        }
        short itemId = 0;
        for (int i2 = 0; i2 < extraItems.size(); ++i2) {
            if ((i == cursorCol) && (j == cursorRow)) {
                final ItemDescriptor item2 = (ItemDescriptor) extraItems.elementAt(i2);
                description = item2.describeSell(isTrade);
                itemId = item2.slotIndex;
                if (item2.loaded == false) {
                    PacketSender.getInstance().sendFollow(item2.slotIndex);
                }
            }
            if (++i > 5) {
                i = 0;
                j++;
            }
        }
        for (int i2 = 0; i2 < pendingItems.size(); i2++) {
            if ((i == cursorCol) && (j == cursorRow)) {
                ItemDescriptor item3 = (ItemDescriptor) pendingItems.elementAt(i2);
                description = item3.describe();
                itemId = -1;
            }
            if (++i > 5) {
                i = 0;
                j++;
            }
        }
        if (!description.equals("")) {
            final int x = cursorCol * 18 + 1 + offsetX;
            final int y = cursorRow * 18 - scrollPos[0] + 30 + offsetY;
            Tooltip.instance.show(x, y, description);
            Tooltip.instance.slotIndex = itemId;
        }
    }

    /**
     * On the strip it describes the bag item at itemIndex. In rows 0 to 3, cells 0 to 2 hold the
     * own offer three per row and cells 3 to 5 the received items, so the item found is the one
     * whose row equals column and whose cell equals itemIndex.
     */
    private void showTradeTooltip() { //Chi danh cho menu tab trao doi
        Vector bagItems = Game.scene.mainChar.bagItems; //Những item trong hành trang
        Vector items = Game.scene.mainChar.tradeOffer; //Những item đã bỏ vào ô trao đổi
        Vector items2 = Game.scene.mainChar.tradeReceived; //Những item bên kia đưa ra
        String descr = "";
        short itemId = 0;
        if (column == 4) {
            for (int i = 0; i < bagItems.size(); i++) {
                if (i == itemIndex) {
                    ItemDescriptor item2 = (ItemDescriptor) bagItems.elementAt(i);
                    descr = item2.describeSell(isTrade);
                    itemId = item2.slotIndex;
                    if (item2.loaded == false) {
                        PacketSender.getInstance().sendFollow(item2.slotIndex);
                    }
                }
            }
        } else {
            if (itemIndex < 3) {
                int k = 0;
                int c1 = 0;
                for (int i = 0; i < items.size(); i++) {
                    if (k == itemIndex && c1 == column) {
                        ItemDescriptor item2 = (ItemDescriptor) items.elementAt(i);
                        descr = item2.describeSell(isTrade);
                        itemId = item2.slotIndex;
                        System.out.println(new StringBuffer("CHUA DU THONG TIN ").append(item2.loaded).toString());
                        if (item2.loaded == false) {
                            PacketSender.getInstance().sendFollow(item2.slotIndex);
                        }
                    }
                    k++;
                    if (k > 2) {
                        c1++;
                        k = 0;
                    }
                }
            } else {
                int k = 3;
                int c1 = 0;
                for (int i = 0; i < items2.size(); i++) {
                    if (k == itemIndex && c1 == column) {
                        ItemDescriptor item2 = (ItemDescriptor) items2.elementAt(i);
                        descr = item2.describeSell(isTrade);
                        itemId = item2.slotIndex;
                        if (item2.loaded == false) {
                            PacketSender.getInstance().sendFollow(item2.slotIndex);
                        }
                    }
                    k++;
                    if (k > 5) {
                        c1++;
                        k = 3;
                    }
                }
            }
        }
        if (!descr.equals("")) {
            if (column != 4) {
                // Grid tooltips follow the cell and scrollPos[0]; strip tooltips subtract the
                // strip scroll instead.
                int k = itemIndex * 18 + 1 + offsetX;
                int c1 = column * 18 - scrollPos[0] + 30 + offsetY;
                Tooltip.instance.show(k, c1, descr);
                Tooltip.instance.slotIndex = itemId;
            } else {
                int k = itemIndex * 18 + 1 + offsetX - scrollPixel;
                int c1 = 30 + column - 18;
                Tooltip.instance.show(k, c1, descr);
                Tooltip.instance.slotIndex = itemId;
            }
        }
    }

    /**
     * Maps the storage cursor onto the bag side, three items per row, so column 1 of row 2 is bag
     * item 7. Returns the slotIndex there, or -1 when the cursor is on the storage side or past
     * the last item.
     */
    private int getSelectedBagItemId() {
        int k = 0;
        int c1 = 0;
        for (int i = 0; i < Game.scene.mainChar.bagItems.size(); i++) {
            ItemDescriptor item2 = (ItemDescriptor) Game.scene.mainChar.bagItems.elementAt(i);
            if (k == partyCol && c1 == partyRow) {
                return item2.slotIndex;
            }
            k++;
            if (k > 2) {
                c1++;
                k = 0;
            }
        }
        return -1;
    }

    /**
     * Same mapping for the storage side, columns 3 to 5: column 4 of row 1 is storage item 4.
     */
    private int getSelectedStorageItemId() {
        int k = 3;
        int c1 = 0;
        for (int i = 0; i < Game.scene.mainChar.storage.size(); i++) {
            ItemDescriptor item2 = (ItemDescriptor) Game.scene.mainChar.storage.elementAt(i);
            if (k == partyCol && c1 == partyRow) {
                return item2.slotIndex;
            }
            k++;
            if (k > 5) {
                c1++;
                k = 3;
            }
        }
        return -1;
    }

    /**
     * One easing step for each slot not yet at its target: four times the gap goes into the
     * velocity, a sixteenth of it moves the position, and only the 0..15 remainder is kept. From 0
     * toward 40, steps of 10, 7 and 6 reach 10, 17 and 23, each about a quarter of what is left.
     */
    private void updateScroll() {
        for (int i = 0; i < scrollCount; i++) {
            if (scrollPos[i] != scrollTarget[i]) {
                scrollAccel[i] = scrollTarget[i] - scrollPos[i] << 2;
                scrollVel[i] += scrollAccel[i];
                scrollPos[i] += scrollVel[i] >> 4;
                scrollVel[i] &= 0xF;
            }
        }
    }

    /**
     * Draws the storage tab: a 6 by 7 grid scrolled by partyScrollPos with the right half shaded,
     * the cursor cell, bag icons in columns 0 to 2 and storage icons in 3 to 5, then the money
     * total.
     */
    private void paintStorage(Graphics g) {
        int j = 0;
        int k = 0;
        g.setClip(7, 30, 108, 90);
        // Same easing as updateScroll, but stepped here in paint.
        if (partyScrollPos != partyScrollTarget) {
            partyScrollVel = partyScrollTarget - partyScrollPos << 2;
            partyScrollAccel += partyScrollVel;
            partyScrollPos += partyScrollAccel >> 4;
            partyScrollAccel &= 0xF;
            if (partyScrollPos < 0) {
                partyScrollPos = 0;
            }
        }
        while (k < 7) {
            g.drawImage(ResourceLoader.slotFrame, j * 18 + 7, k * 18 + 30 - partyScrollPos, 0);
            j++;
            // j has already moved on, so the shade fills the next cell before its frame is drawn
            // over it. Only columns 3 to 5 get shaded.
            if (j >= 3 && j <= 5) {
                g.setColor(3750408);
                g.fillRect(j * 18 + 7, k * 18 + 30 - partyScrollPos, 18, 18);
            }
            if (j > 5) {
                j = 0;
                k++;
            }
        }
        g.setColor(6448384);
        // The cursor cell is filled on every frame, with no blink or focus test.
        g.fillRect(partyCol * 18 + 7, partyRow * 18 + 30 - partyScrollPos, 18, 18);
        j = 0;
        k = 0;
        Vector extraItems2 = Game.scene.mainChar.bagItems;
        ItemDescriptor item;
        for (int i = 0; i < extraItems2.size(); i++) {
            item = (ItemDescriptor) extraItems2.elementAt(i);
            // Icons sit 3 pixels below the tops of the frames.
            g.drawRegion(ResourceLoader.itemIcons, 0, item.template.iconIndex << 4, 16, 16, 0, j * 18 + 7, k * 18 + 33 - partyScrollPos, 0);
            j++;
            if (j > 2) {
                j = 0;
                k++;
            }
        }
        j = 3;
        k = 0;
        Vector storageItems = Game.scene.mainChar.storage;
        for (int i = 0; i < storageItems.size(); i++) {
            item = (ItemDescriptor) storageItems.elementAt(i);
            g.drawRegion(ResourceLoader.itemIcons, 0, item.template.iconIndex << 4, 16, 16, 0, j * 18 + 7, k * 18 + 33 - partyScrollPos, 0);
            j++;
            if (j > 5) {
                j = 3;
                k++;
            }
        }
        g.setClip(0, 0, 200, 200);
        Fonts.numbers[0].drawString(g, new StringBuffer().append(Game.scene.mainChar.stats[0]).append("$").toString(), 118, 129, 1);
    }

    /**
     * Draws the placed gems two per row (100 pixels apart, in 20-pixel rows), the placed item's
     * picture, and the scrolled strip of bag items followed by gems, in the order update uses for
     * itemIndex.
     */
    private void paintImbue(Graphics g) {
        final BattleState mainChar = Game.scene.mainChar;
        int j = 0;
        int k = 0;
        final Vector imbueGems = mainChar.imbueGems;
        for (int i = 0; i < imbueGems.size(); ++i) {
            final ItemRef item = (ItemRef) imbueGems.elementAt(i);
            g.drawRegion(ResourceLoader.gemIcons, 0, item.iconIndex << 4, 16, 16, 0, j * 100 + 5, k * 20 + 30, 0);
            if (++j > 1) {
                j = 0;
                ++k;
            }
        }
        if (menuImage != null) {
            g.setClip(7, 30, 110, 80);
            // Anchor 3 is HCENTER | VCENTER in MIDP Graphics, so the picture is centred on (65,
            // 70).
            g.drawImage(menuImage, 65, 70, 3);
        }
        g.setClip(7, 118, 110, 18);
        if (scrollPixel != scrollPixelTarget) {
            scrollPixelDelta = scrollPixelTarget - scrollPixel << 2;
            scrollPixelVel += scrollPixelDelta;
            scrollPixel += scrollPixelVel >> 4;
            scrollPixelVel &= 15;
            if (scrollPixel < 0) {
                scrollPixel = 0;
            }
        }
        if ((column == 4) && (Game.frameCount % 10 > 3) && (focus == 1)) {
            g.setColor(6448384);
            // With column 4 the cursor lands at y 4 * 18 + 45 = 117, one pixel above the strip
            // frames at 118.
            g.fillRect(itemIndex * 18 + 9 - scrollPixel, column * 18 + 45, 18, 18);
        }
        j = 0;
        final Vector extraItems2 = mainChar.bagItems;
        for (int i = 0; i < extraItems2.size(); ++i) {
            g.drawImage(ResourceLoader.slotFrame, j * 18 + 9 - scrollPixel, 118, 0);
            final ItemDescriptor item2 = (ItemDescriptor) extraItems2.elementAt(i);
            g.drawRegion(ResourceLoader.itemIcons, 0, item2.template.iconIndex << 4, 16, 16, 0, j * 18 + 9 - scrollPixel, 119, 0);
            ++j;
        }
        final Vector equipList = mainChar.gems;
        for (int i = 0; i < equipList.size(); ++i) {
            g.drawImage(ResourceLoader.slotFrame, j * 18 + 9 - scrollPixel, 118, 0);
            final ItemRef item = (ItemRef) equipList.elementAt(i);
            g.drawRegion(ResourceLoader.gemIcons, 0, item.iconIndex << 4, 16, 16, 0, j * 18 + 9 - scrollPixel, 119, 0);
            ++j;
        }
    }

    /**
     * Draws the trade tab: a 6 by 4 grid with the received side (columns 3 to 5) shaded, offered
     * items from column 0 and received items from column 3, three per row, then the scrolled bag
     * strip at y 102 with its own cursor.
     */
    private void paintTrade(Graphics g) {
        int j = 0;
        int k = 0;
        while (k < 4) {
            g.drawImage(ResourceLoader.slotFrame, j * 18 + 7, k * 18 + 30, 0);
            j++;
            if (j >= 3 && j <= 5 && k < 4) {
                g.setColor(3750408);
                g.fillRect(j * 18 + 7, k * 18 + 30, 18, 18);
            }
            if (j > 5) {
                j = 0;
                k++;
            }

        }
        if ((column < 4) && (Game.frameCount % 10 > 3) && (focus == 1)) {
            g.setColor(6448384);
            g.fillRect(itemIndex * 18 + 7, column * 18 + 30, 18, 18);
        }
        Fonts.numbers[0].drawString(g, new StringBuffer().append(Game.scene.mainChar.stats[0]).append("$").toString(), 118, 129, 1);
        Vector offeredItems = Game.scene.mainChar.tradeOffer;
        Vector receivedItems = Game.scene.mainChar.tradeReceived;
        j = 0;
        k = 0;
        ItemDescriptor item;
        for (int i = 0; i < offeredItems.size(); i++) {
            item = (ItemDescriptor) offeredItems.elementAt(i);
            g.drawRegion(ResourceLoader.itemIcons, 0, item.template.iconIndex << 4, 16, 16, 0, j * 18 + 7, k * 18 + 30, 0);
            j++;
            if (j > 2) {
                j = 0;
                k++;
            }
        }
        j = 3;
        k = 0;
        for (int i = 0; i < receivedItems.size(); i++) {
            item = (ItemDescriptor) receivedItems.elementAt(i);
            g.drawRegion(ResourceLoader.itemIcons, 0, item.template.iconIndex << 4, 16, 16, 0, j * 18 + 7, k * 18 + 30, 0);
            j++;
            if (j > 5) {
                j = 3;
                k++;
            }
        }
        g.setClip(7, 101, 108, 18);
        if (scrollPixel != scrollPixelTarget) {
            scrollPixelDelta = scrollPixelTarget - scrollPixel << 2;
            scrollPixelVel += scrollPixelDelta;
            scrollPixel += scrollPixelVel >> 4;
            scrollPixelVel &= 0xF;
            if (scrollPixel < 0) {
                scrollPixel = 0;
            }
        }
        if ((column == 4) && (Game.frameCount % 10 > 3) && (focus == 1)) {
            g.setColor(6448384);
            // Row 4 puts the strip cursor at y 4 * 18 + 30 = 102, on the strip frames.
            g.fillRect(itemIndex * 18 + 7 - scrollPixel, column * 18 + 30, 18, 18);
        }
        j = 0;
        final Vector extraItems = Game.scene.mainChar.bagItems;
        for (int i = 0; i < extraItems.size(); ++i) {
            g.drawImage(ResourceLoader.slotFrame, j * 18 + 7 - scrollPixel, 102, 0);
            item = (ItemDescriptor) extraItems.elementAt(i);
            g.drawRegion(ResourceLoader.itemIcons, 0, item.template.iconIndex << 4, 16, 16, 0, j * 18 + 7 - scrollPixel, 103, 0);
            ++j;
        }
    }

    /**
     * Draws the inventory grid six to a row in this order: stack types with units, gems,
     * soldItems, bag items and pending purchases, then empty frames up to row 10. sellSelected,
     * useSelected and showInventoryTooltip rely on this order.
     */
    private void paintInventory(Graphics g) {
        if (Game.scene.mainChar == null) {
            return;
        }
        final Vector extraItems = Game.scene.mainChar.bagItems;
        final int[] stats = Game.scene.mainChar.stats;
        if (stats != null && extraItems != null) {
            g.translate(98, 129);
            Fonts.numbers[0].drawString(g, new StringBuffer().append(stats[0]).append("$").toString(), 0, 0, 2);
            g.translate(-98, -129);
            g.translate(118, 30);
            // The thumb has 78 pixels of travel over scrollMax[0] = 36, so scrollPos 18 puts it at
            // y 39.
            int h = scrollPos[0] * 78 / scrollMax[0];
            g.setColor(16094086);
            g.fillRect(0, h, 2, 12);
            g.translate(-118, -30);
            g.setColor(16711680);
            g.translate(7, 30);
            g.setClip(0, 0, 110, 90);
            g.translate(0, -scrollPos[0]);
            int k = 0;
            int curA = 0;
            for (int i = 1; i < stats.length; i++) {

                int curB;
                // curB is the number shown, owned plus units being bought: 5 owned and 2 in
                // itemCounts shows 7 in one cell.
                if ((curB = stats[i] + itemCounts[i]) > 0) {
                    if ((Game.frameCount % 10 > 3) && (focus == 1) && (k == cursorCol) && (curA == cursorRow)) {
                        g.setColor(6448384);
                        g.fillRect(k * 18, curA * 18, 18, 18);
                    }
                    g.drawRegion(ResourceLoader.potionIcons, 0, (skillIcons[i]) << 4, 16, 16, 0, k * 18 + 1, curA * 18 + 1, 0);
                    Fonts.numbers[3].drawString(g, String.valueOf(curB), k * 18 + 17, curA * 18 + 18 - 8, 1);
                    g.drawImage(ResourceLoader.slotFrame, k * 18, curA * 18, 0);
                    ++k;
                    if (k > 5) {
                        k = 0;
                        ++curA;
                    }
                }
            }
            Vector equipItems = Game.scene.mainChar.gems;
            for (int i = 0; i < equipItems.size(); i++) {
                ItemRef item = (ItemRef) equipItems.elementAt(i);
                if ((Game.frameCount % 10 > 3) && (focus == 1) && (k == cursorCol) && (curA == cursorRow)) {
                    g.setColor(6448384);
                    g.fillRect(k * 18, curA * 18, 18, 18);
                }
                g.drawRegion(ResourceLoader.gemIcons, 0, (item.iconIndex << 4), 16, 16, 0, k * 18 + 1, curA * 18 + 1, 0);
                g.drawImage(ResourceLoader.slotFrame, k * 18, curA * 18, 0);
                ++k;
                if (k > 5) {
                    k = 0;
                    ++curA;
                }
            }
            for (int i = 0; i < soldItems.size(); i++) {
                ItemRef item = (ItemRef) soldItems.elementAt(i);
                if ((Game.frameCount % 10 > 3) && (focus == 1) && (k == cursorCol) && (curA == cursorRow)) {
                    g.setColor(6448384);
                    g.fillRect(k * 18, curA * 18, 18, 18);
                }
                g.drawRegion(ResourceLoader.gemIcons, 0, (item.iconIndex << 4), 16, 16, 0, k * 18 + 1, curA * 18 + 1, 0);
                g.drawImage(ResourceLoader.slotFrame, k * 18, curA * 18, 0);
                ++k;
                if (k > 5) {
                    k = 0;
                    ++curA;
                }
            }
            for (int i = 0; i < extraItems.size(); i++) {
                ItemDescriptor item;
                item = (ItemDescriptor) extraItems.elementAt(i);
                if ((Game.frameCount % 10 > 3) && (focus == 1) && (k == cursorCol) && (curA == cursorRow)) {
                    g.setColor(6448384);
                    g.fillRect(k * 18, curA * 18, 18, 18);
                }
                g.drawRegion(ResourceLoader.itemIcons, 0, (item.template.iconIndex << 4), 16, 16, 0, k * 18 + 1, curA * 18 + 1, 0);
                g.drawImage(ResourceLoader.slotFrame, k * 18, curA * 18, 0);
                ++k;
                if (k > 5) {
                    k = 0;
                    ++curA;
                }
            }
            for (int i = 0; i < pendingItems.size(); i++) {
                ItemDescriptor item = (ItemDescriptor) pendingItems.elementAt(i);
                if ((Game.frameCount % 10 > 3) && (focus == 1) && (k == cursorCol) && (curA == cursorRow)) {
                    g.setColor(6448384);
                    g.fillRect(k * 18, curA * 18, 18, 18);
                }
                g.drawRegion(ResourceLoader.itemIcons, 0, (item.template.iconIndex << 4), 16, 16, 0, k * 18 + 1, curA * 18 + 1, 0);
                g.drawImage(ResourceLoader.slotFrame, k * 18, curA * 18, 0);
                ++k;
                if (k > 5) {
                    k = 0;
                    ++curA;
                }
            }
            // Pads with empty frames so the grid shows full rows even with few items.
            while (curA < 10) {
                if ((Game.frameCount % 10 > 3) && (focus == 1) && (k == cursorCol) && (curA == cursorRow)) {
                    g.setColor(6448384);
                    g.fillRect(k * 18, curA * 18, 18, 18);
                }
                g.drawImage(ResourceLoader.slotFrame, k * 18, curA * 18, 0);
                ++k;
                if (k > 5) {
                    k = 0;
                    ++curA;
                }
            }
        }
    }

    /**
     * Draws the quest text scrolled by slot 4: the wrapped name, the description, a reward heading
     * and the wrapped reward, all 15 pixels per line. h holds the running y.
     */
    private void paintQuest(Graphics g) {
        int h;
        if (Game.scene.mainChar == null) {
            return;
        }
        final BattleState mainChar = Game.scene.mainChar;
        g.translate(98, 129);
        Fonts.numbers[0].drawString(g, new StringBuffer().append(mainChar.stats[0]).append("$").toString(), 0, 0, 2);
        g.translate(-98, -129);
        g.translate(118, 30);
        h = scrollPos[4] * 78 / scrollMax[4];
        g.setColor(16094086);
        g.fillRect(0, h, 2, 12);
        g.translate(-118, -30);
        g.setColor(16711680);
        g.translate(7, 30);
        g.setClip(0, 0, 110, 90);
        g.translate(0, -scrollPos[4]);
        if (!Game.scene.mainChar.hasQuest) {
            Fonts.text.drawString(g, "Chưa nhận nhiệm vụ", 3, 1, 0);
            return;
        }
        String lines[] = Fonts.title.wrap(MainGameScreen.questName, 100);
        String theStr = lines[lines.length - 1];
        // A colon is appended to the last wrapped line of the name.
        lines[lines.length - 1] = new StringBuffer(String.valueOf(theStr)).append(":").toString();
        for (int i = 0; i < lines.length; i++) {
            Fonts.title.drawString(g, lines[i], 3, 1 + i * 15, 0);
        }
        h = 1 + lines.length * 15;
        lines = Fonts.text.wrap(MainGameScreen.questDescription, 100);
        for (int i = 0; i < lines.length; i++) {
            Fonts.text.drawString(g, lines[i], 3, h + i * 15, 0);
        }
        h += lines.length * 15;
        Fonts.title.drawString(g, "Phần thưởng:", 3, h, 0);
        h += 15;
        lines = Fonts.text.wrap(MainGameScreen.questReward, 100);
        for (int i = 0; i < lines.length; i++) {
            Fonts.text.drawString(g, lines[i], 3, h + i * 15, 0);
        }
    }

    /**
     * Lists party members in 32-pixel rows scrolled by slot 3: name at i * 33, level at (2i + 1) *
     * 16 and a separator at 32(i + 1). For i = 1 those are 33, 48 and 64.
     */
    private void paintParty(Graphics g) {
        if (Game.scene.mainChar == null) {
            return;
        }
        final BattleState mainChar = Game.scene.mainChar;
        g.translate(98, 129);
        Fonts.numbers[0].drawString(g, new StringBuffer().append(mainChar.stats[0]).append("$").toString(), 0, 0, 2);
        g.translate(-98, -129);
        g.translate(118, 30);
        int h = scrollPos[3] * 78 / scrollMax[3];
        g.setColor(16094086);
        g.fillRect(0, h, 2, 12);
        g.translate(-118, -30);
        g.setColor(16711680);
        g.translate(7, 30);
        g.setClip(0, 0, 110, 90);
        g.translate(0, -scrollPos[3]);
        int partyCount = mainChar.party.size();
        System.out.println(new StringBuffer(String.valueOf(partyCount)).append(" SO LUONG NGUOI CHOI CO TRONG PARTY").toString());
        if (partyCount > 0) {
            // The selected row is filled whenever focus is on the list, without blinking.
            if (focus > 0) {
                g.setColor(6448384);
                g.fillRect(0, partyIndex * 32, 107, 32);
            }
            for (int i = 0; i < partyCount; i++) {
                PartyMember partyPlayer = ((PartyMember) mainChar.party.elementAt(i));
                Fonts.text.drawString(g, new StringBuffer("NV:").append(partyPlayer.name).toString(), 3, i * 33, 0);
                Fonts.text.drawString(g, new StringBuffer("LV: ").append(partyPlayer.level).toString(), 3, (i * 2 + 1) * 16, 0);
                g.setColor(16777215);
                g.fillRect(0, (i * 2 + 1) * 16 + 16, 108, 1);
            }
        } else {
            Fonts.text.drawString(g, "Chưa có nhóm", 3, 1, 0);
        }
    }

    /**
     * Static access to the private isBuffSkill for classes that hold a MenuScreen.
     */
    static boolean isBuffSkill(MenuScreen menu) {
        return menu.isBuffSkill();
    }

}
