package unnamed;

public final class ActionFrame {

 public byte kind;
 public byte level;
 public short valueA;
 public short valueB;
 public short valueC;
}
