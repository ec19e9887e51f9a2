/*
 * Loads a numbered map resource into static tile arrays and answers per-pixel queries, using
 * 16-pixel tiles. loadMap clears the previous entities, then reads from one byte stream the size,
 * tile ids, flag rectangles, single flags, tile sprites, events and actors. It then builds a
 * minimap image with one pixel per tile and picks the map's display name. drawMap, isBlocked and
 * getEvent read the arrays that loadMap fills, and tileTypes must already be set because each
 * cell's info is copied from it. Any load failure ends the MIDlet.
 */
package unnamed;

import game.GameMidlet;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class GameMap {
	public static int mapWidth;
	public static int mapHeight;
	public static int pixelWidth;
	public static int pixelHeight;
	public static TileSprite[] objects;
	private static short[] tileIds;
	public static short[] tileFlags;
	private static int[] tileInfo;
	public static int[] tileTypes;
	public static Image tileImage;
	public static short mapId = 0;
	private static Vector eventList = new Vector();
	public static boolean flagEnabled;
	public static String mapName = "";

	public static void loadMap(int mapNum) {
		try {
			ResourceLoader.resetData();
			// Clears the previous map's state; the main character is added back first, so it stays
			// at the head of the actor list.
			MapEntities.list.removeAllElements();
			Game.world.actors.removeAllElements();
			Game.world.actors.addElement(Game.world.mainChar);
			tileIds = null;
			tileFlags = null;
			tileInfo = null;
			objects = null;
			mapId = (short) mapNum;
			// The resource is named by the bare map number, so map 3 reads "/3". A missing
			// resource gives a null stream, and the read below then throws into the catch that
			// ends the application.
			InputStream stream = "".getClass().getResourceAsStream("/" + mapNum);
			mapWidth = stream.read();
			mapHeight = stream.read();
			// With 16-pixel tiles, a 40x30 map is 640x480 pixels.
			pixelWidth = mapWidth << 4;
			pixelHeight = mapHeight << 4;
			tileIds = new short[mapWidth * mapHeight];
			tileFlags = new short[mapWidth * mapHeight];
			tileInfo = new int[mapWidth * mapHeight];
			System.out.println(mapWidth + " LOAD h=" + mapHeight);

			int idx;
			int val;
			// One byte per tile in row-major order. A value of 255 marks an empty cell, and -1
			// (end of stream) is skipped as well; any other id copies its tileTypes entry into the
			// tile info.
			for (idx = 0; idx < mapWidth * mapHeight; ++idx) {
				val = stream.read();
				tileIds[idx] = (short) val;
				if (tileIds[idx] != 255 && tileIds[idx] != -1) {
					tileInfo[idx] = tileTypes[tileIds[idx]];
				}
			}

			// Rectangles of flag values: x, y, width, height, then one value per cell
			int x;
			int y;
			int width;
			int height;
			// A first byte of 255 ends the rectangle list. For example, 2, 3, 2, 1 followed by the
			// values a and b sets cell (2, 3) to a and cell (3, 3) to b.
			while ((x = stream.read()) != 255) {
				y = stream.read();
				width = stream.read();
				height = stream.read();

				for (int row = y; row < y + height; ++row) {
					for (int col = x; col < x + width; ++col) {
						tileFlags[row * mapWidth + col] = (short) stream.read();
					}
				}
			}

			// Single flag values: x, y, value
			while ((val = stream.read()) != 255) {
				// The variables are reused here: val holds the column, x the row and y the flag
				// value.
				x = stream.read();
				y = stream.read();
				tileFlags[x * mapWidth + val] = (short) y;
			}

			Vector tempObjects = new Vector();

			// Each tile sprite is given as a column, a row and a resource key, and the list ends
			// at 255; each constructor loads its resource.
			while ((val = stream.read()) != 255) {
				x = stream.read();
				int spriteIndex = stream.read();
				tempObjects.addElement(new TileSprite(val, x, spriteIndex));
			}

			objects = new TileSprite[tempObjects.size()];

			for (val = 0; val < objects.length; ++val) {
				objects[val] = (TileSprite) tempObjects.elementAt(val);
			}

			// A value of exactly 1 sets flagEnabled; the next byte is the count of events.
			flagEnabled = stream.read() == 1;
			eventList.removeAllElements();
			val = stream.read();

			int next;
			int kind;
			for (next = 0; next < val; ++next) {
				// idx is the column and kind is the row. The third event (index 2) stores
				// 2000000002 in its cell, replacing any tile type copied there earlier.
				idx = stream.read();
				kind = stream.read();
				// Cells holding an event store its index offset by 2000000000
				tileInfo[kind * mapWidth + idx] = next + 2000000000;
				// Java evaluates arguments from left to right, so the three bytes reach MapEvent
				// in stream order.
				MapEvent event = new MapEvent(stream.read(), stream.read(), stream.read());
				eventList.addElement(event);
			}

			next = stream.read();

			for (val = 0; val < next; ++val) {
				// Each actor is built from three bytes and added after the main character.
				Character3 character = new Character3(stream.read(), stream.read(), stream.read());
				Game.world.actors.addElement(character);
			}

			stream.close();
			try {
				tileImage = null;
				// The minimap has one pixel per tile, copied from column 0 of the palette image at
				// the row equal to the tile id. A failure here is ignored, and the rest of the
				// load still counts as done.
				tileImage = Image.createImage(mapWidth, mapHeight);
				Graphics g = tileImage.getGraphics();

				for (int i = 0; i < mapWidth; ++i) {
					for (int j = 0; j < mapHeight; ++j) {
						short id;
						if ((id = tileIds[j * mapWidth + i]) != 255) {
							g.drawRegion(MiniMap.palette, 0, id, 1, 1, 0, i, j, 0);
						}
					}
				}
			} catch (Exception ex) {
			}

			// Map numbers without a case get the default name.
			switch (mapNum) {
				case 0:
					mapName = "Làng Sơn Nam";
					break;
				case 1:
					mapName = "Giao Châu";
					break;
				case 2:
					mapName = "Tiên Du";
					break;
				case 3:
					mapName = "Phù Liệt";
					break;
				case 4:
					mapName = "Kỳ Bố";
					break;
				case 5:
					mapName = "Hàm Tử";
					break;
				case 6:
					mapName = "Thạch Giang";
					break;
				case 7:
					mapName = "Đông Sơn";
					break;
				case 8:
					mapName = "Tử Quan";
					break;
				case 9:
					mapName = "Trường Giang";
					break;
				case 10:
					mapName = "Lộc Trĩ";
					break;
				case 11:
					mapName = "Sơn Lâm";
					break;
				case 100:
					mapName = "Nhà bán HP";
					break;
				case 101:
					mapName = "Nhà bán MP";
					break;
				case 102:
					mapName = "Nhà thợ rèn";
					break;
				default:
					mapName = "Không biết";
			}
		} catch (Exception ex) {
			// Logs the map number and ends the application.
			System.out.println("LOAD TILE ERR " + mapNum);
			ex.printStackTrace();
			((MIDlet) GameMidlet.instance).notifyDestroyed();
		}

	}

	public static final void drawMap(Graphics g) {
		if (tileIds != null) {
			// Only the visible column and row range from the world is drawn. Each tile id selects
			// the 16-pixel row at y = id * 16 in the tile strip.
			for (int col = Game.world.firstCol; col < Game.world.lastCol; ++col) {
				for (int row = Game.world.firstRow; row < Game.world.lastRow; ++row) {
					short tileId;
					if ((tileId = tileIds[row * mapWidth + col]) != 255) {
						g.drawRegion(ResourceLoader.backTile, 0, tileId << 4, 16, 16, 0, col << 4, row << 4, 0);
					}
				}
			}
		}

	}

	public static final boolean isBlocked(int pixelX, int pixelY, int layer) {
		// Pixel (35, 20) maps to tile (2, 1); the bit with value 2 in that cell's info marks the
		// cell as blocked.
		int tileX = pixelX >> 4;
		int tileY = pixelY >> 4;
		return (tileInfo[tileY * mapWidth + tileX] & 2) == 2;
	}

	public static final MapEvent getEvent(int pixelX, int pixelY) {
		// A value at or above 2000000000 holds an event index, so 2000000003 returns element 3 of
		// eventList; any other cell returns null.
		return tileInfo[(pixelY >> 4) * mapWidth + (pixelX >> 4)] >= 2000000000
				? (MapEvent) eventList.elementAt(tileInfo[(pixelY >> 4) * mapWidth + (pixelX >> 4)] - 2000000000) : null;
	}

	public static final int toTileCoord(int pixelCoord) {
		// Rounds down to a multiple of 16, so 37 becomes 32.
		return pixelCoord >> 4 << 4;
	}
}
