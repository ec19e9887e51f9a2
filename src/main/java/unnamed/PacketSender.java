/*
 * Singleton, created on first use, that turns game requests into packets. Each method builds a
 * Packet with its own type byte and writes its fields in a fixed order, which the receiver must
 * read back in the same order. The packet then goes to the shared connection sink, so connection
 * must be assigned before any method runs. Type 66 is shared by several methods, each
 * distinguished by a leading sub-code byte. Write failures are swallowed: some methods still send
 * a partly written packet, while in others the failure skips the send.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class PacketSender {
 /**
  * Sink that every send goes through; this class never assigns it, so it stays null until outside
  * code sets it.
  */
 public PacketSink connection;
 private static PacketSender instance;

 /**
  * Creates the instance on the first call and returns that same one on every later call.
  */
 public static PacketSender getInstance() {
  if(instance == null) {
   instance = new PacketSender();
  }
  return instance;
 }

   /**
    * Type 75 carrying the id as a short.
    */
   public final void sendPlayerId(short playerId) {
   Packet packet = new Packet((byte) 75);
   try {
    packet.output().writeShort(playerId);
    this.connection.send(packet);
   }
   catch (Exception localIOException) {

   }
  }

  /**
   * Type 76 carrying the id as a short.
   */
  public final void sendTargetId(short targetId) {
   Packet packet = new Packet((byte) 76);
    try {
     packet.output().writeShort(targetId);
     this.connection.send(packet);
    }
    catch (Exception localIOException) {

    }
  }

   /**
    * Type 77 carrying the slot as one byte, so only its low 8 bits are kept.
    */
   public final void sendSlot(int slot) {
   Packet packet = new Packet((byte) 77);
    try {
     packet.output().writeByte(slot);
     this.connection.send(packet);
     packet.close();
    }
    catch (Exception localIOException) {

    }
  }

 /**
  * Type 49 with a leading sub-code 0, then the id as a short.
  */
 public final void sendIdRequest(int i) {
  Packet packet = new Packet((byte) 49);
  try {
   packet.output().writeByte(0);
   packet.output().writeShort(i);
      this.connection.send(packet);
      packet.close();
  } catch (Exception localIOException) {

  }
 }

 /**
  * Type 66 with the caller's sub-code j written first and i after it as a short, the reverse of
  * the parameter order.
  */
 public final void sendMoveItem(int i, int j) {
  Packet packet = new Packet((byte) 66);
  try {
   packet.output().writeByte(j);
   packet.output().writeShort(i);
      this.connection.send(packet);
      packet.close();
  } catch (Exception localIOException) {

  }
 }

 /**
  * Type 66 with fixed sub-code 4 before the short id.
  */
 public final void sendRemoveItem(int i) {
  Packet packet = new Packet((byte) 66);
  try {
   packet.output().writeByte(4);
   packet.output().writeShort(i);
      this.connection.send(packet);
      packet.close();
  } catch (Exception localIOException) {

  }
 }

 /**
  * Type 66 with fixed sub-code 2 before the short id.
  */
 public final void sendAddItem(short i) {
  Packet packet = new Packet((byte) 66);
    try {
     packet.output().writeByte(2);
     packet.output().writeShort(i);
     this.connection.send(packet);
     packet.close();
    }
    catch (Exception localIOException) {

    }
 }

 /**
  * Type 50: the byte num is written before the short i, the reverse of the parameter order.
  */
 public final void sendSkillUse(int i, byte num) {
  Packet packet = new Packet((byte) 50);
  try {
   packet.output().writeByte(num);
   packet.output().writeShort(i);
      this.connection.send(packet);
      packet.close();
  } catch (Exception localIOException) {

  }
 }

 /**
  * Sends nothing while MapLoader.hasPortals is set; otherwise sends type 4 with x and y as shorts,
  * even if a write failed.
  */
 public final void setPlayerPosition(int x, int y) {
  if (MapLoader.hasPortals)
   return;
  Packet packet = new Packet((byte) 4);
  try {
   packet.output().writeShort(x);
   packet.output().writeShort(y);
  } catch (Exception localIOException) {
  }
  this.connection.send(packet);
  packet.close();
 }

 /**
  * Type 9 carrying a target short, two bytes and a rotation short, six payload bytes in all.
  */
 public final void sendAttack(short target, byte sx, byte sy, short rot) {
  Packet packet = new Packet((byte) 9);
  try {
   packet.output().writeShort(target);
   packet.output().writeByte(sx);
   packet.output().writeByte(sy);
   packet.output().writeShort(rot);
  } catch (Exception localIOException) {
  }
  this.connection.send(packet);
  packet.close();
 }

 /**
  * Type 6, with the same short, byte, byte, short layout as sendAttack.
  */
 public final void sendSkill(short x, byte y, byte s, short direction) {
  Packet packet = new Packet((byte) 6);
  try {
   packet.output().writeShort(x);
   packet.output().writeByte(y);
   packet.output().writeByte(s);
   packet.output().writeShort(direction);
  } catch (Exception localIOException) {
  }
  this.connection.send(packet);
  packet.close();
 }

 /**
  * Type 51 with a leading sub-code 1, then the same short, byte, byte, short layout.
  */
 public final void sendCast(short castX, byte castY, byte targetX, short targetY) {
  Packet packet = new Packet((byte) 51);
  try {
   packet.output().writeByte(1);
   packet.output().writeShort(castX);
   packet.output().writeByte(castY);
   packet.output().writeByte(targetX);
   packet.output().writeShort(targetY);
  } catch (Exception localIOException) {
  }
  this.connection.send(packet);
  packet.close();
 }

 /**
  * Kind 3 becomes type 18 and kind 4 becomes type 19; any other kind sends nothing.
  */
 public final void sendPickUp(byte kind, short groundId) {
  if (kind == 3) {
      Packet packet = new Packet((byte) 18);
      try {
       packet.output().writeShort(groundId);
          this.connection.send(packet);
          packet.close();
      }
      catch (IOException localIOException) {

      }
  }
    else if (kind == 4) {
      Packet packet = new Packet((byte) 19);
      try {
       packet.output().writeShort(groundId);
          this.connection.send(packet);
          packet.close();
      }
      catch (IOException localIOException) {

      }
  }
 }

 /**
  * Type 21 carrying one short.
  */
 public final void sendFollow(short p1) {
  Packet packet = new Packet((byte) 21);
  try {
      packet.output().writeShort(p1);
         this.connection.send(packet);
         packet.close();
  }
  catch (IOException localIOException) {

  }
 }

 /**
  * Type 12 with the map id and tile coordinates, each as a short.
  */
 public final void sendWarp(int mapId, int tileX, int tileY) {
  Packet packet = new Packet((byte) 12);
  try {
      packet.output().writeShort(mapId);
      packet.output().writeShort(tileX);
      packet.output().writeShort(tileY);
         this.connection.send(packet);
         packet.close();
  }
  catch (IOException e) {

  }
 }

 /**
  * Type 23 carrying the kind as one byte.
  */
 public final void sendTalk(int npcKind) {
  Packet packet = new Packet((byte) 23);
  try {
      packet.output().writeByte(npcKind);
         this.connection.send(packet);
         packet.close();
  }
  catch (IOException localIOException) {

  }
 }

 /**
  * Type 74: a count byte, then one id byte per ItemRef. The count keeps only its low 8 bits, so
  * 256 items write a count of 0 followed by 256 ids. A non-ItemRef element throws
  * ClassCastException, which the catch swallows, so nothing is sent.
  */
 public final void sendItemList(Vector items) {
  Packet packet = new Packet((byte) 74);
  try {
   packet.output().writeByte(items.size());
   for (int i = 0; i < items.size(); ++i) {
    ItemRef item = ((ItemRef) items.elementAt(i));
    packet.output().writeByte(item.id);
   }
   this.connection.send(packet);
   packet.close();
  } catch (Exception localIOException) {
  }
 }

 /**
  * Type 24: a count byte, then the kind, variant and level bytes of each EntityFactory. Only
  * IOException is caught, so a non-EntityFactory element throws ClassCastException out of the
  * method.
  */
 public final void sendPurchases(Vector equips) {
  Packet packet = new Packet((byte) 24);
  try {
   packet.output().writeByte(equips.size());
   for (int i = 0; i < equips.size(); ++i) {
    EntityFactory entry = ((EntityFactory) equips.elementAt(i));
    packet.output().writeByte(entry.kind);
    packet.output().writeByte(entry.variant);
    packet.output().writeByte(entry.level);
   }
   this.connection.send(packet);
   packet.close();
  } catch (IOException localIOException) {
  }
 }

 /**
  * Type 27 carrying the text written with writeUTF.
  */
 public final void sendChatText(String text) {
  Packet packet = new Packet((byte) 27);
  try {
   packet.output().writeUTF(text);
   this.connection.send(packet);
   packet.close();
  } catch (IOException localIOException) {
  }
 }

 /**
  * Type 68 carrying the target id as a short.
  */
 public final void sendInvite(short targetId) {
  Packet packet = new Packet((byte) 68);
  try {
      packet.output().writeShort(targetId);
         this.connection.send(packet);
         packet.close();
  }
  catch (IOException localIOException) {

  }
 }

 /**
  * Type 69 carrying the target id as a short.
  */
 public final void sendKick(short targetId) {
  Packet packet = new Packet((byte) 69);
    try {
     packet.output().writeShort(targetId);
        this.connection.send(packet);
        packet.close();
    }
    catch (IOException localIOException) {

    }
 }

 /**
  * Type 31 with no payload, so no write can fail before the send.
  */
 public final void sendRevive() {
  Packet packet = new Packet((byte) 31);
  this.connection.send(packet);
  packet.close();
 }

 /**
  * Type 34 carrying the stat as one byte.
  */
 public final void sendAddPotential(int stat) {
  Packet packet = new Packet((byte) 34);
  try {
      packet.output().writeByte(stat);
         this.connection.send(packet);
         packet.close();
  }
  catch (IOException localIOException) {

  }
 }

 /**
  * Type 52 with p3 first, then p1 as a byte and p2 as a short; the packet is sent even if a write
  * failed.
  */
 public final void sendTrade(int p1, int p2, int p3) {
   Packet packet = new Packet((byte) 52);
   try {
     packet.output().writeByte(p3);
     packet.output().writeByte(p1);
     packet.output().writeShort(p2);
   } catch (Exception e) {
   }
   this.connection.send(packet);
   packet.close();
 }

 /**
  * Type 55 with bytes p1 and p2, then short p3; the finally block closes the packet whether or not
  * sending threw.
  */
 public final void sendUseSkill(int p1, int p2, int p3) {
   Packet packet = new Packet((byte) 55);
   try {
     packet.output().writeByte(p1);
     packet.output().writeByte(p2);
     packet.output().writeShort(p3);
     this.connection.send(packet);
   } catch (Exception e){
   } finally {
     try {
       packet.close();
     } catch (Exception e2) {}
   }
 }

 /**
  * Type 53 with the same layout and closing as sendUseSkill.
  */
 public final void sendCancelSkill(int p1, int p2, int p3) {
  Packet packet = new Packet((byte) 53);
  try {
    packet.output().writeByte(p1);
    packet.output().writeByte(p2);
    packet.output().writeShort(p3);
     this.connection.send(packet);
  } catch (Exception e){
  } finally {
    try {
      packet.close();
    } catch (Exception e2) {}
  }
 }

 /**
  * Potion of type 1-6 (1-3 HP, 4-6 MP); reply 22.
  */
 public final void usePotion(byte type) {
  Packet packet = new Packet((byte) 22);
  try {
   packet.output().writeByte(type);
   this.connection.send(packet);
   packet.close();
  } catch (IOException localIOException) {
  }
 }

 /**
  * Sells the bag item with this instance id; reply 28.
  */
 public final void sellItem(short id) {
  Packet packet = new Packet((byte) 28);
  try {
   packet.output().writeShort(id);
   this.connection.send(packet);
   packet.close();
  } catch (IOException localIOException) {
  }
 }

 /**
  * Trade and storage requests. Their ids are unknown (nothing opens these tabs), so these are
  * guesses: 66 is the trade packet (closing tab 8 sends 66 [3, own id]); 72/73 are unused ids
  * next to 70, which closing the storage tab sends. The stand-in server ignores all of them.
  */
 public final void sendTradeConfirm(int playerId) {
  Packet packet = new Packet((byte) 66);
  try {
   packet.output().writeByte(5);
   packet.output().writeShort(playerId);
   this.connection.send(packet);
   packet.close();
  } catch (IOException localIOException) {
  }
 }

 /**
  * Sends exactly what sendRemoveItem sends, type 66 with sub-code 4; the short slot widens to int
  * unchanged.
  */
 public final void sendTradeItem(short slot) {
  sendRemoveItem(slot);
 }

 /**
  * The id follows type 72 as a short.
  */
 public final void sendDeposit(short id) {
  Packet packet = new Packet((byte) 72);
  try {
   packet.output().writeShort(id);
   this.connection.send(packet);
   packet.close();
  } catch (IOException localIOException) {
  }
 }

 /**
  * The id follows type 73 as a short.
  */
 public final void sendWithdraw(short id) {
  Packet packet = new Packet((byte) 73);
  try {
   packet.output().writeShort(id);
   this.connection.send(packet);
   packet.close();
  } catch (IOException localIOException) {
  }
 }
}
