/*
 * Moves an arrow in a straight line from its launch point to a target over a path computed once in
 * layout, one point per tick. The path points and a sprite row and transform chosen from the
 * flight angle feed render. When the last point is reached, tick posts damage and hit-kind text,
 * staggers a monster target and adds impact animations, then sets the inherited active flag.
 */
package unnamed;

import game.Trig;
import javax.microedition.lcdui.Graphics;

public final class Arrow extends Entity {
	private byte kind;
	private int damage;
	private Combatant target;
	private int[] xs;
	private int[] ys;
	private int step;
	private int frameRow;
	private int transform;
	
	private int type;
	
	/**
	 * Consecutive pairs form 17 inclusive sectors; angleToIndex returns the sector, for example 40
	 * lies in 37..52 and gives index 2.
	 */
	private static int[] angleBounds = {
        0, 15, 37, 52, 75, 105, 127, 
        142, 165, 195, 217, 232, 255, 285, 
        307, 322, 345, 370
    };
	
	public Arrow(int type)
	{
		this.type = type;
	}
	
	public final void render(Graphics g)
	{
		g.drawRegion(ResourceLoader.arrowImages[type], 0, frameRow * Arrow.frameSizes[type], Arrow.frameSizes[type], 
				Arrow.frameSizes[type], 
				transform, xs[step], ys[step], Graphics.VCENTER | Graphics.HCENTER);

	}
	
	public final void layout(int id, int x, int y, int t, byte tag, Combatant attacker, Combatant target) {
		this.kind = tag;
		this.target = target;
		damage = t;
		int distance_x = target.posX - x;
		int distance_y = target.posY - y;
		
		// The Manhattan distance divided by 20 gives the number of path points, with at least 2.
		// For example, dx=60 and dy=-40 give 100/20 = 5 points.
		int distance = (MainGameScreen.abs(distance_x) + MainGameScreen.abs(distance_y)) / 20;
		if (distance < 2)
			distance = 2;
		xs = new int[distance];
		ys = new int[distance];
		for (int i = 0; i < distance; i++)
		{
			// The multiply comes before the divide so the points are spread evenly; with dx=60 and
			// 5 points the offsets are 0, 12, 24, 36, 48, so the last point stops one step short
			// of the target.
			xs[i] = x + i * (distance_x) / distance;
			ys[i] = y + i * (distance_y) / distance;
		}
		
		// The y offset is negated to flip screen coordinates, where y grows downward, before the
		// angle lookup.
		int d_angle =  Trig.atan2(distance_x, -(distance_y));
		int idx = Arrow.angleToIndex(d_angle);
		
		// angleToIndex only returns 0..15, so the index stays within the 16-entry transforms
		// table.
		frameRow = frameRows[idx];
		transform = transforms[idx];
	}
	
	public static int angleToIndex(int angle)
	{
		for (int i = 0; i < angleBounds.length - 1; i++)
		{
			if (angle >= angleBounds[i] && angle <= angleBounds[i + 1])
			{
				// The last sector (345..370) folds into 0, so angles on both sides of zero share a
				// sprite.
				return i >= 16 ? 0 : i;
			}
		}
		// Angles outside every sector fall back to index 0.
		return 0;
	}
	
	public final void tick()
	{
		step++;
		// render reads xs[step], so the impact block runs on the tick when step passes the last
		// point.
		if (step == xs.length)
		{
			
			if (damage != 0)
			{
				Game.scene.addFloatingText("-" + damage, 0, target.posX, target.posY - 15, 1, -2);
			}
			if (kind != 0)
			{
				Game.scene.addFloatingText(HitResult.HIT_NAMES[kind], 0, target.posX, target.posY - 15, 2, -2);
			}
			target.stanceTimer = 2;
			// Only a target of kind 1 is cast to Monster. Hit kind 0 gives the heavy stagger, 2
			// the medium one, and other kinds no stagger.
			if (target.kind == 1)
			{
				if (kind == 0) {
					((Monster) target).startHeavyStagger();
					EffectList.hudEffects.addElement(new Animation(target.posX, target.posY - 10, 11));
				}
				else if (kind == 2) {
					((Monster) target).startMediumStagger();
					EffectList.hudEffects.addElement(new Animation(target.posX, target.posY - 10, 12));
				}
			}
			if (kind != 1)
			{
				// Type 1 adds one burst, and type 2 adds four bursts 10 px left, right, above and
				// below.
				if (type == 1)
					EffectList.hudEffects.addElement(new Animation(target.posX, target.posY - 10, 16));
				if (type == 2)
				{
					EffectList.hudEffects.addElement(new Animation(target.posX - 10, 
							target.posY, 16));
					EffectList.hudEffects.addElement(new Animation(target.posX + 10, 
							target.posY, 16));
					EffectList.hudEffects.addElement(new Animation(target.posX, 
							target.posY - 10, 16));
					EffectList.hudEffects.addElement(new Animation(target.posX, 
							target.posY + 10, 16));
				}
			}
			
			active = true;
			return;
		}
	}
	
	/**
	 * Edge of the square frames per arrow image; the source y of a frame is frameRow times this
	 * size.
	 */
	public static final int[] frameSizes = {16, 24, 36, 24, 24};
    public static final int[] transforms = {0, 0, 0, 7, 6, 6, 6, 2, 2, 3, 3, 4, 5, 5, 5, 1};    
    public static final int[] frameRows = {0, 1, 2, 1, 0, 1, 2, 1, 0, 1, 2, 1, 0, 1, 2, 1, 0, 1, 2, 1, 0};
}
