package unnamed;

/**
 * A monster (re)spawn, reply 7: id, type, position and hp.
 */
public final class SpawnPoint {
	public short id;
	public short x;
	public short y;
	public short hp;
	public byte monsterType;
}
