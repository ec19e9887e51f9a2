package unnamed;

/**
 * Receives incoming packets, plus lifecycle and per-tick update calls.
 */
public interface Handler {
    public void handle(Packet packet);

    public void start();

    public void stop();

    public void update();
}
