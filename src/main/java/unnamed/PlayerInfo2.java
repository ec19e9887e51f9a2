package unnamed;

final class PlayerInfo2
{
	public boolean ready = false;
	public String label = "";
	int stage;
	int level;
	
	/**
	 * Stage is always set to 2, whatever stage is passed.
	 */
	public PlayerInfo2(MainGameScreen gameScreen, String name, int level, int stage) 
	{
		
		this.label = name;
		this.level = level;
		this.stage = 2;
	}

}
