/*
 * Loads a tile map from a binary resource into static state and answers tile queries on it. load
 * reads, in file order: width and height, one tile id per cell, rectangles of flags, single-cell
 * flags, map objects, a portal flag, triggers and NPCs. It then loads the map image and sets a
 * display name. tileTypes must be filled before load, because each cell's attribute is copied from
 * it by tile id. draw, isBlocked and getTriggerAt all read the arrays that load fills, indexing
 * them as row * mapWidth + col.
 */
package unnamed;

import game.GameMidlet;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MapLoader
{
    /**
     * Map size in 16-pixel tiles; each is read from one byte of the file.
     */
    public static int mapWidth;
    public static int mapHeight;
    /**
     * Map size in pixels, tiles times 16: a map 20 tiles wide is 320 pixels.
     */
    public static int pixelWidth;
    public static int pixelHeight;
    /**
     * Objects read from the file's third 255-terminated section; each entry holds x, y and one
     * data byte.
     */
    public static MapObject[] warps;
    private static short[] tileIds;
    public static short[] tileFlags;
    /**
     * Per-cell value copied from tileTypes. Bit 0x2 marks a blocking cell, and values from
     * 2000000000 up are overwritten with a trigger index.
     */
    private static int[] tileAttributes;
    public static int[] tileTypes;
    public static Image tileImage;
    /**
     * Holds the MapTrigger objects of the current map; tileAttributes refers to them by their
     * position in this vector.
     */
    private static Vector npcList;
    public static boolean hasPortals;
    public static String mapName;
    public static int mapId;
    
    static {
        MapLoader.npcList = new Vector();
        MapLoader.mapName = "";
    }
    
    public static void load(final int mapId) {
        try {
            // The map file is named by the bare id, so map 2 reads the resource /2.
            final InputStream resourceAsStream = "".getClass().getResourceAsStream(new StringBuffer().append("/").append(mapId).toString());
            MapLoader.mapId = mapId;
            MapLoader.mapWidth = resourceAsStream.read();
            MapLoader.mapHeight = resourceAsStream.read();
            MapLoader.pixelWidth = MapLoader.mapWidth << 4;
            MapLoader.pixelHeight = MapLoader.mapHeight << 4;
            MapLoader.tileIds = new short[MapLoader.mapWidth * MapLoader.mapHeight];
            MapLoader.tileFlags = new short[MapLoader.mapWidth * MapLoader.mapHeight];
            MapLoader.tileAttributes = new int[MapLoader.mapWidth * MapLoader.mapHeight];
            int cell = 0;
            while (cell < MapLoader.mapWidth * MapLoader.mapHeight) {
                MapLoader.tileIds[cell] = (short)resourceAsStream.read();
                // Attributes are copied from tileTypes by tile id, so tileTypes must be set
                // before load and hold an entry for every id used.
                MapLoader.tileAttributes[cell] = MapLoader.tileTypes[MapLoader.tileIds[cell]];
                ++cell;
            }
            // rectangles of flags, terminated by 255
            int rectX;
            while ((rectX = resourceAsStream.read()) != 255) {
                final int rectY = resourceAsStream.read();
                final int rectW = resourceAsStream.read();
                final int rectH = resourceAsStream.read();
                for (int i = rectY; i < rectY + rectH; ++i) {
                    for (int j = rectX; j < rectX + rectW; ++j) {
                        // Flags inside a rectangle are read row by row, left to right, one byte
                        // per cell; the rectangle must fit inside the map or the index runs past
                        // the array.
                        MapLoader.tileFlags[i * MapLoader.mapWidth + j] = (short)resourceAsStream.read();
                    }
                }
            }
            // single-cell flags, terminated by 255
            int cellX;
            while ((cellX = resourceAsStream.read()) != 255) {
                final int cellY = resourceAsStream.read();
                // Each single-cell entry is three bytes: x, y and the flag value.
                MapLoader.tileFlags[cellY * MapLoader.mapWidth + cellX] = (short)resourceAsStream.read();
            }
            final Vector<MapObject> elements = new Vector<MapObject>();
            int objX;
            // Each object is three bytes (x, y, data); a leading 255 ends the list.
            while ((objX = resourceAsStream.read()) != 255) {
                final int objY = resourceAsStream.read();
                final int objData = resourceAsStream.read();
                elements.addElement(new MapObject(objX, objY, objData));
            }
            MapLoader.warps = new MapObject[elements.size()];
            for (int k = 0; k < MapLoader.warps.length; ++k) {
                MapLoader.warps[k] = elements.elementAt(k);
            }
            // One byte whose value 1 sets hasPortals; any other value clears it.
            MapLoader.hasPortals = (resourceAsStream.read() == 1);
            // Triggers from the previous map are dropped here. NPCs below are appended to
            // Game.scene.entities, not replacing it.
            MapLoader.npcList.removeAllElements();
            for (int triggerCount = resourceAsStream.read(), t = 0; t < triggerCount; ++t) {
                final int trigX = resourceAsStream.read();
                final int trigY = resourceAsStream.read();
                // attributes at or above 2000000000 hold an index into npcList
                MapLoader.tileAttributes[trigY * MapLoader.mapWidth + trigX] = t + 2000000000;
                // Java evaluates arguments left to right, so the three bytes reach MapTrigger in
                // file order. The same holds for Character3.
                final MapTrigger trigger = new MapTrigger(resourceAsStream.read(), resourceAsStream.read(), resourceAsStream.read());
                MapLoader.npcList.addElement(trigger);
            }
            // Each NPC is three bytes passed to Character3; npcs are added to Game.scene.entities
            // rather than to npcList.
            for (int npcCount = resourceAsStream.read(), index = 0; index < npcCount; ++index) {
                final Character3 npc = new Character3(resourceAsStream.read(), resourceAsStream.read(), resourceAsStream.read());
                Game.scene.entities.addElement(npc);
            }
            resourceAsStream.close();
            try {
                // Clearing the image first means a failed load below leaves tileImage null instead
                // of the previous map's image; the exception itself is ignored.
                MapLoader.tileImage = null;
                MapLoader.tileImage = Image.createImage(new StringBuffer().append("/map").append(mapId).append(".png").toString());
            }
            catch (Exception ex2) {}
            // Map ids outside 0..2 and 100..102 get the default name.
            switch (mapId) {
                case 0: {
                    MapLoader.mapName = "Làng Lộc Trĩ";
                    break;
                }
                case 1: {
                    MapLoader.mapName = "Rạch Chuối";
                    break;
                }
                case 2: {
                    MapLoader.mapName = "Nhạn Môn Quan";
                    break;
                }
                case 100: {
                    MapLoader.mapName = "Nhà bán HP";
                    break;
                }
                case 101: {
                    MapLoader.mapName = "Nhà bán MP";
                    break;
                }
                case 102: {
                    MapLoader.mapName = "Nhà thợ rèn";
                    break;
                }
                default: {
                    MapLoader.mapName = "Không biết";
                    break;
                }
            }
        }
        catch (Exception ex) {
            // Any failure while reading the map is treated as fatal: the error is printed and the
            // MIDlet is destroyed.
            System.out.println(new StringBuffer().append("LOAD TILE ERR ").append(mapId).toString());
            ex.printStackTrace();
            GameMidlet.instance.notifyDestroyed();
        }
    }
    
    /**
     * Draws only the visible column and row window held by Game.scene. Cells with id 255 are skipped.
     * Tile id N is taken from y = N*16 in ResourceLoader.backTileImage, so id 3 comes from y 48.
     */
    public static final void draw(final Graphics graphics) {
        for (int col = Game.scene.firstCol; col < Game.scene.lastCol; ++col) {
            for (int row = Game.scene.firstRow; row < Game.scene.lastRow; ++row) {
                final short tileId;
                if ((tileId = MapLoader.tileIds[row * MapLoader.mapWidth + col]) != 255) {
                    graphics.drawRegion(ResourceLoader.backTileImage, 0, tileId << 4, 16, 16, 0, col << 4, row << 4, 0);
                }
            }
        }
    }
    
    /**
     * Pixel coordinates become a cell by shifting right 4: (40, 20) reads cell col 2, row 1. The
     * result depends only on bit 0x2 of that cell's attribute.
     */
    public static final boolean isBlocked(final int x, final int y, final int mode) {
        return (MapLoader.tileAttributes[(y >> 4) * MapLoader.mapWidth + (x >> 4)] & 0x2) == 0x2;
    }
    
    public static final MapTrigger getTriggerAt(final int x, final int y) {
        // Cells holding a trigger have an attribute at or above 2000000000, so plain tile types
        // must stay below that value.
        if (MapLoader.tileAttributes[(y >> 4) * MapLoader.mapWidth + (x >> 4)] >= 2000000000) {
            return (MapTrigger) MapLoader.npcList.elementAt(MapLoader.tileAttributes[(y >> 4) * MapLoader.mapWidth + (x >> 4)] - 2000000000);
        }
        return null;
    }
    
    /**
     * Rounds down to a multiple of 16: 37 becomes 32, and -5 becomes -16 because the shift is
     * arithmetic.
     */
    public static final int snapToTile(final int value) {
        return value >> 4 << 4;
    }
}
