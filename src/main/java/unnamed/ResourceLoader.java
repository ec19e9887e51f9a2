/*
 * Holds the game's shared images, text tables and sprite caches as static fields and loads them
 * from classpath resources. The static initializer loads the fixed interface images and fills the
 * monster stat and name tables. The load methods fill the NPC, splash, effect, monster, character,
 * avatar and tree caches on demand. Many image loads catch their failures, which leaves a null
 * slot. loadMonster, loadAvatar and loadTree need loadMonsters, loadAvatars, and initTrees or
 * resetData to have created their arrays first.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class ResourceLoader {

   /**
    * Display names indexed by item type. Both this table and statTypeNames hold 21 entries, so one
    * index reads the name and the stat label of the same item.
    */
   public static final String[] itemNames = new String[]{"Vàng",
                                                         "HP nhỏ",
                                                         "HP vừa",
                                                         "HP to",
                                                         "MP nhỏ",
                                                         "MP vừa",
                                                         "MP to",
                                                         "Bó tên nhỏ",
                                                         "Bó tên vừa",
                                                         "Bó tên to",
                                                         "",
                                                         "",
                                                         "",
                                                         "",
                                                         "Khăn đỏ",
                                                         "Khăn xanh",
                                                         "Khăn vàng",
                                                         "Khăn xanh lá",
                                                         "Khăn tím",
                                                         "Thổ địa phù",
                                                         "Vé tàu"};


   public  static String          questItemText = "";
   public  static String          pendingText = "";
   /**
    * Labels per item type, using the same 21 indices as itemNames. For example, index 4 is an MP
    * item in both tables.
    */
   public static final String[]   statTypeNames = new String[]{"$", "HP", "HP", "HP", "MP", "MP", "MP", "Bo ten nho", "Bo ten vua", "Bo ten to", "", "", "", "", "", "", "", "", "", "", ""};
   public  static ItemTemplate[]  itemTemplates = null;
   public  static Vector          queue        = new Vector();
   public static final String[]   npcDialogs = new String[]{"Vào trong đi cậu. Đủ loại HP từ lớn đến bé!", "Cậu muốn mua MP? Vào nhà nào, bao nhiêu cũng có.", "Vũ khí ở đây rất lợi hại, vào trong tôi cho cậu xem!", "Mời vào, mọi loại áo giáp trên đời đều có!", "Trách nhiệm của ta là bảo vệ ngôi làng của này.", "Oh my god", "Có gì vào nhà nói!", "Cậu muốn đi đâu?", "", "Muốn gửi đồ thì vào nhà"};
   public static final String[]   genders = new String[]{"bất kỳ", "nam", "nữ"};
   public static          Image[] softIcons;
   public static          Image          plusIcon;
   public static          Image          shadowImage;
   public static          Image          backTileImage;
   public static          Image          selectImage;
   public static          Image          selectAltImage;
   public static          Image          itemIcons;
   public static          Image          potionIcons;
   public static          Image          panelImage;
   public static          Image          skillIcon;
   /**
    * Fifty slots, created in the static initializer and filled by loadEffectImages. A slot whose
    * file fails to load stays null.
    */
   public static          Image[]        effectImages;
   public static          Image          explosionImage;
   public static          Image[]        arrowImages;
   public static          Image          slotFrame;
   public static          Image          dieImage;
   public static          Image          eyeImage;
   public static          Image[]        invImages;
   public static          Image          chatImage;
   public static          Image          chatBackground;
   public static          Image          waitImage;
   public static          Image          wIconImage;
   public static          Image          logoImage;
   public static          Image          gemIcons;
   public static          Image          cpImage;
   private static         Image[]        characterImages;
   public static          Image[][]      npcImages = null;
   public static          int[]          offsetsX;
   public static          int[]          offsetsY;
   public static          int[]          attackOffsetsX;
   public static          int[]          attackOffsetsY;
   /**
    * Indexed [weapon 0–4][level 0–2] and filled by loadSplashes. Some slots share one sheet
    * object.
    */
   public static          SpriteSheet[][] splashes;
   /**
    * Forty slots indexed by monster id. Each slot is null until loadMonsters or loadMonster builds
    * it.
    */
   public static          SpriteDef[] monsterTypes;
   private static         byte[][]       monsterStats;
   private static         String[]       monsterNames;
   public static          BodyPartSprite[] characters0;
   public static          BodyPartSprite[] characters1;
   public static          BodyPartSprite[] characters2;
   public static          BodyPartSprite[] characters3;
   /**
    * Indexed [weapon][level]. Only weapon rows 3 to 7 are ever filled.
    */
   public static          WeaponAvatar[][] avatars;
   /**
    * Indexed by tree id (0 to 27), with each slot filled lazily by loadTree.
    */
   public static          SpriteInfo2[]    trees;
   public static          ShortPoint[]     events;
   static {
      // Created outside the try block, so the array exists even when an image below fails to load.
      ResourceLoader.effectImages = new Image[50];
      // An image failure outside the two guarded loops jumps straight to the catch, leaving that
      // image and every later one in this block null. The offset and monster tables below are
      // still set because they come after the try.
      try {
         ResourceLoader.characterImages = new Image[2];
         ResourceLoader.characterImages[0] = Image.createImage("/c0.png");
         ResourceLoader.characterImages[1] = Image.createImage("/c1.png");
         ResourceLoader.panelImage = Image.createImage("/panel.png");
         ResourceLoader.dieImage = Image.createImage("/die.png");
         ResourceLoader.eyeImage = Image.createImage("/eye.png");
         ResourceLoader.plusIcon = Image.createImage("/plus.png");
         ResourceLoader.shadowImage = Image.createImage("/shadow.png");
         ResourceLoader.skillIcon = Image.createImage("/skillicon.png");
         ResourceLoader.slotFrame = Image.createImage("/grid.png");
         ResourceLoader.invImages = new Image[5];
         int index = 0;

         // Each inventory image has its own try, so a missing /invN.png empties only that slot.
         while(index < ResourceLoader.invImages.length) {
            try {
               ResourceLoader.invImages[index] = Image.createImage((new StringBuffer()).append("/inv").append(index).append(".png").toString());
            } catch (Exception ignored) {
               ;
            }

            ++index;
         }

         ResourceLoader.itemIcons = Image.createImage("/itemIcon.png");
         ResourceLoader.potionIcons = Image.createImage("/potionIcon.png");
         ResourceLoader.arrowImages = new Image[10];
         ResourceLoader.chatImage = Image.createImage("/chat.png");
         ResourceLoader.chatBackground = Image.createImage("/chatbg.png");
         ResourceLoader.waitImage = Image.createImage("/wait.png");
         ResourceLoader.wIconImage = Image.createImage("/wicon.png");
         ResourceLoader.logoImage = Image.createImage("/logo.png");
         ResourceLoader.gemIcons = Image.createImage("/gemIcon.png");
         index = 0;

         // Arrow images 0 to 9 are loaded like the inventory images, and a missing file leaves
         // just its slot null.
         while(index < 10) {
            try {
               ResourceLoader.arrowImages[index] = Image.createImage((new StringBuffer()).append("/arrow").append(index).append(".png").toString());
            } catch (Exception ignored) {
               ;
            }

            ++index;
         }

         ResourceLoader.softIcons = new Image[2];
         index = 0;

         // These loads have no inner try, so a missing soft icon aborts the block and cpImage is
         // never loaded.
         while(index < 2) {
            ResourceLoader.softIcons[index] = Image.createImage((new StringBuffer()).append("/soft").append(index).append(".png").toString());
            ++index;
         }

         ResourceLoader.cpImage = Image.createImage("/cp.png");
      } catch (Exception e) {
         e.printStackTrace();
      }

      // Ten-entry offset tables. offsetsX pairs by index with offsetsY, and attackOffsetsX pairs
      // with attackOffsetsY.
      ResourceLoader.offsetsX = new int[]{-8, -8, -13, -10, -8, -8, -9, -8, -8, -10};
      ResourceLoader.offsetsY = new int[]{-27, -29, -32, -33, -32, -29, -32, -30, -30, -30};
      ResourceLoader.attackOffsetsX = new int[]{-7, -8, -13, -9, -8, -8, -8, -12, -8, 0};
      ResourceLoader.attackOffsetsY = new int[]{-7, -8, -13, -7, -5, -9, -9, -12, -7, 0};
      // Forty rows, one per monster id. Each row is passed in order as the seven trailing
      // SpriteDef arguments. Rows 38 and 39 are empty, so loading those ids throws.
      ResourceLoader.monsterStats = new byte[][]{
         {0, 1, 20, 16, 16, 8, 8},
         {1, 2, 20, 16, 16, 8, 14},
         {1, 2, 20, 16, 16, 8, 14},
         {2, 1, 20, 16, 16, 8, 14},
         {1, 1, 20, 16, 16, 8, 14},
         {1, 1, 20, 16, 16, 8, 14},
         {2, 1, 20, 16, 16, 8, 14},
         {1, 1, 20, 16, 16, 8, 14},
         {1, 1, 20, 16, 16, 8, 14},
         {1, 1, 20, 16, 16, 8, 14},
         {2, 1, 20, 16, 16, 8, 14},
         {1, 1, 20, 24, 24, 12, 22},
         {2, 1, 20, 24, 24, 12, 22},
         {2, 1, 20, 24, 24, 12, 22},
         {1, 1, 21, 24, 24, 12, 22},
         {1, 1, 21, 24, 24, 12, 22},
         {1, 1, 21, 24, 24, 12, 22},
         {1, 1, 21, 24, 24, 12, 22},
         {1, 1, 21, 24, 24, 12, 22},
         {1, 1, 21, 24, 24, 12, 22},
         {2, 1, 21, 24, 24, 12, 22},
         {1, 1, 21, 24, 24, 12, 22},
         {1, 1, 28, 32, 32, 16, 30},
         {1, 1, 28, 32, 32, 16, 30},
         {1, 1, 28, 32, 32, 16, 30},
         {1, 1, 28, 32, 32, 16, 30},
         {1, 1, 28, 32, 32, 16, 30},
         {1, 1, 28, 32, 32, 16, 30},
         {1, 1, 28, 32, 32, 16, 30},
         {1, 1, 28, 32, 32, 16, 30},
         {1, 1, 28, 32, 32, 16, 30},
         {1, 1, 28, 32, 32, 16, 30},
         {1, 1, 28, 32, 32, 16, 30},
         {1, 1, 28, 32, 32, 16, 30},
         {1, 1, 28, 32, 32, 16, 30},
         {1, 1, 28, 32, 32, 16, 30},
         {1, 1, 28, 32, 32, 16, 30},
         {1, 1, 28, 32, 32, 16, 30},
         new byte[0],
         new byte[0]};
      // Indexed by monster id alongside monsterStats. The table has 38 names, covering ids 0 to
      // 37.
      ResourceLoader.monsterNames = new String[]{"Nhện", "Nhím", "Sâu", "Giọt nước", "Gà điên", "Rắn lục", "Ma trơi", "Nắp ấm", "Rệp quỷ", "Chuột cống", "Quỷ hoa", "Sâu róm", "Lửa ma", "Giọt nước lớn", "Gà con", "Heo mọi", "Bọ cạp", "Rùa đỏ", "Nhện tím", "Nấm ma", "Quỷ sinh hoa", "Rết", "Gà khổng lồ", "Rắn khổng lồ", "Bướm khổng lồ", "Bóng ma", "Mắt quỷ", "Skeleton", "Cọp khổng lồ", "Cá sấu", "Ếch quỷ", "Dế khổng lồ", "Nấm tinh", "Heo tinh", "Sơn tặc", "Hải tặc", "Phù thủy", "Khỉ thành tinh"};
      // One slot per stacked item type (BattleState.STACK_TYPES).
      ResourceLoader.events = new ShortPoint[BattleState.STACK_TYPES];
   }

   /**
    * Replaces the table with a fresh 10×2 array and tries two images per NPC. For example, NPC 3
    * loads /npc/npc30.png and /npc/npc31.png. A failure on the first file skips the second, so
    * both slots stay null.
    */
   public static void loadNpcImages() {
      ResourceLoader.npcImages = new Image[10][2];
      int npc = 0;

      while(npc < 10) {
         try {
            ResourceLoader.npcImages[npc][0] = Image.createImage((new StringBuffer()).append("/npc/npc").append(npc).append("0.png").toString());
            ResourceLoader.npcImages[npc][1] = Image.createImage((new StringBuffer()).append("/npc/npc").append(npc).append("1.png").toString());
         } catch (Exception ignored) {
            ;
         }

         ++npc;
      }

   }

   /**
    * Loads a sheet image and a binary frame table for each weapon 0–4 at each level 0–2. It then
    * points several slots at shared sheets.
    */
   public static void loadSplashes() {
      ResourceLoader.splashes = new SpriteSheet[5][3];
      int weapon = 0;

      // The inner loop walks levels 0 to 2. When level reaches 3, it increments weapon and
      // continues this outer loop.
      nextWeapon:
      while(weapon < 5) {
         int level = 0;

         while(true) {
            if (level >= 3) {
               ++weapon;
               continue nextWeapon;
            }

            // The SpriteSheet is stored before its image loads. If the load throws an IOException,
            // the slot keeps a sheet without an image and WP<weapon>_<level>ERR is printed.
            try {
               ResourceLoader.splashes[weapon][level] = new SpriteSheet();
               ResourceLoader.splashes[weapon][level].image = Image.createImage((new StringBuffer()).append("/wpsplash/wp").append(weapon).append("_lv").append(level).append(".png").toString());
               InputStream stream = "".getClass().getResourceAsStream((new StringBuffer()).append("/wpsplash/wp").append(weapon).append("_lv").append(level).append("_data").toString());
               int row = 0;

               while(true) {
                  if (row >= 4) {
                     break;
                  }

                  // Each cell reads six bytes in the order dx, dy, srcX, srcY, duration, flags, so
                  // a data file holds 4 × 8 × 6 = 192 bytes. dx, dy, duration and flags are read
                  // unsigned (0 to 255), while srcX and srcY go through readByte and are signed.
                  for(int col = 0; col < 8; ++col) {
                     ResourceLoader.splashes[weapon][level].dx[row][col] = stream.read();
                     ResourceLoader.splashes[weapon][level].dy[row][col] = stream.read();
                     ResourceLoader.splashes[weapon][level].srcX[row][col] = readByte(stream);
                     ResourceLoader.splashes[weapon][level].srcY[row][col] = readByte(stream);
                     ResourceLoader.splashes[weapon][level].duration[row][col] = stream.read();
                     ResourceLoader.splashes[weapon][level].flags[row][col] = stream.read();
                  }

                  ++row;
               }
               stream.close();
            } catch (IOException e) {
               System.out.println((new StringBuffer()).append("WP").append(weapon).append("_").append(level).append("ERR").toString());
            }

            ++level;
         }
      }

      // Some levels share the splash sheet of another level of the same weapon
      ResourceLoader.splashes[3][1] = ResourceLoader.splashes[3][0];
      ResourceLoader.splashes[3][2] = ResourceLoader.splashes[3][0];
      ResourceLoader.splashes[4][1] = ResourceLoader.splashes[4][0];
      ResourceLoader.splashes[4][2] = ResourceLoader.splashes[4][0];
      // These assignments run after the loop, so a sheet loaded into an aliased slot is replaced
      // by a shared reference. A change to one shared sheet shows at every level that points to
      // it.
      ResourceLoader.splashes[2][1] = ResourceLoader.splashes[2][0];
      ResourceLoader.splashes[1][2] = ResourceLoader.splashes[1][1];
      ResourceLoader.splashes[0][2] = ResourceLoader.splashes[0][1];
   }

   /**
    * Fills only null slots, so repeated calls keep images that are already loaded and retry only
    * the missing ones.
    */
   public static void loadEffectImages() {
      int index = 0;

      while(index < 50) {
         if (ResourceLoader.effectImages[index] == null) {
            try {
               ResourceLoader.effectImages[index] = Image.createImage((new StringBuffer()).append("/eff/g").append(index).append(".png").toString());
            } catch (Exception ignored) {
               ;
            }
         }

         ++index;
      }

      // This runs after the loop, so slot 25 always ends up as an image built from slot 22,
      // whatever /eff/g25.png held.
      ResourceLoader.effectImages[25] = Image.createImage(ResourceLoader.effectImages[22]);
   }

   /**
    * Replaces monsterTypes with a fresh 40-slot array, so earlier types are dropped and only the
    * listed ids are filled. A repeated id simply rebuilds the same slot.
    */
   public static void loadMonsters(int[] ids) {
      ResourceLoader.monsterTypes = new SpriteDef[40];

      for(int i = 0; i < ids.length; ++i) {
         // The sprite path is /m/m<id>.png. For example, id 11 gets the stats 1, 1, 20, 24, 24,
         // 12, 22 from its row.
         ResourceLoader.monsterTypes[ids[i]] = new SpriteDef(ids[i], ResourceLoader.monsterNames[ids[i]], (new StringBuffer()).append("/m/m").append(ids[i]).append(".png").toString(), ResourceLoader.monsterStats[ids[i]][0], ResourceLoader.monsterStats[ids[i]][1], ResourceLoader.monsterStats[ids[i]][2], ResourceLoader.monsterStats[ids[i]][3], ResourceLoader.monsterStats[ids[i]][4], ResourceLoader.monsterStats[ids[i]][5], ResourceLoader.monsterStats[ids[i]][6]);
      }

   }

   /**
    * Fills one slot without reallocating the array. monsterTypes must therefore already exist from
    * loadMonsters, and resetData leaves it null.
    */
   public static void loadMonster(int id) {
      ResourceLoader.monsterTypes[id] = new SpriteDef(id, ResourceLoader.monsterNames[id], (new StringBuffer()).append("/m/m").append(id).append(".png").toString(), ResourceLoader.monsterStats[id][0], ResourceLoader.monsterStats[id][1], ResourceLoader.monsterStats[id][2], ResourceLoader.monsterStats[id][3], ResourceLoader.monsterStats[id][4], ResourceLoader.monsterStats[id][5], ResourceLoader.monsterStats[id][6]);
   }

   /**
    * Drops every monster type and gives trees an empty 28-slot array, so each tree is loaded again
    * through loadTree.
    */
   public static void resetData() {
      ResourceLoader.monsterTypes = null;
      ResourceLoader.trees = null;
      ResourceLoader.trees = new SpriteInfo2[28];
   }

   /**
    * Loads the image only once. A failed load leaves the field null, so the next call tries again.
    */
   public static void loadExplosion() {
      if(ResourceLoader.explosionImage == null) {
         try {
            ResourceLoader.explosionImage = Image.createImage("/eff/explosion.png");
         } catch (Exception e) {
            System.out.println("Error Load Expl");
         }
      }

   }

   /**
    * Builds 14 body-part sprites for each of sets 0 to 3. An exception stops the whole sequence,
    * so later parts and sets stay unbuilt.
    */
   public static void loadCharacters() {
      try {
         ResourceLoader.characters0 = new BodyPartSprite[14];

         int part;
         for(part = 0; part < 14; ++part) {
            ResourceLoader.characters0[part] = new BodyPartSprite(0, part);
         }

         ResourceLoader.characters1 = new BodyPartSprite[14];

         for(part = 0; part < 14; ++part) {
            ResourceLoader.characters1[part] = new BodyPartSprite(1, part);
         }

         ResourceLoader.characters2 = new BodyPartSprite[14];

         for(part = 0; part < 14; ++part) {
            ResourceLoader.characters2[part] = new BodyPartSprite(2, part);
         }

         ResourceLoader.characters3 = new BodyPartSprite[14];

         for(int lastPart = 0; lastPart < 14; ++lastPart) {
            ResourceLoader.characters3[lastPart] = new BodyPartSprite(3, lastPart);
         }

      } catch (Exception e) {
         System.out.println("Error Load Char");
      }
   }

   /**
    * Allocates rows 0 to 9 but fills only weapons 3 to 7, five levels each. Rows 0 to 2, 8 and 9
    * stay null.
    */
   public static void loadAvatars() {
      ResourceLoader.avatars = new WeaponAvatar[10][5];

      for(int weapon = 3; weapon <= 7; ++weapon) {
         for(int level = 0; level < 5; ++level) {
            ResourceLoader.avatars[weapon][level] = new WeaponAvatar(weapon, level);
         }
      }

   }

   /**
    * Takes a weapon number counted from zero and rebuilds row weapon + 3; for example, weapon 2
    * rebuilds avatars[5]. loadAvatars must have created the table first.
    */
   public static void loadAvatar(int weapon) {
      System.out.println("LOAD AVATAR VU KHI");

      for(int level = 0; level < 5; ++level) {
         ResourceLoader.avatars[weapon + 3][level] = new WeaponAvatar(weapon + 3, level);
      }

   }

   /**
    * Both images share one try, so a missing /select.png also skips /select1.png.
    */
   public static void loadSelectImages() {
      try {
         ResourceLoader.selectImage = Image.createImage("/select.png");
         ResourceLoader.selectAltImage = Image.createImage("/select1.png");
      } catch (Exception ignored) {
         ;
      }
   }

   public static final void initTrees() {
      ResourceLoader.trees = new SpriteInfo2[28];
   }

   /**
    * Loads a tree once: a non-null slot returns early. The slot is set before the image loads, so
    * a failed load is not retried later. trees must already exist from initTrees or resetData.
    */
   public static final void loadTree(int id) {
      try {
         if(ResourceLoader.trees[id] != null) return;
         ResourceLoader.trees[id] = new SpriteInfo2();
         ResourceLoader.trees[id].image = Image.createImage((new StringBuffer()).append("/tree/x_tree_").append(id).append(".png").toString());
         InputStream stream = "".getClass().getResourceAsStream((new StringBuffer()).append("/tree/x_treedata_").append(id).toString());
         // The first two data bytes are signed offsets stored as left and top. The next four bytes
         // are read and discarded.
         ResourceLoader.trees[id].left = readByte(stream);
         ResourceLoader.trees[id].top = readByte(stream);
         readByte(stream);
         readByte(stream);
         readByte(stream);
         readByte(stream);
         stream.close();
         ResourceLoader.trees[id].width = ResourceLoader.trees[id].image.getWidth();
         ResourceLoader.trees[id].height = ResourceLoader.trees[id].image.getHeight();
      } catch (Exception e) {
         e.printStackTrace();
         System.out.println("LOI LOAD CAY TRONG RES");
      }
   }

   /**
    * Reads one byte and returns it sign-extended, so 0xFF gives -1 and results span -128 to 127.
    * At end of stream or on an IOException the buffer stays zero, so 0 is returned.
    */
   public static int readByte(InputStream inputStream) {
      byte[] bytearr = new byte[1];
      try {
         inputStream.read(bytearr, 0, 1);
      } catch (IOException e) {
         System.out.println("LOI DOC DATA TU STREAM TRONG RES");
         e.printStackTrace();
      }
      return bytearr[0];
   }

   /**
    * Loads the tile image and the tile-type table once. Because the image is assigned first, a
    * later failure reading /t.type still prevents a retry.
    */
   public static final void loadBackTile() {
      if(ResourceLoader.backTileImage == null) {
         try {
            ResourceLoader.backTileImage = Image.createImage("/t.png");
            InputStream stream;
            // The array is sized from available(), and each byte of /t.type becomes one entry from
            // 0 to 255.
            MapLoader.tileTypes = new int[(stream = "".getClass().getResourceAsStream("/t.type")).available()];

            for(int i = 0; i < MapLoader.tileTypes.length; ++i) {
               MapLoader.tileTypes[i] = stream.read();
            }
            stream.close();
         } catch (Exception e) {
            System.out.println("Error Load Back Tile");
         }

      }
   }
}
