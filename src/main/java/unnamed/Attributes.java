package unnamed;

public final class Attributes
{
  public short hp;
  /**
   * Ten skill levels. hp and mp are shorts, at most 32767.
   */
  public short[] skillLevels = new short[10];
  public short mp;
}
