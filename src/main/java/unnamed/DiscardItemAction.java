/*
 * Menu action that sends a command 61 packet holding the item's slot index as a short; an
 * IOException while writing or sending is ignored, and nothing reaches the user.
 */
package unnamed;

import java.io.IOException;

final class DiscardItemAction implements Action {
	private final ItemDescriptor item;

	DiscardItemAction(MenuScreen menuScreen, ItemDescriptor item) {
		this.item = item;
	}

	public final void run() {
		PacketSender sender = PacketSender.getInstance();
		short slot = this.item.slotIndex;
		Packet pkt = new Packet((byte) 61);

		try {
			pkt.output().writeShort(slot);
			sender.connection.send(pkt);
			pkt.close();
		} catch (IOException ex) {
		}

	}
}
