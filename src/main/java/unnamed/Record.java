/*
 * Plain data holder with public fields and no behaviour.
 */
package unnamed;

public final class Record
{
    public String label;
    public byte[] data;
    public byte flag;
    public byte[] extra;
    public int count;

}
