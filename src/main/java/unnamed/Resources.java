/*
 * Holds the game's shared static assets: fixed texts and offset tables, plus images and sprite
 * data read from classpath resources. The static initializer loads the core interface images when
 * the class is first used. Each load method fills one further group and must be called on its own.
 * Most loaders catch failures per file or per group and leave the affected slots null, so code
 * reading these arrays should expect gaps. loadEffectImages, loadExplosion and loadBackTile skip
 * work already done, so calling them again only retries what is missing.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public final class Resources
{

    /**
     * Eight item names; itemCategories holds the category string for each one at the same index.
     */
    public static final String[] itemNames =
    {
        "Vàng", "HP nhỏ", "HP vừa", "HP to", "MP nhỏ", "MP vừa", 
        "MP to", "Bó tên"
    };
    public static final String[] itemCategories =
    {
        "$", "HP", "HP", "HP", "MP", "MP", "MP", "mũi"
    };
    public static Menu[] menus = null;
    public static final String[] dialogLines =
    {
        "Vào trong đi cậu. Đủ loại HP từ lớn đến bé!", "Cậu muốn mua MP? Vào nhà nào, bao nhiêu cũng có.", "Vũ khí ở đây rất lợi hại, vào trong tôi cho cậu xem!", "Mời vào, mọi loại áo giáp trên đời đều có!", "Trách nhiệm của ta là bảo vệ ngôi làng của này.", "Oh my god", "Có gì vào nhà nói!", "Cậu muốn đi đâu?"
    };
    public static final String[] genderNames =
    {
        "bất kỳ", "nam", "nữ"
    };
    public static Image[] softImages;
    public static Image plusImage;
    public static Image shadowImage;
    public static Image backTileImage;
    public static Image selectImage;
    public static Image itemIconImage;
    public static Image potionIconImage;
    public static Image panelImage;
    public static Image skillIconImage;
    /**
     * Fifty slots, filled by loadEffectImages from /eff/g0.png through /eff/g49.png.
     */
    public static Image[] effectImages = new Image[50];
    public static Image explosionImage;
    public static Image[] arrowImages;
    public static Image gridImage;
    public static Image dieImage;
    public static Image eyeImage;
    public static Image[] invImages;
    public static Image chatImage;
    public static Image chatBgImage;
    public static Image waitImage;
    public static Image wiconImage;
    public static Image logoImage;
    public static Image cpImage;
    public static Image[][] npcImages;
    /**
     * Eight pixel offsets, one per index, as in each of the three tables below.
     */
    public static int[] spriteOffsetX =
    {
        -8, -8, -13, -10, -8, -8, -9, -8
    };
    public static int[] spriteOffsetY =
    {
        -27, -29, -32, -33, -32, -29, -32, -30
    };
    public static int[] shadowOffsetX =
    {
        -7, -8, -13, -9, -8, -8, -8, -12
    };
    public static int[] shadowOffsetY =
    {
        -7, -8, -13, -7, -5, -9, -9, -12
    };
    public static SplashFrame[][] wpSplashes;
    public static SpriteDef[] monsterTypes;
    public static CharacterPart[] charSet0;
    public static CharacterPart[] charSet1;
    public static CharacterPart[] charSet2;
    public static CharacterPart[] charSet3;
    public static WeaponAvatar[][] effectSets;
    public static SpriteInfo2[] trees;
    /**
     * Seven slots created empty; nothing in this class fills them.
     */
    public static ShortPair[] npcs = new ShortPair[7];

    public static void loadNpcImages()
    {
        // Eight rows of two images. The try covers a whole row, so if a row's first image fails,
        // its second is never tried and both stay null.
        npcImages = new Image[8][2];
        for (int i = 0; i < 8; i++)
        {
            try
            {
                npcImages[i][0] = Image.createImage((new StringBuffer()).append("/npc/npc").append(i).append("0.png").toString());
                npcImages[i][1] = Image.createImage((new StringBuffer()).append("/npc/npc").append(i).append("1.png").toString());
            } catch (Exception e)
            {
            }
        }
    }

    public static void loadWpSplashes()
    {
        wpSplashes = new SplashFrame[5][3];
        for (int i = 0; i < 5; i++)
        {
            for (int j = 0; j < 3; j++)
            {
                try
                {
                    // The frame object is created before its image loads, so a missing image file
                    // leaves a frame with a null image rather than a null slot.
                    wpSplashes[i][j] = new SplashFrame();
                    wpSplashes[i][j].image = Image.createImage((new StringBuffer()).append("/wpsplash/wp").append(i).append("_lv").append(j).append(".png").toString());
                    // Each data file holds 4 × 8 records of six bytes, 192 bytes in all.
                    InputStream stream = "".getClass().getResourceAsStream((new StringBuffer()).append("/wpsplash/wp").append(i).append("_lv").append(j).append("_data").toString());
                    for (int k = 0; k < 4; k++)
                    {
                        for (int l = 0; l < 8; l++)
                        {
                            // dx, dy, duration and flags are read unsigned, as 0..255, or -1 past
                            // the end. srcX and srcY go through readByte and come out signed, as
                            // -128..127.
                            wpSplashes[i][j].dx[k][l] = stream.read();
                            wpSplashes[i][j].dy[k][l] = stream.read();
                            wpSplashes[i][j].srcX[k][l] = readByte(stream);
                            wpSplashes[i][j].srcY[k][l] = readByte(stream);
                            wpSplashes[i][j].duration[k][l] = stream.read();
                            wpSplashes[i][j].flags[k][l] = stream.read();
                        }

                    }
                    stream.close();

                } catch (IOException e)
                {
                    System.out.println((new StringBuffer()).append("WP").append(i).append("_").append(j).append("ERR").toString());
                }
            }

        }

        // After loading, some entries are replaced by another entry's object. Rows 3 and 4 use
        // column 0 for every column, row 2 uses column 0 for column 1, and rows 0 and 1 use column
        // 1 for column 2. Aliased entries share one object, so changing one changes the others.
        wpSplashes[3][1] = wpSplashes[3][0];
        wpSplashes[3][2] = wpSplashes[3][0];
        wpSplashes[4][1] = wpSplashes[4][0];
        wpSplashes[4][2] = wpSplashes[4][0];
        wpSplashes[2][1] = wpSplashes[2][0];
        wpSplashes[1][2] = wpSplashes[1][1];
        wpSplashes[0][2] = wpSplashes[0][1];
    }

    public static void loadEffectImages()
    {
        for (int i = 0; i < 50; i++)
        {
            // Only empty slots are tried, so a second call retries just the files that failed
            // before. Missing files are skipped silently.
            if (effectImages[i] == null)
            {
                try
                {
                    effectImages[i] = Image.createImage((new StringBuffer()).append("/eff/g").append(i).append(".png").toString());
                } catch (Exception e)
                {
                }
            }
        }

    }

    public static void loadMonsterTypes()
    {
        // Forty slots, of which only 0..10 are filled here; the rest stay null.
        monsterTypes = new SpriteDef[40];
        monsterTypes[0] = new SpriteDef(0, "Nhện", "/m/m0.png", (byte) 0, (byte) 1, (byte) 20, (byte) 16, (byte) 16, (byte) 8, (byte) 8);
        monsterTypes[1] = new SpriteDef(1, "Nhím", "/m/m1.png", (byte) 1, (byte) 2, (byte) 20, (byte) 16, (byte) 16, (byte) 8, (byte) 14);
        monsterTypes[2] = new SpriteDef(2, "Sâu", "/m/m2.png", (byte) 1, (byte) 1, (byte) 20, (byte) 16, (byte) 16, (byte) 8, (byte) 14);
        monsterTypes[3] = new SpriteDef(3, "Giọt nước", "/m/m3.png", (byte) 2, (byte) 1, (byte) 20, (byte) 16, (byte) 16, (byte) 8, (byte) 14);
        monsterTypes[4] = new SpriteDef(3, "Gà điên", "/m/m4.png", (byte) 1, (byte) 1, (byte) 20, (byte) 16, (byte) 16, (byte) 8, (byte) 14);
        monsterTypes[5] = new SpriteDef(3, "Rắn lục", "/m/m5.png", (byte) 1, (byte) 1, (byte) 20, (byte) 16, (byte) 16, (byte) 8, (byte) 14);
        monsterTypes[6] = new SpriteDef(3, "Ma trơi", "/m/m6.png", (byte) 2, (byte) 1, (byte) 20, (byte) 16, (byte) 16, (byte) 8, (byte) 14);
        monsterTypes[7] = new SpriteDef(3, "Nắp ấm", "/m/m7.png", (byte) 1, (byte) 1, (byte) 20, (byte) 16, (byte) 16, (byte) 8, (byte) 14);
        monsterTypes[8] = new SpriteDef(3, "Rệp quỷ", "/m/m8.png", (byte) 1, (byte) 1, (byte) 20, (byte) 16, (byte) 16, (byte) 8, (byte) 14);
        monsterTypes[9] = new SpriteDef(3, "Chuột cống", "/m/m9.png", (byte) 1, (byte) 1, (byte) 20, (byte) 16, (byte) 16, (byte) 8, (byte) 14);
        monsterTypes[10] = new SpriteDef(3, "Quỷ hoa", "/m/m10.png", (byte) 2, (byte) 1, (byte) 20, (byte) 16, (byte) 16, (byte) 8, (byte) 14);
    }

    public static void loadExplosion()
    {
        // Loads once; after a successful load, later calls do nothing.
        if (explosionImage == null)
        {
            try
            {
                explosionImage = Image.createImage("/eff/explosion.png");
            } catch (Exception e)
            {
                System.out.println("Error Load Expl");
            }
        }
    }

    public static void loadCharSets()
    {
        // One try covers all four sets. An exception stops loading at that point and leaves the
        // remaining sets null or partly filled.
        try
        {
            int i = 0;
            charSet0 = new CharacterPart[6];
            for (i = 0; i < 6; i++)
            {
                charSet0[i] = new CharacterPart(0, i);
            }

            charSet1 = new CharacterPart[6];
            for (i = 0; i < 6; i++)
            {
                charSet1[i] = new CharacterPart(1, i);
            }

            charSet2 = new CharacterPart[6];
            for (i = 0; i < 6; i++)
            {
                charSet2[i] = new CharacterPart(2, i);
            }

            charSet3 = new CharacterPart[6];
            for (i = 0; i < 6; i++)
            {
                charSet3[i] = new CharacterPart(3, i);
            }

        } catch (Exception e)
        {
            System.out.println("Error Load Char");
        }
    }

    public static void loadEffectSets()
    {
        // Ten rows of three, but only rows 3..7 are filled; rows 0..2, 8 and 9 stay null.
        effectSets = new WeaponAvatar[10][3];
        for (int i = 3; i <= 7; i++)
        {
            for (int j = 0; j < 3; j++)
            {
                effectSets[i][j] = new WeaponAvatar(i, j);
            }

        }

    }

    public static void loadSelectImage()
    {
        try
        {
            selectImage = Image.createImage("/select.png");
        } catch (Exception e)
        {
        }
    }

    public static final void loadTrees()
    {
        trees = new SpriteInfo2[100];
        // One try covers the whole loop, so the first tree whose image or data fails ends loading.
        // That slot keeps a partly filled entry, and every later slot stays null.
        try
        {
            for (int i = 0; i < 100; i++)
            {
                trees[i] = new SpriteInfo2();
                trees[i].image = Image.createImage((new StringBuffer()).append("/tree/x_tree_").append(i).append(".png").toString());
                InputStream stream = "".getClass().getResourceAsStream((new StringBuffer()).append("/tree/x_treedata_").append(i).toString());
                // Each data file starts with signed left and top bytes. The four bytes after them
                // are read and discarded.
                trees[i].left = readByte(stream);
                trees[i].top = readByte(stream);
                readByte(stream);
                readByte(stream);
                readByte(stream);
                readByte(stream);
                stream.close();
                trees[i].width = trees[i].image.getWidth();
                trees[i].height = trees[i].image.getHeight();
            }

        } catch (Exception e)
        {
        }
    }

    public static int readByte(InputStream stream)
    {
        // The one-byte buffer starts at 0, so the result is 0 at end of stream or after an
        // IOException. Otherwise the byte comes back signed, so 0xFF gives -1.
        byte buffer[] = new byte[1];
        try
        {
            stream.read(buffer, 0, 1);
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        return buffer[0];
    }

    public static final void loadBackTile()
    {
        // Loads once; after a successful load, later calls do nothing.
        if (backTileImage == null)
        {
            try
            {
                backTileImage = Image.createImage("/t.png");
                InputStream stream = "".getClass().getResourceAsStream("/t.type");
                // Makes one table entry for each byte the stream reports as available, and stores
                // each byte unsigned as 0..255.
                MapLoader.tileColors = new int[stream.available()];
                for (int i = 0; i < MapLoader.tileColors.length; i++)
                {
                    MapLoader.tileColors[i] = stream.read();
                }
                stream.close();

            } catch (Exception e)
            {
                System.out.println("Error Load Back Tile");
            }
        }
    }

    public Resources()
    {
    }

    static
    {
        try
        {
            // One try covers the whole initializer. The first required image that fails skips
            // every load after it and leaves those fields null.
            dieImage = Image.createImage("/die.png");
            eyeImage = Image.createImage("/eye.png");
            plusImage = Image.createImage("/plus.png");
            shadowImage = Image.createImage("/shadow.png");
            skillIconImage = Image.createImage("/skillicon.png");
            panelImage = Image.createImage("/panel.png");
            gridImage = Image.createImage("/grid.png");
            invImages = new Image[5];
            for (int i = 0; i < invImages.length; i++)
            {
                try
                {
                    invImages[i] = Image.createImage((new StringBuffer()).append("/inv").append(i).append(".png").toString());
                } catch (Exception e)
                {
                }
            }

            // Slot 4 is replaced with slot 0's image whether or not /inv4.png loaded.
            invImages[4] = invImages[0];
            itemIconImage = Image.createImage("/itemIcon.png");
            potionIconImage = Image.createImage("/potionIcon.png");
            arrowImages = new Image[10];
            chatImage = Image.createImage("/chat.png");
            chatBgImage = Image.createImage("/chatbg.png");
            waitImage = Image.createImage("/wait.png");
            wiconImage = Image.createImage("/wicon.png");
            logoImage = Image.createImage("/logo.png");
            // Arrow images load one at a time, so a missing file leaves only its own slot null.
            for (int j = 0; j < 10; j++)
            {
                try
                {
                    arrowImages[j] = Image.createImage((new StringBuffer()).append("/arrow").append(j).append(".png").toString());
                } catch (Exception e)
                {
                }
            }

            softImages = new Image[2];
            for (int k = 0; k < 2; k++)
            {
                // There is no inner try here. A missing soft image ends the initializer, so
                // cpImage is never loaded.
                softImages[k] = Image.createImage((new StringBuffer()).append("/soft").append(k).append(".png").toString());
            }

            cpImage = Image.createImage("/cp.png");
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
