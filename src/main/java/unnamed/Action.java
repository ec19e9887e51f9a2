package unnamed;

/**
 * What a soft key, a menu entry or a dialog runs when it is chosen.
 */
public interface Action {
    void run();
}
