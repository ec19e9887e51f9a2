package unnamed;

// Frame layout: position, type, parts, duration and layer.
public final class SpriteInfo {

	public short positionX;
	public short positionY;
	public byte type;
	public Frame[] parts;
	public short duration;
	public byte layer;
}
