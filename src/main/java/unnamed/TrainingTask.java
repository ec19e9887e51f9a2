package unnamed;

import java.io.IOException;

final class TrainingTask implements Action {

	private MainGameScreen owner;

	TrainingTask(MainGameScreen p1) {
		owner = p1;
	}

	/**
	 * Sends packet 71 with a single zero byte only when the main character holds an element gem.
	 * Otherwise it shows a hint.
	 */
	public final void run() {
		if (owner.mainChar.hasElementGem()) {
			PacketSender sender = owner.net;
			Packet packet = new Packet((byte)71);
			try {
				packet.output().writeByte(0);
				sender.connection.send(packet);
				packet.close();
			} catch (IOException e) {
				return;
			}
		} else {
			Game.showMessage("Bạn chưa có nguyên tố để luyện, hãy đến nhà lão Địa chủ mua rồi quay lại đây.", false);
		}
	}
}
