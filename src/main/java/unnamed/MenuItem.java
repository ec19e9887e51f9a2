/*
 * Pairs a label with the Action it triggers.
 */
package unnamed;

public final class MenuItem {
    public String label;
    public Action callback;

    public MenuItem(String label, Action callback) {
        this.label = label;
        this.callback = callback;
    }
}
