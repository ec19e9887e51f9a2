/*
 * Checks the new character's name length, then sends a type-14 creation packet built from the
 * create screen's name, tab and slot choice, and shows a waiting message.
 */
package unnamed;

import java.io.IOException;

final class CreateCharacterAction implements Action {
 private CreateCharacterScreen screen;

 CreateCharacterAction(CreateCharacterScreen screen) {
  super();
  this.screen = screen;
 }

 public final void run() {
  // Names of 4 to 10 characters pass; a name of 3 or 11 characters shows a message and sends
  // nothing.
  if(screen.nameInput.getText().length()<4 || screen.nameInput.getText().length()>10){
		Game.showMessage("T\u00ean nh\u00e2n v\u1eadt ph\u1ea3i t\u1eeb 4 \u0111\u1ebfn 10 k\u00fd t\u1ef1", false);
		return;
  }
  Packet packet = new Packet((byte) 14);
  try {
   packet.output().writeUTF(this.screen.nameInput.getText());
   packet.output().writeByte(screen.tabIndex);
   // The item id comes from the static slot table, indexed by the current tab and the selected
   // slot; writeByte keeps only its low 8 bits.
   packet.output().writeByte(CreateCharacterScreen.slots[screen.tabIndex][CreateCharacterScreen.slotIndex].itemId);
   packet.output().writeByte(CreateCharacterScreen.slotIndex);
   PacketSender.getInstance().connection.send(packet);
   packet.close();
  } catch (IOException e) {
  }
  // Runs even when building the packet threw, because the catch above is empty.
  Game.showMessage("Xin ch\u1edd", true);
 }
}
