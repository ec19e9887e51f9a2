package unnamed;

/**
 * A warp cell of the map: stepping on it asks the server for mapId with the arrival tile.
 */
public final class MapTrigger {
    public int mapId;
    public int tileX;
    public int tileY;

    public MapTrigger(int mapId, int tileX, int tileY) {
        this.mapId = mapId;
        this.tileX = tileX;
        this.tileY = tileY;
    }
}
