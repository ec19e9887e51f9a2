/*
 * Abstract action applied to a Player or a Creature, with a fixed priority of 1.
 */
package unnamed;

public abstract class Task {

	public Task(String m, int prio) {

	}

	public abstract void applyTo(Player hero);

	public abstract void applyTo(Creature mon);

	public int getPriority() {

		return 1;

	}
    
	public void setPriority(int prio) {

	}
}
