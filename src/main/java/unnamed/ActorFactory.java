/*
 * Builds the actor for a kind code. The kind picks the subclass: 0 battle state, 1 monster, 3 item
 * sprite, 4 equipment. Position, kind and id are then copied in, and setKind receives the separate
 * type byte.
 */
package unnamed;

public final class ActorFactory
{
    public static Actor create(byte kind, byte type, short id, short posX, short posY)
    {
        Actor actor = null;
        switch(kind)
        {
            case 0:
                actor = new BattleState();
                break;
            case 1:
                actor = new Monster();
                break;
            case 3:
                actor = new ItemSprite();
                break;
            case 4:
                actor = new Equipment();
        }
        actor.posX = posX;
        actor.posY = posY;
        actor.kind = kind;
        actor.id = id;
        actor.setKind(type);
        return actor;
    }
}
