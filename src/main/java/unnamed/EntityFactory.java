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
	
	/**
	 * Only entityType 0, 1, 3 or 4 creates an actor. State is set after position, type and id.
	 */
	public static Actor create(byte entityType, byte status, short entityID, short X, short Y)
	{
		Actor e = null;
		switch(entityType)
		{
		case 0:
			e = new Character2();
			break;
			
		case 1:
			e = new Actor2();
			break;
			
		case 3:
			e = new MapNpc();
			break;
			
		case 4:
			e = new Pet();
			break;
		}
		
		e.posX = X;
		e.posY = Y;
		e.type = entityType;
		e.id = entityID;
		e.setState(status);
		return e;
	}
}
