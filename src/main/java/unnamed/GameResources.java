/*
 * Holds the game's shared static images and lookup tables. A static initializer loads the common
 * interface images and fills the offset, monster-stat and monster-name tables. The load methods
 * fill the larger sets (NPCs, splashes, effects, monsters, characters, weapon avatars, trees,
 * tiles) when called. Every field is static, so whichever caller loads a set replaces it for all
 * readers. Monster and tree loading need their arrays allocated first, by loadMonsters, initTrees
 * or resetState, and resetState discards both. Binary data files are read one byte at a time
 * through readByte or InputStream.read.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class GameResources {

	/**
	 * Has 25 entries, the same count as labelNames, so one index looks up both; the four empty
	 * strings fill indices 10 to 13.
	 */
	public static final String[] itemNames = new String[] { "Vàng", "HP nhỏ", "HP vừa", "HP to", "MP nhỏ", "MP vừa",
			"MP to", "Bó tên nhỏ", "Bó tên vừa", "Bó tên to",
			"", "", "", "", "Khăn đỏ", "Khăn xanh", "Khăn vàng", "Khăn xanh lá", "Khăn tím", "Thổ địa phù", "Vé tàu",
			"HP đ.biệt vừa", "HP đ.biệt to", "MP đ.biệt vừa", "MP đ.biệt to" };

	public static String statusText = "";
	public static String tempText = "";

	public static final String[] labelNames = new String[] { "$", "HP", "HP", "HP", "MP", "MP", "MP", "Bo ten nho",
			"Bo ten vua", "Bo ten to", "", "", "", "", "", "", "", "", "", "", "", "HP", "HP", "MP", "MP" };
	public static Item[] itemList = null;
	public static Vector playerList = new Vector();
	public static Vector pendingList = new Vector();
	public static Hero[] heroList;

	/**
	 * Has 11 entries, the same count as the rows of npcImages and the length of each offset table.
	 */
	public static final String[] npcDialogues = new String[] {
			"Vào trong đi cậu. Đủ loại HP từ lớn đến bé!",
			"Cậu muốn mua MP? Vào nhà nào, bao nhiêu cũng có.",
			"Vũ khí ở đây rất lợi hại, vào trong tôi cho cậu xem!",
			"Mời vào, mọi loại áo giáp trên đời đều có!",
			"Trách nhiệm của ta là bảo vệ ngôi làng của này.",
			"Oh my god", "Có gì vào nhà nói!",
			"Cậu muốn đi đâu?", "",
			"Muốn gửi đồ thì vào nhà",
			"Bạn phải có vé mới được lên tàu."
	};

	public static final String[] genderNames = new String[] { "bất kỳ", "nam", "nữ" };
	public static Image[] softImages;
	public static Image plusImage, shadowImage, tileImage, selectImage, selectHighlight, itemIconImage, potionIconImage,
			panelImage, skillIconImage;
	public static Image[] effectImages = new Image[50];

	public static Image explosionImage;

	public static Image[] arrowImages;

	public static Image gridImage;
	public static Image dieImage;
	public static Image eyeImage;
	public static Image[] inventoryImages;
	public static Image chatImage;
	public static Image chatBgImage;
	public static Image waitImage;
	public static Image wiconImage, logoImage, gemIconImage;
	private static Image[] charImages;
	public static Image[][] npcImages;
	/**
	 * Set in the static initializer together with offsetsY, hitOffsetsX and hitOffsetsY; each of
	 * the four holds 11 entries.
	 */
	public static int[] offsetsX;

	
	public static int[] offsetsY;

	
	public static int[] hitOffsetsX;

	
	public static int[] hitOffsetsY;

	public static WaterSplash[][] splashes;
	public static Monster[] monsters;
	/**
	 * One row of seven values per monster id, indexed like monsterNames; the load methods pass the
	 * seven values in order to the Monster constructor.
	 */
	private static byte[][] monsterStats;
	private static String[] monsterNames;
	public static CharacterSprite[] characters0;
	public static CharacterSprite[] characters1;
	public static CharacterSprite[] characters2;
	public static CharacterSprite[] characters3;
	public static AvatarWeapon[][] weaponAvatars;
	public static Tree[] trees;

	
	/**
	 * This class only allocates it, sized to Player.slotCount in the static initializer.
	 */
	public static Fragment[] fragments;

	static {
		// A single try covers these loads, so the first image that fails skips every later load in
		// the block and leaves those fields null. The tables after the catch are still set.
		try {
			GameResources.charImages = new Image[2];
			GameResources.charImages[0] = Image.createImage("/c0.png");
			GameResources.charImages[1] = Image.createImage("/c1.png");
			GameResources.panelImage = Image.createImage("/panel.png");
			GameResources.dieImage = Image.createImage("/die.png");
			GameResources.eyeImage = Image.createImage("/eye.png");
			GameResources.plusImage = Image.createImage("/plus.png");
			GameResources.shadowImage = Image.createImage("/shadow.png");

			GameResources.skillIconImage = Image.createImage("/skillicon.png");
			GameResources.gridImage = Image.createImage("/grid.png");

			GameResources.inventoryImages = new Image[5];
			for (int i = 0; i < GameResources.inventoryImages.length; ++i) {
				// The per-image catch means a missing inventory image leaves its slot null and the
				// loop goes on.
				try {
					GameResources.inventoryImages[i] = Image.createImage("/inv" + i + ".png");
				} catch (Exception e) {
				}
			}

			GameResources.itemIconImage = Image.createImage("/itemIcon.png");
			GameResources.potionIconImage = Image.createImage("/potionIcon.png");

			GameResources.arrowImages = new Image[10];

			GameResources.chatImage = Image.createImage("/chat.png");
			GameResources.chatBgImage = Image.createImage("/chatbg.png");

			GameResources.waitImage = Image.createImage("/wait.png");
			GameResources.wiconImage = Image.createImage("/wicon.png");

			GameResources.logoImage = Image.createImage("/logo.png");
			GameResources.gemIconImage = Image.createImage("/gemIcon.png");

			// As with the inventory loop, each missing arrow image leaves a null slot, and the ten
			// slots exist because the array was allocated above.
			for (int i = 0; i < 10; ++i) {
				try {
					GameResources.arrowImages[i] = Image.createImage("/arrow" + i + ".png");
				} catch (Exception e) {
				}
			}

			GameResources.softImages = new Image[2];
			// There is no inner catch here, so a missing soft image ends the block through the
			// outer catch.
			for (int i = 0; i < 2; ++i) {
				GameResources.softImages[i] = Image.createImage("/soft" + i + ".png");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		GameResources.offsetsX = new int[] { -8, -8, -13, -10, -8, -8, -9, -8, -8, -10, -10 };
		
		GameResources.offsetsY = new int[] { -27, -29, -32, -33, -32, -29, -32, -30, -30, -30, -30 };
		GameResources.hitOffsetsX = new int[] { -7, -8, -13, -9, -8, -8, -8, -12, -8, 0, 0 };
		GameResources.hitOffsetsY = new int[] { -7, -8, -13, -7, -5, -9, -9, -12, -7, 0, 0 };
		// Has 40 rows, matching the 40 names below, so valid monster ids run from 0 to 39.
		GameResources.monsterStats = new byte[][] { { 0, 1, 20, 16, 16, 8, 8 }, { 1, 2, 20, 16, 16, 8, 14 },
				{ 1, 2, 20, 16, 16, 8, 14 }, { 2, 1, 20, 16, 16, 8, 14 }, { 1, 1, 20, 16, 16, 8, 14 },
				{ 1, 1, 20, 16, 16, 8, 14 }, { 2, 1, 20, 16, 16, 8, 14 }, { 1, 1, 20, 16, 16, 8, 14 },
				{ 1, 1, 20, 16, 16, 8, 14 }, { 1, 1, 20, 16, 16, 8, 14 }, { 2, 1, 20, 16, 16, 8, 14 },
				{ 1, 1, 20, 24, 24, 12, 22 }, { 2, 1, 20, 24, 24, 12, 22 }, { 2, 1, 20, 24, 24, 12, 22 },
				{ 1, 1, 21, 24, 24, 12, 22 }, { 1, 1, 21, 24, 24, 12, 22 }, { 1, 1, 21, 24, 24, 12, 22 },
				{ 1, 1, 21, 24, 24, 12, 22 }, { 1, 1, 21, 24, 24, 12, 22 }, { 1, 1, 21, 24, 24, 12, 22 },
				{ 2, 1, 21, 24, 24, 12, 22 }, { 1, 1, 21, 24, 24, 12, 22 }, { 1, 1, 28, 32, 32, 16, 30 },
				{ 1, 1, 28, 32, 32, 16, 30 }, { 1, 1, 28, 32, 32, 16, 30 }, { 1, 1, 28, 32, 32, 16, 30 },
				{ 1, 1, 28, 32, 32, 16, 30 }, { 1, 1, 28, 32, 32, 16, 30 }, { 1, 1, 28, 32, 32, 16, 30 },
				{ 1, 1, 28, 32, 32, 16, 30 }, { 1, 1, 28, 32, 32, 16, 30 }, { 1, 1, 28, 32, 32, 16, 30 },
				{ 1, 1, 28, 32, 32, 16, 30 }, { 1, 1, 28, 32, 32, 16, 30 }, { 1, 1, 28, 32, 32, 16, 30 },
				{ 1, 1, 28, 32, 32, 16, 30 }, { 1, 1, 28, 32, 32, 16, 30 }, { 1, 1, 28, 32, 32, 16, 30 },
				{ 3, 1, 60, 53, 60, 26, 55 }, { 3, 1, 50, 37, 50, 16, 45 } };

		GameResources.monsterNames = new String[] { "Nhện", "Nhím", "Sâu", "Giọt nước", "Gà điên", "Rắn lục", "Ma trơi",
				"Nắp ấm", "Rệp quỷ",
				"Chuột cống", "Quỷ hoa", "Sâu róm", "Lửa ma", "Giọt nước lớn", "Gà con", "Heo mọi", "Bọ cạp", "Rùa đỏ",
				"Nhện tím", "Nấm ma",
				"Quỷ sinh hoa", "Rết", "Gà khổng lồ", "Rắn khổng lồ", "Bướm khổng lồ", "Bóng ma", "Mắt quỷ", "Skeleton",
				"Cọp khổng lồ", "Cá sấu", "Ếch quỷ", "Dế khổng lồ", "Nấm tinh",
				"Heo tinh", "Sơn tặc", "Hải tặc", "Phù thủy", "Khỉ thành tinh", "Thuồng luồng", "Thằn lằn" };

		GameResources.fragments = new Fragment[Player.slotCount];
	}

	/**
	 * Each of the 11 NPCs gets two images, npc<i>0 and npc<i>1. If the first fails, the second is
	 * not tried, and the loop moves on to the next NPC.
	 */
	public static void loadNpcImages() {
		GameResources.npcImages = new Image[11][2];
		for (int i = 0; i < 11; ++i) {
			try {
				GameResources.npcImages[i][0] = Image.createImage("/npc/npc" + i + "0.png");
				GameResources.npcImages[i][1] = Image.createImage("/npc/npc" + i + "1.png");
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Returns null when GameState.heroIndex is negative; otherwise the index must lie within
	 * heroList.
	 */
	public static Hero getCurrentSlot() {
		if (GameState.heroIndex >= 0) {
			return heroList[GameState.heroIndex];
		}

		return null;
	}

	/**
	 * Builds a 5 by 3 grid of splashes. Each data file holds 4 rows of 8 records of six bytes (192
	 * bytes), read in the order offsetX, offsetY, speedX, speedY, life, weight.
	 */
	public static void loadSplashes() {
		GameResources.splashes = new WaterSplash[5][3];

		for (int level = 0; level < 5; ++level) {
			for (int count = 0; count < 3; ++count) {
				try {
					GameResources.splashes[level][count] = new WaterSplash();
					GameResources.splashes[level][count].image = Image
							.createImage("/wpsplash/wp" + level + "_lv" + count + ".png");

					InputStream data = "".getClass().getResourceAsStream("/wpsplash/wp" + level + "_lv" + count + "_data");

					for (int k = 0; k < 4; ++k) {
						for (int l = 0; l < 8; ++l) {
							// offsetX, offsetY, life and weight come from InputStream.read and
							// range from 0 to 255, while the two speeds go through readByte and
							// are signed, from -128 to 127. For example, the byte 0xF0 gives 240
							// as an offset but -16 as a speed.
							GameResources.splashes[level][count].offsetX[k][l] = data.read();
							GameResources.splashes[level][count].offsetY[k][l] = data.read();
							GameResources.splashes[level][count].speedX[k][l] = readByte(data);
							GameResources.splashes[level][count].speedY[k][l] = readByte(data);
							GameResources.splashes[level][count].life[k][l] = data.read();
							GameResources.splashes[level][count].weight[k][l] = data.read();
						}
					}
					data.close();
				} catch (IOException ex) {
					System.out.println("WP" + level + "_" + count + "ERR");
				}
			}
		}

		// some levels reuse the splash data of another level
		GameResources.splashes[3][1] = GameResources.splashes[3][0];
		// These slots now point at another slot's object, so the data just loaded for them is
		// dropped, and a change to one shared splash shows in both slots.
		GameResources.splashes[3][2] = GameResources.splashes[3][0];
		GameResources.splashes[4][1] = GameResources.splashes[4][0];
		GameResources.splashes[4][2] = GameResources.splashes[4][0];
		GameResources.splashes[2][1] = GameResources.splashes[2][0];
		GameResources.splashes[1][2] = GameResources.splashes[1][1];
		GameResources.splashes[0][2] = GameResources.splashes[0][1];
	}

	/**
	 * Loads effects g0, g1 and so on into empty slots only, stopping at the first image that
	 * fails, so slots after a gap stay null; a later call retries only the null slots.
	 */
	public static void loadEffectImages() {
		for (int i = 0; i < 50; ++i) {
			if (GameResources.effectImages[i] == null) {
				try {
					GameResources.effectImages[i] = Image.createImage("/eff/g" + i + ".png");
				} catch (Exception e) {
					break;
				}
			}
		}

		// Slot 27 is replaced by a copy of slot 25's image, even if g27 loaded in the loop.
		GameResources.effectImages[27] = Image.createImage(GameResources.effectImages[25]);
	}

	/**
	 * Allocates the 50-slot cache on first use and builds one Monster per id from its name, its
	 * image path /m/m<id>.png and its seven stat values. A repeated id rebuilds that slot, and
	 * each id must lie in 0 to 39 to index the tables.
	 */
	public static void loadMonsters(int[] ids) {
		if (GameResources.monsters == null) {
			GameResources.monsters = new Monster[50];
		}
		for (int i = 0; i < ids.length; ++i) {
			GameResources.monsters[ids[i]] = new Monster(ids[i], GameResources.monsterNames[ids[i]],
					"/m/m" + ids[i] + ".png", GameResources.monsterStats[ids[i]][0],
					GameResources.monsterStats[ids[i]][1], GameResources.monsterStats[ids[i]][2],
					GameResources.monsterStats[ids[i]][3], GameResources.monsterStats[ids[i]][4],
					GameResources.monsterStats[ids[i]][5], GameResources.monsterStats[ids[i]][6]);
		}
	}

	/**
	 * Builds a monster the same way for a single id but does not allocate the cache, so monsters
	 * must already be non-null, for example after loadMonsters.
	 */
	public static void loadMonster(int id) {
		GameResources.monsters[id] = new Monster(id, GameResources.monsterNames[id], "/m/m" + id + ".png",
				GameResources.monsterStats[id][0], GameResources.monsterStats[id][1], GameResources.monsterStats[id][2],
				GameResources.monsterStats[id][3], GameResources.monsterStats[id][4], GameResources.monsterStats[id][5],
				GameResources.monsterStats[id][6]);
	}

	/**
	 * Drops the monster cache so the next loadMonsters allocates a fresh one, and gives trees 29
	 * empty slots so each tree loads again when requested.
	 */
	public static void resetState() {
		GameResources.monsters = null;
		GameResources.trees = null;
		GameResources.trees = new Tree[29];
	}

	/**
	 * Loads the explosion image once; later calls do nothing while it is set, and a failure leaves
	 * it null so the next call tries again.
	 */
	public static void loadExplosion() {
		if (GameResources.explosionImage == null) {
			try {
				GameResources.explosionImage = Image.createImage("/eff/explosion.png");
			} catch (Exception e) {
				System.out.println("Error Load Expl");
			}
		}
	}

	/**
	 * Builds four sets of 14 sprites, CharacterSprite(set, i) for sets 0 to 3. One catch covers
	 * all four, so a failure leaves the current set partly filled and the later sets at their
	 * previous value.
	 */
	public static void loadCharacters() {
		try {
			GameResources.characters0 = new CharacterSprite[14];
			for (int i = 0; i < 14; ++i) {
				GameResources.characters0[i] = new CharacterSprite(0, i);
			}
			GameResources.characters1 = new CharacterSprite[14];
			for (int i = 0; i < 14; ++i) {
				GameResources.characters1[i] = new CharacterSprite(1, i);
			}
			GameResources.characters2 = new CharacterSprite[14];
			for (int i = 0; i < 14; ++i) {
				GameResources.characters2[i] = new CharacterSprite(2, i);
			}
			GameResources.characters3 = new CharacterSprite[14];
			for (int i = 0; i < 14; ++i) {
				GameResources.characters3[i] = new CharacterSprite(3, i);
			}
		} catch (Exception e) {
			System.out.println("Error Load Char");
		}
	}

	/**
	 * Allocates 10 rows but fills only rows 3 to 7, five AvatarWeapon each; the other rows stay
	 * null.
	 */
	public static void loadAvatars() {
		GameResources.weaponAvatars = new AvatarWeapon[10][5];
		for (int i = 3; i <= 7; ++i) {
			for (int j = 0; j < 5; ++j) {
				GameResources.weaponAvatars[i][j] = new AvatarWeapon(i, j);
			}
		}
	}

	/**
	 * Rebuilds row index + 3, so index 0 maps to row 3. The index must lie in 0 to 6 to fit the 10
	 * rows, and weaponAvatars must already be allocated by loadAvatars.
	 */
	public static void loadAvatarWeapon(int index) {
		System.out.println("LOAD AVATAR VU KHI");
		for (int i = 0; i < 5; ++i) {
			GameResources.weaponAvatars[index + 3][i] = new AvatarWeapon(index + 3, i);
		}
	}

	/**
	 * Both images share one catch, so if the first fails the second is not loaded.
	 */
	public static void loadSelectImages() {
		try {
			GameResources.selectImage = Image.createImage("/select.png");
			GameResources.selectHighlight = Image.createImage("/select1.png");
		} catch (Exception e) {
		}
	}

	public static final void initTrees() {
		GameResources.trees = new Tree[29];
	}

	/**
	 * Loads a tree once per id from its image and a data file. The file's first two signed bytes
	 * are baseX and baseY, and the next four are read and ignored. trees must be allocated by
	 * initTrees or resetState, and treeId must lie in 0 to 28.
	 */
	public static final void loadTree(int treeId) {
		try {
			if (GameResources.trees[treeId] != null) {
				return;
			}
			// The slot is filled before the image loads, so if loading then fails, the slot stays
			// non-null and later calls return early for that id.
			GameResources.trees[treeId] = new Tree();
			GameResources.trees[treeId].image = Image.createImage("/tree/x_tree_" + treeId + ".png");
			InputStream inputStream = "".getClass().getResourceAsStream("/tree/x_treedata_" + treeId);
			GameResources.trees[treeId].baseX = readByte(inputStream);
			GameResources.trees[treeId].baseY = readByte(inputStream);
			readByte(inputStream);
			readByte(inputStream);
			readByte(inputStream);
			readByte(inputStream);
			inputStream.close();
			// Width and height are taken from the loaded image, not from the data file.
			GameResources.trees[treeId].width = GameResources.trees[treeId].image.getWidth();
			GameResources.trees[treeId].height = GameResources.trees[treeId].image.getHeight();
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("LOI LOAD CAY TRONG RES");
		}
	}

	/**
	 * Reads one byte and returns it sign-extended, so 0xFF gives -1. At end of stream, or when the
	 * read throws, the buffer keeps its initial 0 and 0 is returned.
	 */
	public static int readByte(InputStream inputStream) {
		byte[] data = new byte[1];
		try {
			inputStream.read(data, 0, 1);
		} catch (IOException e) {
			System.out.println("LOI DOC DATA TU STREAM TRONG RES");
			e.printStackTrace();
		}
		return data[0];
	}

	/**
	 * Picks the tile set by map id: ids below 110, such as 109, use t.png and t.type, while 110
	 * and above use t_hang.png and t_hang.type.
	 */
	public static final void loadTile(int mapId) {
		GameResources.tileImage = null;
		if (GameResources.tileImage == null) {
			try {
				InputStream typeStream = null;

				if (mapId < 110) {
					GameResources.tileImage = Image.createImage("/t.png");
					typeStream = "".getClass().getResourceAsStream("/t.type");
				} else {
					System.out.println("LOAD TILE HANG");
					GameResources.tileImage = Image.createImage("/t_hang.png");
					typeStream = "".getClass().getResourceAsStream("/t_hang.type");
				}

				GameState.tileTypes = null;

				// The array is sized from available() and filled with one unsigned value, 0 to
				// 255, per byte of the type file.
				GameState.tileTypes = new int[typeStream.available()];

				for (int i = 0; i < GameState.tileTypes.length; ++i) {
					GameState.tileTypes[i] = typeStream.read();
				}
				typeStream.close();
			} catch (Exception e) {
				System.out.println("Error Load Back Tile");
			}
		}
	}

}
