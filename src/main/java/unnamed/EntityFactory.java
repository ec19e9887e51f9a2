/*
 * Builds an actor from a type byte, copying position, id and type onto it before setKind receives
 * the status byte.
 */
package unnamed;

public class EntityFactory 
{
	public EntityFactory()
	{		
	}
	
	public EntityFactory(int kind, int variant, int level)
	{
		this.kind = kind;
		this.variant = variant;
		this.level = level;
	}
	
	public int kind;
	public int variant;
	public int level;
	
	public static Actor create(byte entityType, byte status, short entityID, short X, short Y)
	{
		Actor e = null;
		// Types 0, 1, 3 and 4 each map to one Actor subclass.
		switch(entityType)
		{
		case 0:
			e = new BattleState();
			break;
			
		case 1:
			e = new Monster();
			break;
			
		case 3:
			e = new ItemSprite();
			break;
			
		case 4:
			e = new Equipment();
			break;
		}
		
		e.posX = X;
		e.posY = Y;
		e.kind = entityType;
		e.id = entityID;
		e.setKind(status);
		return e;
	}
}
