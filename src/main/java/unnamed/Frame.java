/*
 * Holds a kind, a level and three short values, with no behaviour.
 */
package unnamed;

public final class Frame {

 public byte kind;
 public byte level;
 public short valueA;
 public short valueB;
 public short valueC;
}
