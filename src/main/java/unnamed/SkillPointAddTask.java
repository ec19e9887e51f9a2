package unnamed;

import java.io.IOException;

final class SkillPointAddTask implements Action {

	private MenuScreen owner;

	SkillPointAddTask(MenuScreen p1) {
		owner = p1;
	}

	/**
	 * Checks remaining skill points first, then the level against SkillTable.levelTable for this
	 * skill at its current level, and only then sends packet 36.
	 */
	public final void run() {
		if (Game.scene.mainChar.sp == 0) {
			Game.showMessage("Đã hết điểm kỹ năng để cộng. Xin đánh lên level để có điểm kỹ năng.", false);
		} else if (Game.scene.mainChar.level < SkillTable.levelTable[this.owner.skillIndex][Game.scene.mainChar.skillLevels[this.owner.skillIndex]]) {
			Game.showMessage("Chưa đủ cấp độ để cộng. Xin đánh lên level yêu cầu để có thể cộng.", false);
		} else {
			PacketSender sender = PacketSender.getInstance();
			Packet packet = new Packet((byte)36);
			try {
				packet.output().writeByte(this.owner.skillIndex);
				sender.connection.send(packet);
				packet.close();
			} catch (IOException e) {
			}
			// The wait message shows even if the send threw.
			Game.showMessage("Xin chờ..", true);
		}
	}

}
