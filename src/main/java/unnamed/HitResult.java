/*
 * Holds one attack outcome: damage, mpCost, and hitType, an index into HIT_NAMES for its label.
 */
package unnamed;

public final class HitResult {
    public int mpCost;
	public short damage;
	public byte hitType;
	public static final String[] HIT_NAMES = {"", "miss", "critical"};
	public HitResult(short damage, byte hitType) {
		this.damage = damage;
		this.hitType = hitType;
	}
	public HitResult() {
	}
}
