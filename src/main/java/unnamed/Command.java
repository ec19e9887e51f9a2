/*
 * Abstract action run against a BattleState; the constructor ignores both its arguments.
 */
package unnamed;

public abstract class Command
{

    public abstract void execute(BattleState state);

    public Command(String s, int i)
    {
    }
}
