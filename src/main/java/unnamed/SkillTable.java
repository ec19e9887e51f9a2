/*
 * Holds static skill data indexed by type (0-4, one row of names each in skillNames), skill slot
 * (0-2) and skill level (0-9). damageTable and hitTable are laid out [type][skill][level], while
 * costTable, priceTable, skillNames and skills are [type][skill]. Each getter takes skill before
 * type or weapon, the reverse of the array order, and throws ArrayIndexOutOfBoundsException for
 * any index out of range.
 */
package unnamed;

import java.util.Hashtable;

public final class SkillTable extends Hashtable
{
    public static final int[][][] damageTable;
    public static final short[][] costTable;
    public static final int[][][] hitTable;
    public static final short[][] priceTable;
    public static final String[][] skillNames;
    private static Command[][] skills;

    static
    {
        new SkillTable();
        // [weapon][skill][level]; getDamage(1, 3, 2) reads damageTable[2][1][3] = 230.
        damageTable = new int[][][] {
                {
                        { 100, 105, 110, 115, 117, 129, 120, 122, 125, 130 },
                        { 150, 160, 170, 175, 180, 183, 186, 190, 192, 195 },
                        { 150, 160, 170, 175, 180, 183, 186, 190, 192, 195 } },
                {
                        { 100, 105, 110, 115, 117, 129, 120, 122, 125, 130 },
                        { 150, 160, 170, 175, 180, 183, 186, 190, 192, 195 },
                        { 150, 160, 170, 175, 180, 183, 186, 190, 192, 195 } },
                {
                        { 100, 105, 110, 115, 117, 129, 120, 122, 125, 130 },
                        { 200, 210, 220, 230, 240, 250, 260, 270, 280, 290 },
                        { 250, 260, 270, 280, 290, 300, 310, 320, 330, 340 } },
                {
                        { 100, 105, 110, 115, 117, 129, 120, 122, 125, 130 },
                        { 150, 160, 170, 175, 180, 183, 186, 190, 192, 195 },
                        { 150, 160, 170, 175, 180, 183, 186, 190, 192, 195 } },
                {
                        { 100, 105, 110, 115, 117, 129, 120, 122, 125, 130 },
                        { 150, 160, 170, 175, 180, 183, 186, 190, 192, 195 },
                        { 150, 160, 170, 175, 180, 183, 186, 190, 192, 195 } } };

        // [type][skill]; getCost(2, 3) reads costTable[3][2] = 1700.
        costTable = new short[][] {
                { 700, 800, 1000 },
                { 1000, 1200, 1500 },
                { 800, 900, 1000 },
                { 1200, 1500, 1700 },
                { 800, 900, 1000 } };

        // Same [weapon][skill][level] order as damageTable; getHit(2, 4, 2) reads
        // hitTable[2][2][4] = 10.
        hitTable = new int[][][] {
                {
                        { 1, 1, 1, 2, 2, 2, 3, 3, 3, 4 },
                        { 2, 2, 2, 3, 3, 3, 4, 4, 4, 5 },
                        { 4, 4, 4, 5, 5, 5, 6, 6, 6, 6 } },
                {
                        { 1, 1, 2, 2, 3, 3, 4, 4, 5, 5 },
                        { 2, 2, 3, 3, 4, 4, 5, 5, 6, 6 },
                        { 3, 3, 4, 4, 5, 5, 6, 6, 7, 7 } },
                {
                        { 1, 1, 1, 1, 1, 1, 1, 2, 2, 2 },
                        { 4, 4, 6, 6, 8, 8, 10, 10, 12, 12 },
                        { 8, 8, 9, 9, 10, 10, 11, 11, 12, 12 } },
                {
                        { 1, 1, 2, 2, 2, 2, 3, 3, 3, 3 },
                        { 3, 4, 4, 4, 5, 5, 5, 6, 6, 6 },
                        { 3, 3, 3, 4, 4, 4, 5, 5, 6, 6 } },
                {
                        { 2, 2, 2, 2, 3, 3, 3, 3, 4, 4 },
                        { 4, 4, 4, 4, 5, 5, 5, 5, 6, 6 },
                        { 7, 7, 7, 8, 8, 8, 9, 9, 9, 9 } } };

        // [type][skill]; getPrice(1, 4) reads priceTable[4][1] = 140.
        priceTable = new short[][] {
                { 30, 50, 100 },
                { 50, 60, 130 },
                { 100, 120, 130 },
                { 30, 40, 50 },
                { 120, 140, 160 } };

        // [type][skill] display names, in the same order as skills, so a name and its command
        // share indices.
        skillNames = new String[][] {
                { "Chém thường", "Kim tinh pháp", "Lôi điện pháp" },
                { "Chém thường", "Hỏa kinh thiên", "Nhất hỏa long" },
                { "Đánh thường", "Thủy giáng minh", "Thần long thủy" },
                { "Đập thường", "Đại giang hải", "Kim sơn thủy" },
                { "Bắn thường", "Nhất hồn tiễn", "Phi thiên tiễn" } };

        // Rows 0-3 put their own KiemBasicSkillA instance in slot 0, and row 4 uses CungBasicSkill
        // there.
        skills = new Command[][] {
                { new KiemBasicSkillA(), new KiemBasicSkillB(), new Kiem2Skill() },
                { new KiemBasicSkillA(), new KiemBasicSkill(), new HoaLongSkill() },
                { new KiemBasicSkillA(), new DuaPhepSecondSkill(), new DuaPhepFirstSkill() },
                { new KiemBasicSkillA(), new BuaDapdatSkill(), new BuaDapdatvangSkill() },
                { new CungBasicSkill(), new CungDocSkill(), new CungType2Skill() } };
    }
    /**
     * getSkill(2, 1) reads skills[1][2], the HoaLongSkill.
     */
    public static Command getSkill(int skill, int type) {
        return skills[type][skill];
    }
    /**
     * Valid ranges are weapon 0-4, skill 0-2 and level 0-9.
     */
    public static int getDamage(int skill, int level, int weapon) {
        return damageTable[weapon][skill][level];
    }
    public static int getHit(int skill, int level, int weapon) {
        return hitTable[weapon][skill][level];
    }
    /**
     * The short table entry is widened to long; getCost and getPrice index their tables the same
     * way.
     */
    public static long getCost(byte skill, byte type) {
        return costTable[type][skill];
    }
    public static long getPrice(byte skill, byte type) {
        return priceTable[type][skill];
    }

    // The three tables below are read by the skill tab of MenuScreen; their values are
    // placeholders.
    /**
     * [skill][level]: the character level needed to add a point to a skill at that level. Rows 0-5
     * cover the three attack skills and the buff skills 3-5; columns are levels 0-9.
     */
    public static final int[][] levelTable = new int[][] {
            { 1, 2, 4, 6, 8, 10, 12, 14, 16, 18 },
            { 3, 5, 7, 9, 11, 13, 15, 17, 19, 21 },
            { 6, 8, 10, 12, 14, 16, 18, 20, 22, 24 },
            { 10, 12, 14, 16, 18, 20, 22, 24, 26, 28 },
            { 15, 17, 19, 21, 23, 25, 27, 29, 31, 33 },
            { 20, 22, 24, 26, 28, 30, 32, 34, 36, 38 } };

    /**
     * [type][skill]: the label drawn before the skill's effect value in percent.
     */
    public static final String[][] effectLabels = new String[][] {
            { "Sát thương: ", "Sát thương: ", "Sát thương: ", "Hiệu lực: ", "Hiệu lực: ", "Hiệu lực: " },
            { "Sát thương: ", "Sát thương: ", "Sát thương: ", "Hiệu lực: ", "Hiệu lực: ", "Hiệu lực: " },
            { "Sát thương: ", "Sát thương: ", "Sát thương: ", "Hiệu lực: ", "Hiệu lực: ", "Hiệu lực: " },
            { "Sát thương: ", "Sát thương: ", "Sát thương: ", "Hiệu lực: ", "Hiệu lực: ", "Hiệu lực: " },
            { "Sát thương: ", "Sát thương: ", "Sát thương: ", "Hiệu lực: ", "Hiệu lực: ", "Hiệu lực: " } };

    /**
     * [row][level]: buff duration in seconds. MenuScreen picks the row per class and buff skill
     * (rows 0-6); columns are levels 0-9.
     */
    public static final int[][] durations = new int[][] {
            { 0, 30, 35, 40, 45, 50, 55, 60, 65, 70 },
            { 0, 30, 35, 40, 45, 50, 55, 60, 65, 70 },
            { 0, 30, 35, 40, 45, 50, 55, 60, 65, 70 },
            { 0, 30, 35, 40, 45, 50, 55, 60, 65, 70 },
            { 0, 30, 35, 40, 45, 50, 55, 60, 65, 70 },
            { 0, 30, 35, 40, 45, 50, 55, 60, 65, 70 },
            { 0, 30, 35, 40, 45, 50, 55, 60, 65, 70 } };
}
