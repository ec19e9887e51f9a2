package unnamed;

public final class PointData {
    public short id;
    public short count;
    /**
     * Fixed room for 10 items, held apart from count.
     */
    public short[] items = new short[10];
}
