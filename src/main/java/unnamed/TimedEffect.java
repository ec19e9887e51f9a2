/*
 * Sprite that moves to its next frame every second game tick and finishes after a set number of
 * whole seconds from start.
 */
package unnamed;

public final class TimedEffect extends Sprite {
	private int durationSec = -1;
	private long startTime = 0L;
	private int elapsedSec;

	public TimedEffect(int animId, int x, int y) {
		super(animId, x, y);
		this.startTime = 0L;
	}

	public final void start(int durationSec) {
		this.durationSec = durationSec;
		this.elapsedSec = 0;
		this.startTime = System.currentTimeMillis();
		// A zero or negative duration finishes at once. Without a call to start, durationSec stays
		// -1, which elapsedSec never equals, so the effect keeps looping.
		if (this.durationSec <= 0) {
			this.finished = true;
		}

	}

	public final void nextFrame() {
		if (Game.tick % 2 == 0) {
			this.frame = (this.frame + 1) % Sprite.frameTable[this.animId].length;
		}

		// elapsedSec rises at most once per call, so finishing waits until the count reaches
		// durationSec exactly.
		if ((System.currentTimeMillis() - this.startTime) / 1000L > this.elapsedSec) {
			++this.elapsedSec;
		}

		if (this.elapsedSec == this.durationSec) {
			this.finished = true;
		}

	}
}
