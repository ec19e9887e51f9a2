package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The character actor of every player; the local one is PlayerState. mapState: 0 idle, 1 walking,
 * 2 running a skill, 3 dead.
 */
public class BattleState extends Combatant {

	// One slot per stacked item type, the length of ResourceLoader.itemNames; [0] is gold.
	public static int STACK_TYPES = 21;
	// Exp needed per level; the values are unknown (exp counts tenths of a percent, 0-999).
	public static int[] levelExp = new int[] {1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000,
			1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000};

	public String name;
	public int exp;
	public int maxExp;
	public short mp;
	public short maxMp;

	// Body part ids into ResourceLoader.characters0..3 (leg 0, body 1, head 2, hat 3); -1 is none.
	public byte headId;
	public byte bodyId;
	public byte legId;
	public byte hatId = -1;
	// Worn weapon kind 3-7 (-1 none) and its image id in ResourceLoader.avatars.
	public byte weaponType = -1;
	public byte weaponImageId;

	public byte mapState;
	public boolean mapChanged;
	public int attackPending;
	public int effectTimer;
	public short spawnX;
	public short spawnY;

	// Class 0-4, the SkillTable row.
	public byte classId;
	public byte[] skillLevels = new byte[3];
	public long[] skillStartTimes = new long[8];
	public long[] skillDurations = new long[8];
	// Consumable cooldowns by stack type.
	public long[] lastUseTime = new long[STACK_TYPES];
	public long[] potionDurations = new long[] {0, 300, 400, 500, 300, 400, 500, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
	public int[] stats = new int[STACK_TYPES];
	public Vector bagItems = new Vector();
	public Vector equipped = new Vector();

	// The skill runner: skillState 2 while a skill runs, 0 when it ends; skillTick counts its
	// ticks; frame is the weapon splash frame (-1 none, 4-7); action the body frame (4/5).
	public int skillState;
	public int skillTick;
	public int frame = -1;
	public int action;
	public Combatant target;
	public short damage;
	public byte hitType;
	private byte skillKind;

	// Menu fields.
	public Vector gems = new Vector();
	public Vector imbueGems = new Vector();
	public ItemDescriptor imbueItem;
	public Vector party = new Vector();
	public short partyId = -1;
	public short partyLeaderId = -1;
	public Vector storage = new Vector();
	public Vector tradeOffer = new Vector();
	public Vector tradeReceived = new Vector();
	public boolean trading;
	public short potentialPoints;
	public short sp;
	public byte wornScarf;
	public byte gender;
	public short accuracy;
	public short evasion;
	public short critical;
	public short vitality;
	public short strength;
	public short agility;
	public short intelligence;
	public short luck;
	public boolean hasQuest;

	// Quest fields; nothing fills them (no quest handler exists).
	public int phase;
	public String[][] textTable;
	public String[] labels;
	public byte[] savedA;
	public byte[] savedB;
	public boolean hasBlock;
	public boolean hasAttackBonus;
	public boolean hasBonusLife;
	public long lastUpdate;
	public boolean isBusy;

	private short targetX;
	private short targetY;
	private int walkIndex;
	private int deadTicks;

	// Body frames per tick: idle holds frame 0 for 8 ticks and 1 for 4; walking cycles 2 and 3.
	private static final byte[] idleFrames = new byte[] {0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1};
	private static final byte[] walkFrames = new byte[] {2, 2, 2, 0, 0, 3, 3, 3, 0, 0};

	public BattleState() {
		kind = 0;
		// Bubbles and the target marker sit this far above the feet.
		height = 32;
	}

	// Packet 4's data byte for a character is its head.
	public void setKind(byte head) {
		headId = head;
	}

	/**
	 * The skill code sent on the wire: type * 10 + the learnt level, so type 1 at level 3 gives 13.
	 */
	public final byte getSkillPower(byte type) {
		return (byte) (type * 10 + skillLevels[type]);
	}

	/**
	 * The damage is calculateDamage scaled by the skill's power in percent; a
	 * failed rollHit is a miss (hitType 1, no damage) and a rollDodge a critical (hitType 2,
	 * double damage).
	 */
	public final HitResult applyHitCheck(Combatant other, byte code) {
		int type = code / 10;
		int level = code % 10;
		HitResult hit = new HitResult();
		hit.mpCost = SkillTable.getHit(type, level, classId);
		if (!rollHit(other)) {
			hit.hitType = 1;
			hit.damage = 0;
		} else {
			int value = calculateDamage(other) * SkillTable.getDamage(type, level, classId) / 100;
			if (rollDodge()) {
				hit.hitType = 2;
				value <<= 1;
			}
			hit.damage = (short) value;
		}
		return hit;
	}

	/**
	 * Starts the skill of the code against other; update runs it until skillState is back to 0.
	 */
	public final void applyHit(Combatant other, HitResult hit, byte code) {
		skillKind = (byte) (code / 10);
		target = other;
		damage = hit.damage;
		hitType = hit.hitType;
		skillState = 2;
		skillTick = 0;
		skillStartTimes[skillKind] = System.currentTimeMillis();
		skillDurations[skillKind] = SkillTable.getCost(skillKind, classId);
		if (mapState != 3) {
			mapState = 2;
		}
	}

	/**
	 * Walks to x, y: one axis per tick, x first, faster when far away.
	 */
	public final void walkTo(short x, short y) {
		targetX = x;
		targetY = y;
		if (mapState == 2 || mapState == 3) {
			return;
		}
		mapState = (byte) (posX == x && posY == y ? 0 : 1);
	}

	public void setPosition(short x, short y) {
		walkTo(x, y);
	}

	/**
	 * Enters the dead state when hp is 0 (with a known maxHp) and leaves it when hp is back.
	 */
	public final void refreshBars() {
		if (mapState != 3 && maxHp > 0 && hp <= 0) {
			mapState = 3;
			deadTicks = 0;
			skillState = 0;
			frame = -1;
		} else if (mapState == 3 && hp > 0) {
			mapState = 0;
		}
	}

	/**
	 * Worn items (reply 15): kind 0 body, 1 leg, 2 hat, 3-7 weapon; the template's variant is the
	 * part image.
	 */
	public final void setInventory(Vector items) {
		equipped = items;
		for (int i = 0; i < items.size(); i++) {
			ItemTemplate t = ((ItemDescriptor) items.elementAt(i)).template;
			if (t == null) {
				continue;
			}
			if (t.kind == 0) {
				bodyId = t.variant;
			} else if (t.kind == 1) {
				legId = t.variant;
			} else if (t.kind == 2) {
				hatId = t.variant;
			} else if (t.kind >= 3 && t.kind <= 7) {
				weaponType = t.kind;
				weaponImageId = t.variant;
			}
		}
	}

	/**
	 * The bag (reply 16): stacked counts ([0] gold) and the bag items.
	 */
	public final void applyStats(int[] values, Vector items) {
		stats = values;
		bagItems = items;
	}

	/**
	 * Reply 32; what it carries is unknown and no server sends it, so nothing is kept.
	 */
	public final void equip(ItemInfo3 info) {
	}

	/**
	 * Another player's details (reply 5).
	 */
	public final void applyDetails(ItemInfo2 info) {
		name = info.name;
		stance = hp = info.attack;
		maxHp = info.defense;
		mp = info.hpBonus;
		maxMp = info.mpBonus;
		strength = info.strBonus;
		agility = info.agiBonus;
		level = (byte) info.level;
		headId = info.rarity;
		refreshBars();
	}

	/**
	 * No buff is ever started (skillLevels holds the three attack skills), so there is nothing to
	 * clear.
	 */
	public final void clearBuffs() {
	}

	public final int skillCount() {
		return skillLevels.length;
	}

	/**
	 * Stacked types held (gold excluded); each takes a bag cell.
	 */
	public final int stackSlotCount() {
		int n = 0;
		for (int i = 1; i < stats.length; i++) {
			if (stats[i] != 0) {
				n++;
			}
		}
		return n;
	}

	// Insurance gems (kind below 5) placed for imbuing.
	public final int insuranceCount() {
		int n = 0;
		for (int i = 0; i < imbueGems.size(); i++) {
			if (((ItemRef) imbueGems.elementAt(i)).kind < 5) {
				n++;
			}
		}
		return n;
	}

	// Gems (kind 8 and up) placed for imbuing.
	public final int gemCount() {
		int n = 0;
		for (int i = 0; i < imbueGems.size(); i++) {
			if (((ItemRef) imbueGems.elementAt(i)).kind >= 8) {
				n++;
			}
		}
		return n;
	}

	public final boolean hasImbueGem() {
		return gemCount() > 0;
	}

	// The level progress in percent, shown after the level.
	public final int bonusLevel() {
		return exp / 10;
	}

	// Whether the gem list holds an element gem (kind 8 and up) to train with.
	public final boolean hasElementGem() {
		for (int i = 0; i < gems.size(); i++) {
			if (((ItemRef) gems.elementAt(i)).kind >= 8) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Index of the entry with the same id (ItemRef id, ItemDescriptor slotIndex), or -1.
	 */
	public static int indexOf(Vector list, Object item) {
		for (int i = 0; i < list.size(); i++) {
			Object e = list.elementAt(i);
			if (e instanceof ItemRef && item instanceof ItemRef && ((ItemRef) e).id == ((ItemRef) item).id) {
				return i;
			}
			if (e instanceof ItemDescriptor && item instanceof ItemDescriptor
					&& ((ItemDescriptor) e).slotIndex == ((ItemDescriptor) item).slotIndex) {
				return i;
			}
		}
		return -1;
	}

	public String describe() {
		return name == null ? "" : name;
	}

	/**
	 * Commits the pending hp (stance) as Monster.update does, then runs the dead state, the skill
	 * or the walk.
	 */
	public void update() {
		super.update();
		if (stanceTimer > 0) {
			stanceTimer--;
			if (stanceTimer == 0) {
				if (stance < 0) {
					stance = 0;
				}
				hp = stance;
			}
		}
		refreshBars();
		if (mapState == 3) {
			deadTicks++;
			// The local player gets the dialog once, 40 ticks after dying.
			if (deadTicks == 40 && Game.scene != null && this == Game.scene.mainChar) {
				Game.dialog.setMessage("Bạn đã bị thương và mất một số điểm kinh nghiệm.",
						new MenuItem("Về làng", new ShowWaitAction(this)), null,
						new MenuItem("Chờ", new CloseAfterWait(this)));
				Game.dialog.visible = false;
				Game.screen = Game.dialog;
			}
			return;
		}
		if (skillState != 0) {
			SkillTable.getSkill(skillKind, classId).execute(this);
			if (skillState == 0) {
				frame = -1;
				if (mapState == 2) {
					mapState = 0;
				}
			}
			return;
		}
		if (mapState != 1) {
			walkIndex = (walkIndex + 1) % idleFrames.length;
			return;
		}
		walkIndex = (walkIndex + 1) % walkFrames.length;
		int dx = Game.abs(posX - targetX);
		int dy = Game.abs(posY - targetY);
		int far = dx > dy ? dx : dy;
		int step = 4 + (far > 100 ? 4 : far > 70 ? 3 : far > 50 ? 2 : far > 30 ? 1 : 0);
		if (dx <= step && dy <= step) {
			posX = targetX;
			posY = targetY;
			mapState = 0;
			walkIndex = 0;
			return;
		}
		// Facing: 3 +x, 2 -x, 1 -y, 0 +y.
		if (dx > step) {
			posX += posX < targetX ? step : -step;
			direction = (short) (posX < targetX ? 3 : 2);
		} else {
			posX = targetX;
			posY += posY < targetY ? step : -step;
			direction = (short) (posY < targetY ? 0 : 1);
		}
	}

	// The body frame 0-5: the skill's action, else the walk or idle cycle.
	private int bodyFrame() {
		if (skillState != 0) {
			return action;
		}
		return mapState == 1 ? walkFrames[walkIndex % walkFrames.length] : idleFrames[walkIndex % idleFrames.length];
	}

	private void paintPart(Graphics g, BodyPartSprite[] parts, byte id, int x, int y, int f) {
		if (parts != null && id >= 0 && id < parts.length && parts[id] != null) {
			parts[id].drawPart(g, x, y, direction, f);
		}
	}

	// The weapon from its splash sheet: the skill's swing frame, else the body frame.
	private void paintWeapon(Graphics g, int x, int y, int f) {
		if (weaponType < 3 || weaponType > 7 || ResourceLoader.splashes == null) {
			return;
		}
		int i = skillState != 0 ? frame : f;
		SpriteSheet s = ResourceLoader.splashes[weaponType - 3][skillState != 0 ? skillKind : 0];
		if (i < 0 || i > 7 || s == null || s.image == null) {
			return;
		}
		g.drawRegion(s.image, s.dx[direction][i], s.dy[direction][i], s.duration[direction][i], s.flags[direction][i], 0,
				x + s.srcX[direction][i], y + s.srcY[direction][i], 0);
	}

	public void paint(Graphics g) {
		if (mapState == 3) {
			g.drawImage(ResourceLoader.dieImage, posX - 10, posY - 27, 0);
			return;
		}
		int x = posX + offsetX;
		int y = posY + offsetY + recoil;
		int f = bodyFrame();
		g.drawImage(ResourceLoader.shadowImage, posX, posY, Graphics.VCENTER | Graphics.HCENTER);
		// Facing down or sideways, the resting weapon is behind the body.
		boolean behind = direction != 1 && f < 4;
		if (behind) {
			paintWeapon(g, x, y, f);
		}
		paintPart(g, ResourceLoader.characters0, legId, x, y, f);
		paintPart(g, ResourceLoader.characters1, bodyId, x, y, f);
		paintPart(g, ResourceLoader.characters2, headId, x, y, f);
		paintPart(g, ResourceLoader.characters3, hatId, x, y, f);
		if (!behind) {
			paintWeapon(g, x, y, f);
		}
		if (name != null) {
			Fonts.text.drawString(g, name, posX, posY - 40, 2);
		}
	}

	/**
	 * The HUD portrait: head and hat at pX, 20 px down. The translation is left for the caller to
	 * undo, as Actor.paintAt does.
	 */
	public void paintAt(Graphics g, int pX, int pY) {
		g.translate(-posX + pX, -posY + 20);
		paintPart(g, ResourceLoader.characters2, headId, posX, posY, 0);
		paintPart(g, ResourceLoader.characters3, hatId, posX, posY, 0);
	}

	/**
	 * A still figure at x, y (character list, equipment tab): each part whole, then the weapon
	 * image; on idle frame 1 all but the legs drop one pixel.
	 */
	public final void drawPreview(Graphics g, short x, short y) {
		int f = idleFrames[walkIndex % idleFrames.length];
		BodyPartSprite[][] sets = new BodyPartSprite[][] {ResourceLoader.characters0, ResourceLoader.characters1,
				ResourceLoader.characters2, ResourceLoader.characters3};
		byte[] ids = new byte[] {legId, bodyId, headId, hatId};
		for (int i = 0; i < 4; i++) {
			if (sets[i] != null && ids[i] >= 0 && ids[i] < sets[i].length && sets[i][ids[i]] != null) {
				sets[i][ids[i]].drawFull(g, x, y, f);
			}
		}
		if (weaponType >= 3 && weaponType <= 7 && ResourceLoader.avatars != null && weaponImageId >= 0
				&& weaponImageId < ResourceLoader.avatars[weaponType].length) {
			WeaponAvatar a = ResourceLoader.avatars[weaponType][weaponImageId];
			if (a != null && a.image != null) {
				g.drawImage(a.image, x + a.anchorX, y + a.anchorY + (f == 1 ? 1 : 0), 0);
			}
		}
	}
}
