/*
 * Shows a waiting message, then sends a type-13 packet carrying the selected record's count as a
 * four-byte int; selected must be a valid index into records.
 */
package unnamed;

import java.io.IOException;

final class SelectCharAction implements Action {
 private CharacterSelectScreen owner;

 SelectCharAction(CharacterSelectScreen characterSelectScreen) {
  super();
  this.owner = characterSelectScreen;
 }

 public final void run() {
  Game.showMessage("Xin ch\u1edd..", true);
  int characterId = this.owner.records[this.owner.selected].count;
  Packet packet = new Packet((byte) 13);
  try {
   packet.output().writeInt(characterId);
   PacketSender.getInstance().connection.send(packet);
   packet.close();
  } catch (IOException e) {
  }
 }
}
