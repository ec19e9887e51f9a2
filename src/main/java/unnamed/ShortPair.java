/*
 * Mutable pair of short values, x and y, with no behaviour.
 */
package unnamed;

public final class ShortPair {
	public short x;
	public short y;
	public ShortPair(short x, short y) {
		this.x = x;
		this.y = y;
	}
}
