package unnamed;

public final class ClassInfo
{
    public String name;
    public String description;
    public int attack;
    public int defense;
    public int speed;
    public int price;
    public int level;

    /**
     * The five classes, in the order of the skill table rows (class c wields weapon kind 3 + c),
     * one variant each: current picks the column and stays 0.
     */
    public static int current = 0;
    public static final ClassInfo[][] table = {
        { new ClassInfo((byte) 0, "Kiếm", "Nam", "", "", "", 0, 0) },
        { new ClassInfo((byte) 1, "Đao", "Nam", "", "", "", 0, 0) },
        { new ClassInfo((byte) 2, "Đũa phép", "Nam", "", "", "", 0, 0) },
        { new ClassInfo((byte) 3, "Búa", "Nam", "", "", "", 0, 0) },
        { new ClassInfo((byte) 4, "Cung", "Nam", "", "", "", 0, 0) } };
    
    /**
     * Only name, description and price are taken from the arguments, and level always starts at 0.
     */
    public ClassInfo(final byte kind, final String name, final String gender, final String title, final String note, final String description, final int price, final int amount) {
        this.name = name;
        this.description = description;
        // Gender "Nam" gives 2 to attack, defense and speed, and any other gender gives 3. A null
        // gender throws.
        if (gender.equals("Nam")) {
            this.attack = 2;
            this.defense = 2;
            this.speed = 2;
        }
        else {
            this.attack = 3;
            this.defense = 3;
            this.speed = 3;
        }
        this.price = price;
        this.level = 0;
    }
}
