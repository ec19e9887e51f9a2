/*
 * Abstract base for skills; subclasses implement update and pass a name and id.
 */
package unnamed;

public abstract class Skill {
   public abstract void update(BattleState character);

   public Skill(String name, int id) {
   }
}
