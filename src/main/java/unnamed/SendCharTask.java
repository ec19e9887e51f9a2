/*
 * Sends a cast for the PlayerState's id with the stored level and zeros elsewhere; the MenuScreen
 * is ignored.
 */
package unnamed;

final class SendCharTask implements Action {

	private final PlayerState target;
	private final int level;

	SendCharTask(MenuScreen p1, PlayerState p2, int p3) {
		target = p2;
		level = p3;
	}

	public final void run() {
		PacketSender.getInstance().sendCast(target.id, (byte)0, (byte)level, (short)0);
	}
}
