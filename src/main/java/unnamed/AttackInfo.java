/*
 * Plain mutable record of attack values and animation frames, with no behavior of its own.
 */
package unnamed;

public final class AttackInfo {
	public short damage;
	public short range;
	public byte kind;
	public Frame[] frames;
	public short delay;
	public byte flags;
}
