package unnamed;

/**
 * The combat record of replies 6 and 9 (all six fields, in wire order) and 10 (the four shorts).
 */
public final class FrameData {
	public short attackerId;
	public short targetId;
	public byte skillId;
	public short damage;
	public short targetHp;
	public byte hitType;
}
