/*
 * Runs the in-world game screen. Each update reads Game.keyPressed and Game.held to walk the main
 * character, attack, pick up or talk to the current target, then advances effects, entities,
 * floating texts and a camera that eases toward a point just ahead of the character. paint draws
 * the map, actors and foreground tiles in world coordinates, then removes the translation for the
 * HUD, chat and menus. Server callbacks apply incoming messages to the entities Vector, mainChar
 * and the shared static camera fields, and many of them return at once until onMapChange has
 * loaded a map and set ready. update dereferences mainChar without a check, so loadMainCharacter
 * has to have run first.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import game.Trig;

public final class MainGameScreen extends BaseScreen {

	/**
	 * Visible tile window: firstCol/firstRow is the top-left tile, and lastCol/lastRow is the
	 * exclusive bound that paint loops to; layoutScreen and scrollCamera recompute it from
	 * cameraX/cameraY.
	 */
	public int firstCol;
	public int firstRow;

	/**
	 * Tiles across the screen plus two spare columns, with one more when screenWidth is not a
	 * multiple of 24; set in layoutScreen.
	 */
	private int tilesPerRow;

	/**
	 * Tiles down the screen plus two spare rows; set in layoutScreen.
	 */
	private int tilesPerCol;

	public int lastCol;
	public int lastRow;

	/**
	 * Per-frame camera offsets that scrollCamera adds while scrollStep runs from 0 to 3.
	 */
	private int[] scrollDx = {-1, 2, 1, -2};
	private int[] scrollDy = {-3, 2, -1, 1};

	/**
	 * Index into scrollDx/scrollDy, or -1 when idle; scrollCamera advances it and puts it back to
	 * -1 after the fourth step.
	 */
	private int scrollStep = -1;

	/**
	 * Camera position that scrollCamera eases toward; update resets it every frame to the
	 * character position minus half the screen, plus a lead for the facing direction.
	 */
	public static int targetX;
	public static int targetY;

	/**
	 * Scroll rate in sixteenths of a pixel, four times the remaining distance.
	 */
	private static int scrollVelX;
	private static int scrollVelY;

	/**
	 * Fractional remainder of 0 to 15 sixteenths, carried between frames so that small gaps still
	 * close.
	 */
	private static int scrollFracX;
	private static int scrollFracY;

	/**
	 * Top-left world pixel of the view; paint translates by its negation, so everything drawn
	 * before the HUD reset uses world coordinates.
	 */
	public static int cameraX;
	public static int cameraY;

	/**
	 * Largest camera coordinate that keeps the view inside the map, set by layoutScreen; it is
	 * negative when the map is smaller than the screen.
	 */
	private static int maxCameraX;

	private static int maxCameraY;
	/**
	 * Set when the map is narrower than the screen plus 32 px (or shorter than the screen); the
	 * camera then stays centred and paint clears the screen to black first.
	 */
	private static boolean lockCameraX;

	private static boolean lockCameraY;

	/**
	 * All actors in the scene, including mainChar and pointerChar after onMapChange; update
	 * removes flagged ones and sorts the rest, and paint relies on that order to interleave actors
	 * with map rows.
	 */
	public Vector entities = new Vector();
	/**
	 * Projectiles from spawn and addCountedProjectile; update ticks them and removes each once
	 * active, and paint renders them.
	 */
	private Vector effects = new Vector();

	/**
	 * HUD mode, cycled 0, 1, 2, 0 by keyPressed[11]: 0 shows the chat log, 1 hides it, and 2 also
	 * hides the target panel, status bars and quick slots.
	 */
	public int mode = 0;

	public PlayerState mainChar;

	/**
	 * Actor highlighted and acted on by the quick-slot keys; set by findNearestTarget every tenth
	 * frame, by cycleTarget and by handleMonsterAttack, and cleared when update removes that
	 * actor.
	 */
	Actor currentTarget;

	/**
	 * False until onMapChange completes; paint and many server handlers do nothing before then.
	 */
	private boolean ready;

	/**
	 * Marker actor carrying the main character's id; findNearestTarget and findCharacter skip it,
	 * and updateEntity moves it when a report matches its kind and id.
	 */
	private DebugPoint pointerChar;

	/**
	 * Time of the last throttled position post in update; zero makes the next frame pass the 500
	 * ms check.
	 */
	private long lastTickTime;

	/**
	 * While this popup is open it takes all input in update, and paintHud skips the quick-slot
	 * bar.
	 */
	public MenuScreen popup = new MenuScreen();

	public Vector shopItems = new Vector();

	/**
	 * Set after a walk step; the half-second tick in update consumes it to post a probed position.
	 */
	private boolean positionChanged;

	/**
	 * Copied from Game in layoutScreen; the halves centre the camera on the character.
	 */
	public static int screenWidth;

	public static int screenHeight;

	private static int halfScreenWidth;

	private static int halfScreenHeight;

	/**
	 * Text queued for the chat log; the next update wraps it into log lines and clears it.
	 */
	public static String pendingText;

	PacketSender net = PacketSender.getInstance();

	/**
	 * Five floating-text slots held in parallel arrays; a timer of -1 marks a free slot, and a
	 * busy timer grows by |dy| each frame until it passes 30 and the slot is freed.
	 */
	private String[] slotTexts;
	private int[] slotX;
	private int[] slotY;
	private int[] slotDx;
	private int[] slotDy;
	private int[] slotTimers;
	private int[] slotStyles;
	/**
	 * While true, keyPressed sends every key to chatBox and update skips game input.
	 */
	boolean chatOpen = false;
	private ChatBox chatBox = new ChatBox();

	/**
	 * Chat log, capped at seven entries by addChatMessage.
	 */
	private Vector recentMessages = new Vector();

	/**
	 * Screen positions of the five quick-slot boxes, spaced about 19 to 20 px around centerX; the
	 * middle box sits one pixel higher.
	 */
	private int[] slotBoxX;
	private int[] slotBoxY;

	/**
	 * Width of the main character's HP and MP bars; never below 30.
	 */
	private int hpBarWidth;

	/**
	 * Width of the target's HP bar in paint; never below 30.
	 */
	private int mpBarWidth;

	private long respawnStartTime;

	/**
	 * Frames left before update sends a Packet built with 11; starts at 10, and
	 * startRespawnCountdown sets it to 30.
	 */
	private int respawnCountdown = 10;

	/**
	 * Camera lead per direction: direction 2 shifts the target 20 px toward -x and direction 3
	 * toward +x; downOffsets shifts 20 px toward +y for direction 0 and toward -y for direction 1.
	 */
	private int[] rightOffsets;

	private int[] downOffsets;

	/**
	 * Actors inside the last findNearestTarget window, in entities order; cycleTarget steps
	 * through them.
	 */
	private Vector visibleTargets;

	/**
	 * Search window per direction, as {left, right, top, bottom} offsets from the character; the
	 * 128 side reaches farther in the facing direction.
	 */
	private static int[][] targetOffsetTable = {
		{-100, 100, -20, 128},
		{-100, 100, -128, 20},
		{-128, 20, -100, 100},
		{-20, 128, -100, 100},
	};

	// Probe offsets, indexed by step and then by direction
	private static short[][] moveDx;
	private static short[][] moveDy;

	/**
	 * Walk requests set by the quick-slot logic in update to step toward a target that is out of
	 * reach; they are cleared each frame before input, so each lasts only for the frame that sets
	 * it.
	 */
	private boolean forceUp;
	private boolean forceDown;
	private boolean forceRight;
	private boolean forceLeft;

	/**
	 * Game.keyPressed indices that trigger the quick slots.
	 */
	private int[] shortcutKeys;

	/**
	 * Offsets 17 px ahead in the direction faced before this frame's input; update looks for a map
	 * trigger there.
	 */
	private int[] pushDx;
	private int[] pushDy;

	/**
	 * Maps a key index to a skill slot: keys 1, 3, 5, 7 and 9 give slots 0 to 4, and every other
	 * entry stays 0.
	 */
	private int[] shortcutSlots;

	/**
	 * When true, showCharList leaves the current screen open instead of calling Game.closeScreen.
	 */
	public boolean facingChanged;

	// The quest and party commands' state; no handler fills it yet.
	short questNpcId;
	short questPlayerId;
	boolean inQuest;
	int questStep;
	boolean awaitingReply;
	String[] questOptions;
	static short summonTarget;
	static String defaultDialog;
	static String questName;
	static String questDescription;
	static String questReward;

	static {
		// Read down a column for one direction: direction 3 gives x offsets 48, 32, 16 and 0 with
		// y unchanged, and direction 0 gives the same y offsets.
		moveDx = new short[][] {
			{0, 0, -48, 48},
			{0, 0, -32, 32},
			{0, 0, -16, 16},
			{0, 0, 0, 0},
		};
		moveDy = new short[][] {
			{48, -48, 0, 0},
			{32, -32, 0, 0},
			{16, -16, 0, 0},
			{0, 0, 0, 0},
		};
	}

	/**
	 * Drops the oldest entry only when more than six are held, so the log never exceeds seven: at
	 * six the new line makes seven, and at seven one is removed first.
	 */
	void addChatMessage(NameEntry message) {
		if (recentMessages.size() > 6) {
			recentMessages.removeElementAt(0);
		}
		recentMessages.addElement(message);
	}

	/**
	 * Allocates the five floating-text slots and marks each one free with timer -1; this must run
	 * before addFloatingText or update touch the arrays.
	 */
	private void initSlots() {
		slotTexts = new String[5];
		slotX = new int[5];
		slotY = new int[5];
		slotDx = new int[5];
		slotDy = new int[5];
		slotTimers = new int[5];
		slotStyles = new int[5];
		for (int i = 0; i < 5; i++) {
			slotTimers[i] = -1;
		}
	}

	/**
	 * Starts at x, y and moves by dx, dy per frame. When all five slots are busy the text is
	 * dropped.
	 */
	public final void addFloatingText(String text, int style, int x, int y, int dx, int dy) {
		// Takes the lowest-indexed free slot and restarts its timer at 0.
		int i = -1;
		for (int j = 0; j < 5; j++) {
			if (slotTimers[j] == -1) {
				i = j;
				break;
			}
		}
		if (i == -1) {
			return;
		}
		slotTexts[i] = text;
		slotX[i] = x;
		slotY[i] = y;
		slotDx[i] = dx;
		slotDy[i] = dy;
		slotTimers[i] = 0;

		slotStyles[i] = style;
	}

	/**
	 * Builds the per-direction tables, the quick-slot mappings, the chat box and the HUD geometry
	 * from Game's screen size, so Game.screenWidth, screenHeight and centerX must already be set.
	 * For example, centerX 120 gives hpBarWidth 80 and mpBarWidth 50, while centerX 88 gives 48
	 * and 18, and the 18 is raised to 30.
	 */
	public MainGameScreen() {
		int[] rightArr = new int[4];
		rightArr[2] = -20;
		rightArr[3] = 20;
		rightOffsets = rightArr;

		int[] downArr = new int[4];
		downArr[0] = 20;
		downArr[1] = -20;
		downOffsets = downArr;

		visibleTargets = new Vector();
		forceUp = false;
		forceDown = false;
		forceRight = false;
		forceLeft = false;

		shortcutKeys = new int[] {1, 3, 5, 7, 9};

		int[] pushDxArr = new int[4];
		pushDxArr[2] = -17;
		pushDxArr[3] = 17;
		pushDx = pushDxArr;

		int[] pushDyArr = new int[4];
		pushDyArr[0] = 17;
		pushDyArr[1] = -17;
		pushDy = pushDyArr;

		int[] slotArr = new int[10];
		slotArr[3] = 1;
		slotArr[5] = 2;
		slotArr[7] = 3;
		slotArr[9] = 4;
		shortcutSlots = slotArr;

		// Replaces the field's initial ChatBox with one two lines high, 35 px above the bottom and
		// 2 px in from each side.
		this.chatBox = new ChatBox();
		this.chatBox.lines = 2;
		this.chatBox.x = 2;
		this.chatBox.y = Game.screenHeight - 35;
		this.chatBox.width = Game.screenWidth - 4;
		this.chatBox.visible = true;
		this.chatBox.setHeight(20);

		this.initSlots();

		this.slotBoxX = new int[] {Game.centerX - 47, Game.centerX - 28, Game.centerX - 8, Game.centerX + 12, Game.centerX + 31};
		this.slotBoxY = new int[] {Game.screenHeight - 19, Game.screenHeight - 19, Game.screenHeight - 20, Game.screenHeight - 19, Game.screenHeight - 19};

		this.hpBarWidth = Game.centerX - 40;
		this.mpBarWidth = Game.centerX - 70;
		if (this.mpBarWidth < 30) {
			this.mpBarWidth = 30;
		}
		if (this.hpBarWidth < 30) {
			this.hpBarWidth = 30;
		}
	}

	/**
	 * Recomputes the screen-derived sizes, camera limits and tile window for the current map,
	 * reading MapLoader's sizes, so it must follow MapLoader.load. When a main character exists,
	 * both camera and target snap to centre on it, so a new map starts without easing.
	 */
	public final void layoutScreen() {
		MainGameScreen.screenWidth = Game.screenWidth;
		MainGameScreen.screenHeight = Game.screenHeight;

		MainGameScreen.halfScreenWidth = MainGameScreen.screenWidth >> 1;

		MainGameScreen.halfScreenHeight = MainGameScreen.screenHeight >> 1;

		// For example, width 176 gives 11 + 2 = 13 tiles, and since 176 % 24 is 8 one more makes
		// 14; width 240 gives 17 with no extra.
		this.tilesPerRow = (MainGameScreen.screenWidth >> 4) + 2;

		this.tilesPerCol = (MainGameScreen.screenHeight >> 4) + 2;

		if (MainGameScreen.screenWidth % 24 != 0) {
			this.tilesPerRow++;
		}

		// Shift binds looser than minus, so this is (mapWidth - 1) * 16 - screenWidth; mapWidth 40
		// on a 240 px screen gives 624 - 240 = 384.
		MainGameScreen.maxCameraX = (MapLoader.mapWidth - 1 << 4) - MainGameScreen.screenWidth;

		MainGameScreen.maxCameraY = (MapLoader.mapHeight - 1 << 4) - MainGameScreen.screenHeight;

		if (this.mainChar != null) {
			MainGameScreen.cameraX = MainGameScreen.targetX = this.mainChar.posX - MainGameScreen.halfScreenWidth;
			MainGameScreen.cameraY = MainGameScreen.targetY = this.mainChar.posY - MainGameScreen.halfScreenHeight;
		}

		// Clamped to [0, max]; when max is negative the second test runs last and leaves the
		// camera at that negative value.
		if (MainGameScreen.cameraX < 0) {
			MainGameScreen.cameraX = 0;
		}
		if (MainGameScreen.cameraX > MainGameScreen.maxCameraX) {
			MainGameScreen.cameraX = MainGameScreen.maxCameraX;
		}
		if (MainGameScreen.cameraY < 0) {
			MainGameScreen.cameraY = 0;
		}
		if (MainGameScreen.cameraY > MainGameScreen.maxCameraY) {
			MainGameScreen.cameraY = MainGameScreen.maxCameraY;
		}

		// One spare column on the left, so partly visible tiles are drawn; cameraX 100 gives (100
		// >> 4) - 1 = 5.
		this.firstCol = (MainGameScreen.cameraX >> 4) - 1;
		if (this.firstCol < 0) {
			this.firstCol = 0;
		}

		this.firstRow = MainGameScreen.cameraY >> 4;

		this.lastCol = this.firstCol + this.tilesPerRow;

		this.lastRow = this.firstRow + this.tilesPerCol;
		if (this.firstRow < 0) {
			this.firstRow = 0;
		}
		if (this.lastRow > MapLoader.mapHeight - 1) {
			this.lastRow = MapLoader.mapHeight - 1;
		}

		MainGameScreen.lockCameraY = false;
		MainGameScreen.lockCameraX = false;
		// A map less than screenWidth + 32 wide is centred instead of scrolled: pixelWidth 200 on
		// a 240 px screen gives -(40) >> 1 = -20, so paint shifts the map 20 px right. The
		// vertical threshold is the plain screen height.
		if (MapLoader.pixelWidth < MainGameScreen.screenWidth + 32) {
			MainGameScreen.lockCameraX = true;
			MainGameScreen.cameraX = -(MainGameScreen.screenWidth - MapLoader.pixelWidth) >> 1;
		}
		if (MapLoader.pixelHeight < MainGameScreen.screenHeight) {
			MainGameScreen.lockCameraY = true;
			MainGameScreen.cameraY = -(MainGameScreen.screenHeight - MapLoader.pixelHeight) >> 1;
		}
	}

	/**
	 * Eases the camera a quarter of the way toward targetX/targetY each frame using 4-bit fixed
	 * point, applies the four-step shake when running, clamps to the map and rebuilds the tile
	 * window. For example, a gap of 10 px gives a velocity of 40 sixteenths, so the camera moves
	 * 40 >> 4 = 2 px and carries 40 & 15 = 8.
	 */
	public final void scrollCamera() {
		if (MainGameScreen.cameraX != MainGameScreen.targetX && !MainGameScreen.lockCameraX) {
			MainGameScreen.scrollVelX = MainGameScreen.targetX - MainGameScreen.cameraX << 2;
			MainGameScreen.scrollFracX += MainGameScreen.scrollVelX;
			// The arithmetic shift floors negative sums: a gap of -10 gives -40, which moves -3 px
			// and leaves 8, since -3 * 16 + 8 = -40.
			MainGameScreen.cameraX += MainGameScreen.scrollFracX >> 4;
			MainGameScreen.scrollFracX &= 0xf;
			if (MainGameScreen.cameraX < 0) {
				MainGameScreen.cameraX = 0;
			}
			if (MainGameScreen.cameraX > MainGameScreen.maxCameraX) {
				MainGameScreen.cameraX = MainGameScreen.maxCameraX;
			}
		}

		if (MainGameScreen.cameraY != MainGameScreen.targetY && !MainGameScreen.lockCameraY) {
			MainGameScreen.scrollVelY = MainGameScreen.targetY - MainGameScreen.cameraY << 2;
			MainGameScreen.scrollFracY += MainGameScreen.scrollVelY;
			MainGameScreen.cameraY += MainGameScreen.scrollFracY >> 4;
			MainGameScreen.scrollFracY &= 0xf;
			if (MainGameScreen.cameraY < 0) {
				MainGameScreen.cameraY = 0;
			}
			if (MainGameScreen.cameraY > MainGameScreen.maxCameraY) {
				MainGameScreen.cameraY = MainGameScreen.maxCameraY;
			}
		}

		// Shake steps are applied after the easing and then clamped again.
		if (this.scrollStep >= 0) {
			MainGameScreen.cameraX += this.scrollDx[this.scrollStep];
			MainGameScreen.cameraY += this.scrollDy[this.scrollStep];
			this.scrollStep++;
			if (this.scrollStep == 4) {
				this.scrollStep = -1;
			}

			if (MainGameScreen.cameraX < 0) {
				MainGameScreen.cameraX = 0;
			}
			if (MainGameScreen.cameraX > MainGameScreen.maxCameraX) {
				MainGameScreen.cameraX = MainGameScreen.maxCameraX;
			}
			if (MainGameScreen.cameraY < 0) {
				MainGameScreen.cameraY = 0;
			}
			if (MainGameScreen.cameraY > MainGameScreen.maxCameraY) {
				MainGameScreen.cameraY = MainGameScreen.maxCameraY;
			}
		}

		// The tile window is rebuilt from the final camera position as in layoutScreen, except
		// that lastCol is also capped at mapWidth.
		this.firstCol = (MainGameScreen.cameraX >> 4) - 1;
		if (this.firstCol < 0) {
			this.firstCol = 0;
		}

		this.firstRow = MainGameScreen.cameraY >> 4;

		this.lastCol = this.firstCol + this.tilesPerRow;
		if (this.lastCol > MapLoader.mapWidth) {
			this.lastCol = MapLoader.mapWidth;
		}

		if (this.lastRow > MapLoader.mapHeight) {
			this.lastRow = MapLoader.mapHeight;
		}

		this.lastRow = this.firstRow + this.tilesPerCol;
		if (this.firstRow < 0) {
			this.firstRow = 0;
		}
		if (this.lastRow > MapLoader.mapHeight - 1) {
			this.lastRow = MapLoader.mapHeight - 1;
		}
	}

	/**
	 * Per-frame game step. It drains pendingText into the log, updates the main menu, minimap and
	 * camera, and handles input unless chat or the minimap is open. It then posts throttled
	 * positions, moves the camera target, ticks effects and entities, re-picks the target every
	 * tenth frame, and advances floating texts and the countdown. At most one quick-slot key is
	 * handled per frame, because every path breaks out of the key loop.
	 */
	public final void update() {
		// Each wrapped line becomes its own unnamed log entry, and pendingText is cleared so the
		// text is logged once.
		if (MainGameScreen.pendingText != null) {
			String[] lines = Fonts.text.wrap(MainGameScreen.pendingText, 100);
			for (int i = 0; i < lines.length; i++) {
				this.addChatMessage(new NameEntry("", lines[i], 0));
			}

			MainGameScreen.pendingText = null;
		}
		MainMenu.instance.update();
		Minimap.instance.update();
		this.scrollCamera();
		// Leaving this block early skips the rest of the input handling after a map change
		input: if (!this.chatOpen && !Minimap.instance.visible) {
			MainGameScreen self = this;
			// After a map change the exact position is posted at once and lastTickTime is zeroed;
			// positionChanged ends false, so no probed position follows for that move.
			if (self.mainChar.mapChanged) {
				self.mainChar.mapChanged = false;
				self.positionChanged = true;
				self.lastTickTime = 0L;
				self.net.setPlayerPosition(self.mainChar.posX, self.mainChar.posY);
				self.positionChanged = false;
			}
			self.forceDown = false;
			self.forceUp = false;
			self.forceLeft = false;
			self.forceRight = false;
			// An open popup takes all input this frame, and keyPressed[12] opens the main menu in
			// place of game input.
			if (self.popup.isOpen()) {
				self.popup.update();
			} else if (!Game.keyPressed[12]) {
				if (Game.keyPressed[13]) {
					self.cycleTarget();
					Game.clearKeyPresses();
				}
				if (Game.keyPressed[11]) {
					Game.keyPressed[11] = false;
					self.mode++;
					if (self.mode > 2) {
						self.mode = 0;
					}
				}
				// Each quick-slot key is cleared as it is read; key k selects
				// skills[shortcutSlots[k]], so key 7 selects slot 3.
				for (int shortcutIdx = 0; shortcutIdx < self.shortcutKeys.length; shortcutIdx++) {
					if (Game.keyPressed[self.shortcutKeys[shortcutIdx]]) {
						Game.keyPressed[self.shortcutKeys[shortcutIdx]] = false;
						int slotIdx = self.shortcutKeys[shortcutIdx];
						MainGameScreen self2 = self;
						SkillSlot skillSlot;
						// A state 1 slot acts on currentTarget by its kind (1 attack, 3 or 4 pick
						// up, 2 talk) and does nothing without a target; a state 2 slot calls
						// useSkill with its index; any other state does nothing.
						if ((skillSlot = self.mainChar.skills[self2.shortcutSlots[slotIdx]]).state == 1) {
							byte skillKind = skillSlot.getSlot();
							MainGameScreen self3 = self2;
							byte skillPower = self2.mainChar.getSkillPower(skillKind);
							if (self3.currentTarget != null) {
								if (self3.currentTarget.kind == 1) {
									Combatant target;
									// A target with stance 0 or less is ignored, and the break
									// ends the key loop.
									if ((target = (Combatant) self3.currentTarget).stance <= 0) {
										break;
									}
									// The value SkillTable.getPrice returns for this skill and
									// class serves as the reach. The y gap is closed first, then
									// the x gap, by setting a force flag that makes this frame's
									// walk step toward the target.
									if (Trig.abs(self3.mainChar.posY - target.posY) > SkillTable.getPrice(skillKind, self3.mainChar.classId)) {
										if (self3.mainChar.posY < target.posY) {
											self3.forceDown = true;
										} else {
											self3.forceUp = true;
										}
									} else if (Trig.abs(self3.mainChar.posX - target.posX) > SkillTable.getPrice(skillKind, self3.mainChar.classId)) {
										if (self3.mainChar.posX < target.posX) {
											self3.forceLeft = true;
										} else {
											self3.forceRight = true;
										}
									} else {
										long now;
										// The attack fires only when more than
										// skillDurations[skillKind] ms have passed since
										// skillStartTimes[skillKind]; otherwise this press does
										// nothing.
										if ((now = System.currentTimeMillis()) - self3.mainChar.skillStartTimes[skillKind] > self3.mainChar.skillDurations[skillKind]) {
											self3.mainChar.direction = Trig.compareDirection(self3.mainChar, target);
											HitResult hit;
											// applyHitCheck works out the hit and its MP cost
											// before anything changes; if MP is short, a log line
											// is added and nothing is spent.
											if ((hit = self3.mainChar.applyHitCheck(target, skillPower)).mpCost > self3.mainChar.mp) {
												self3.addChatMessage(new NameEntry("", "Kh\u00f4ng \u0111\u1ee7 MP", 0));
												break;
											}
											// MP is spent and the hit is played locally, then the
											// position is posted ahead of the attack message,
											// which is chosen by the target's kind.
											self3.mainChar.mp -= hit.mpCost;
											self3.mainChar.applyHit(target, hit, skillPower);
											self3.net.setPlayerPosition(self3.mainChar.posX, self3.mainChar.posY);
											self3.positionChanged = false;
											switch (target.kind) {
											case 0:
												self3.net.sendSkill(target.id, skillPower, hit.hitType, hit.damage);
												break;
											case 1:
												self3.net.sendAttack(target.id, skillPower, hit.hitType, hit.damage);
												break;
											}
											break;
										}
									}
								}
								// A pickup needs the character within 20 px vertically and 30 px
								// horizontally; otherwise it steps toward the drop, y first.
								if (self3.currentTarget.kind == 3 || self3.currentTarget.kind == 4) {
									MoveAnimator anim = (MoveAnimator) self3.currentTarget;
									if (Trig.abs(self3.mainChar.posY - anim.posY) > 20) {
										if (self3.mainChar.posY < anim.posY) {
											self3.forceDown = true;
										} else {
											self3.forceUp = true;
										}
									} else {
										if (Trig.abs(self3.mainChar.posX - anim.posX) <= 30) {
											int ok = 1;
											String msg = "";
											// A kind 4 drop is refused when its stat is full:
											// facing 0 above 100000000, any other facing at 99 or
											// more. A kind 3 drop is refused when the bag holds
											// more than 36 items. A refusal logs a message and
											// moves the target on with cycleTarget.
											if (anim.kind == 4) {
												if (anim.facing == 0) {
													if (self3.mainChar.stats[0] > 100000000) {
														ok = 0;
														msg = "Qu\u00e1 nhi\u1ec1u ti\u1ec1n";
													}
												} else if (self3.mainChar.stats[anim.facing] >= 99) {
													ok = 0;
													msg = "\u0110\u00e3 c\u00f3 qu\u00e1 nhi\u1ec1u";
												}
											} else if (anim.kind == 3 && self3.mainChar.bagItems.size() > 36) {
												ok = 0;
												msg = "H\u00e0nh trang \u0111\u00e3 \u0111\u1ea7y";
											}
											if (ok == 0) {
												self3.addChatMessage(new NameEntry("", msg, 0));
												self3.cycleTarget();
												break;
											}
											// Faces the drop and posts the position before sending
											// the pickup request.
											self3.mainChar.direction = Trig.compareDirection(self3.mainChar, anim);
											self3.net.setPlayerPosition(self3.mainChar.posX, self3.mainChar.posY);
											self3.positionChanged = false;
											self3.net.sendPickUp(anim.kind, anim.id);
											break;
										}
										if (self3.mainChar.posX < anim.posX) {
											self3.forceLeft = true;
										} else {
											self3.forceRight = true;
										}
									}
								}
								// NPC talk has no range check. It shows the local dialog line or
								// asks the server, depending on MapLoader.hasPortals.
								if (self3.currentTarget.kind == 2) {
									Character3 npc = (Character3) self3.currentTarget;
									if (!MapLoader.hasPortals) {
										Dialog.showNpcText(npc, ResourceLoader.npcDialogs[npc.type2]);
									} else {
										PacketSender.getInstance().sendTalk(npc.type2);
									}
								}
							}
						} else if (skillSlot.state == 2) {
							self2.useSkill(skillSlot.getSkillIndex());
						}
						break;
					}
				}
				// Movement runs only in map states 0 and 1. Presses of keys 2, 4, 6 and 8 are
				// consumed here and only cause a position post; walking itself reads Game.held or
				// the force flags.
				if (self.mainChar.mapState == 1 || self.mainChar.mapState == 0) {
					boolean pressedSkill = false;
					if (Game.keyPressed[2]) {
						Game.keyPressed[2] = false;
						pressedSkill = true;
					}
					if (Game.keyPressed[4]) {
						Game.keyPressed[4] = false;
						pressedSkill = true;
					}
					if (Game.keyPressed[6]) {
						Game.keyPressed[6] = false;
						pressedSkill = true;
					}
					if (Game.keyPressed[8]) {
						Game.keyPressed[8] = false;
						pressedSkill = true;
					}
					if (pressedSkill) {
						self.net.setPlayerPosition(self.mainChar.posX, self.mainChar.posY);
					}
					// canMove decides whether walkTo runs, and moved whether any direction was
					// attempted. The blocks run up, down, -x, +x, and each later one overwrites
					// newX, newY and direction, so when several keys are held the last matching
					// block wins.
					int canMove = 0;
					int moved = 0;
					short startX = self.mainChar.posX;
					short startY = self.mainChar.posY;
					short startDir = self.mainChar.direction;
					short newX = 0;
					short newY = 0;
					// Up step: 16 px toward -y, probing 8 px beyond at the character's x and 16 px
					// to either side. On a hit, y becomes snapToTile(newY - 8) + 24. If that
					// equals the current y the character cannot advance, so it slides 16 px
					// sideways to a free side, or stays put when both sides are blocked.
					if (Game.held[2] || self.forceUp) {
						canMove = 1;
						moved = 1;
						self.mainChar.direction = 1;
						newX = self.mainChar.posX;
						newY = (short) (self.mainChar.posY - 16);
						if (MapLoader.isBlocked(newX, newY - 8, 2) || MapLoader.isBlocked(newX + 16, newY - 8, 2) || MapLoader.isBlocked(newX - 16, newY - 8, 2)) {
							newY = (short) (MapLoader.snapToTile(newY - 8) + 16 + 8);
							if (self.mainChar.posY == newY) {
								if (!MapLoader.isBlocked(newX + 16, newY - 16, 2)) {
									newX += 16;
								} else if (!MapLoader.isBlocked(newX - 16, newY - 16, 2)) {
									newX -= 16;
								} else {
									canMove = 0;
								}
							}
						}
					}
					// Down mirrors the up step: it probes 8 px below, sets y to snapToTile(newY +
					// 8) - 9, and tests the slides at newY + 16.
					if (Game.held[8] || self.forceDown) {
						canMove = 1;
						moved = 1;
						self.mainChar.direction = 0;
						newX = self.mainChar.posX;
						newY = (short) (self.mainChar.posY + 16);
						if (MapLoader.isBlocked(newX, newY + 8, 2) || MapLoader.isBlocked(newX + 16, newY + 8, 2) || MapLoader.isBlocked(newX - 16, newY + 8, 2)) {
							newY = (short) (MapLoader.snapToTile(newY + 8) - 9);
							if (self.mainChar.posY == newY) {
								if (!MapLoader.isBlocked(newX + 16, newY + 16, 2)) {
									newX += 16;
								} else if (!MapLoader.isBlocked(newX - 16, newY + 16, 2)) {
									newX -= 16;
								} else {
									canMove = 0;
								}
							}
						}
					}
					// Step of 16 px toward -x with direction 2, probing 16 px farther at y - 8 and
					// y + 8; when stuck, it slides 16 px in y.
					if (Game.held[4] || self.forceRight) {
						canMove = 1;
						moved = 1;
						self.mainChar.direction = 2;
						newX = (short) (self.mainChar.posX - 16);
						newY = self.mainChar.posY;
						if (MapLoader.isBlocked(newX - 16, newY - 8, 2) || MapLoader.isBlocked(newX - 16, newY + 8, 2)) {
							newX = (short) (MapLoader.snapToTile(newX - 16) + 16 + 16);
							if (self.mainChar.posX == newX) {
								if (!MapLoader.isBlocked(newX - 32, newY + 16, 2)) {
									newY += 16;
								} else if (!MapLoader.isBlocked(newX - 32, newY - 16, 2)) {
									newY -= 16;
								} else {
									canMove = 0;
								}
							}
						}
					}
					// Mirror of the step above toward +x with direction 3; newX is assigned inside
					// the first isBlocked call, and the snapped value is snapToTile(newX + 16) -
					// 17.
					if (Game.held[6] || self.forceLeft) {
						canMove = 1;
						moved = 1;
						self.mainChar.direction = 3;
						newY = self.mainChar.posY;
						if (MapLoader.isBlocked((newX = (short) (self.mainChar.posX + 16)) + 16, newY - 8, 2) || MapLoader.isBlocked(newX + 16, newY + 8, 2)) {
							newX = (short) (MapLoader.snapToTile(newX + 16) - 17);
							if (self.mainChar.posX == newX) {
								if (!MapLoader.isBlocked(newX + 32, newY + 16, 2)) {
									newY += 16;
								} else if (!MapLoader.isBlocked(newX + 32, newY - 16, 2)) {
									newY -= 16;
								} else {
									canMove = 0;
								}
							}
						}
					}
					// A trigger is looked up 17 px ahead of the position and facing from before
					// this frame's input; facing 0 at (100, 200) checks (100, 217). A hit sends
					// the warp, shows a message, sets mapState 0 and leaves the input block, so
					// walkTo is skipped.
					if (moved != 0) {
						short dir = startDir;
						short sy = startY;
						short sx = startX;
						MainGameScreen self4 = self;
						MapTrigger warp;
						boolean changed;
						if ((warp = MapLoader.getTriggerAt(sx + self4.pushDx[dir], sy + self4.pushDy[dir])) != null) {
							self4.mainChar.mapState = 0;
							PacketSender.getInstance().sendWarp(warp.mapId, warp.tileX, warp.tileY);
							Game.showMessage("Chuy\u1ec3n m\u00e0n..", true);
							changed = true;
						} else {
							changed = false;
						}
						if (changed) {
							break input;
						}
					}
					// walkTo starts the step, and positionChanged lets the half-second tick post
					// it.
					if (canMove != 0) {
						self.mainChar.walkTo(newX, newY);
						self.positionChanged = true;
					}
				}
			} else {
				MainMenu.instance.show();
				Game.clearKeyPresses();
				Game.clearKeyHolds();
			}
		}
		Tooltip.instance.update();

		MainGameScreen self5 = this;
		long now = System.currentTimeMillis();
		try {
			// At most every 500 ms a pending move is posted. The value sent is not the raw
			// position but the first probe point, from 48 px ahead down to the character itself,
			// that is outside the map or not blocked. For example, facing 0 at (100, 200) with
			// (100, 248) blocked and (100, 232) free posts (100, 232). If every probe is blocked,
			// the last one, the position itself, is sent. An exception is printed and update
			// carries on.
			if (now - self5.lastTickTime > 500L) {
				self5.lastTickTime = now;
				if (self5.positionChanged) {
					self5.positionChanged = false;
					int tx = 0;
					int ty = 0;
					for (int dirIdx = 0; dirIdx <= 3; dirIdx++) {
						tx = self5.mainChar.posX + moveDx[dirIdx][self5.mainChar.direction];
						ty = self5.mainChar.posY + moveDy[dirIdx][self5.mainChar.direction];
						if (tx <= 0 || ty <= 0 || tx >= MapLoader.pixelWidth || ty >= MapLoader.pixelHeight || !MapLoader.isBlocked(tx, ty, 2)) {
							break;
						}
					}
					self5.net.setPlayerPosition(tx, ty);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		this.popup.tick();
		// The camera target leads 20 px in the facing direction and sits 20 px higher overall;
		// scrollCamera moves toward it on the next update.
		MainGameScreen.targetX = this.mainChar.posX - MainGameScreen.halfScreenWidth + this.rightOffsets[this.mainChar.direction];
		MainGameScreen.targetY = this.mainChar.posY - MainGameScreen.halfScreenHeight + this.downOffsets[this.mainChar.direction] - 20;
		// Walked backward so that removing by index skips nothing; an effect is dropped once its
		// active flag is set after tick.
		for (int idx = this.effects.size() - 1; idx >= 0; idx--) {
			Entity effect;
			(effect = (Entity) this.effects.elementAt(idx)).tick();
			if (effect.active) {
				this.effects.removeElementAt(idx);
			}
		}
		// Kind 2 actors are never updated or removed here. Other actors update, are flagged active
		// when Trig.isNear fails against the main character, and flagged actors are removed,
		// clearing currentTarget if it pointed at them.
		for (int idx = this.entities.size() - 1; idx >= 0; idx--) {
			Actor actor;
			if ((actor = (Actor) this.entities.elementAt(idx)).kind != 2) {
				actor.update();
				if (!Trig.isNear(actor, this.mainChar)) {
					actor.active = true;
				}
				if (actor.active) {
					if (this.currentTarget == actor) {
						this.currentTarget = null;
					}
					this.entities.removeElementAt(idx);
				}
			}
		}
		// Sorted after removals, so paint's row-by-row walk sees the order Trig.sort produces.
		Trig.sort(this.entities);
		// Re-picking the target also rebuilds visibleTargets for cycleTarget.
		if (Game.frameCount % 10 == 0) {
			this.currentTarget = this.findNearestTarget();
		}
		EffectList.effects.update();
		EffectList.hudEffects.update();
		MainGameScreen self6 = this;
		// The timer is updated before the movement: a text with dy -1 lasts 31 updates and moves
		// by dx and dy in each, including the update that frees its slot.
		for (int idx = 0; idx < 5; idx++) {
			if (self6.slotTimers[idx] != -1) {
				int[] timers;
				(timers = self6.slotTimers)[idx] += Trig.abs(self6.slotDy[idx]);
				if (self6.slotTimers[idx] > 30) {
					self6.slotTimers[idx] = -1;
				}
				int[] xs;
				(xs = self6.slotX)[idx] += self6.slotDx[idx];
				int[] ys;
				(ys = self6.slotY)[idx] += self6.slotDy[idx];
			}
		}
		// Counts down one per frame; on reaching zero it records the time and sends the packet
		// once, since the count then stays at 0.
		if (this.respawnCountdown > 0) {
			this.respawnCountdown--;
			if (this.respawnCountdown == 0) {
				this.respawnStartTime = System.currentTimeMillis();
				Packet request = new Packet((byte) 11);
				request.send();
			}
		}
		if (this.chatOpen) {
			this.chatBox.update();
		}
	}

	/**
	 * Picks the closest actor in a window ahead of the character and refills visibleTargets with
	 * everything inside it. Distance is Manhattan and is doubled for kinds 3 and 4, so an item 40
	 * px away scores 80 and loses to a monster 60 px away. The current target is kept while it
	 * stays in the window; otherwise the closest wins, and null means nothing is in range. Facing
	 * 0 at (200, 300), the window covers x 101 to 299 and y 281 to 427.
	 */
	private Actor findNearestTarget() {
		int left = this.mainChar.posX + targetOffsetTable[this.mainChar.direction][0];
		int right = this.mainChar.posX + targetOffsetTable[this.mainChar.direction][1];
		int top = this.mainChar.posY + targetOffsetTable[this.mainChar.direction][2];
		int bottom = this.mainChar.posY + targetOffsetTable[this.mainChar.direction][3];
		int bestDist = 10000;
		int bestIdx = -1;
		this.visibleTargets.removeAllElements();
		for (int idx = 0; idx < this.entities.size(); idx++) {
			Actor actor;
			if ((actor = (Actor) this.entities.elementAt(idx)).posX > left && actor.posX < right && actor.posY > top && actor.posY < bottom && actor != this.pointerChar) {
				// Skips the main character's own entry; pointerChar has already been excluded
				// above.
				if (actor.kind == 0 && actor.id == this.mainChar.id) {
					continue;
				}
				this.visibleTargets.addElement(actor);
				int dist = Trig.abs(this.mainChar.posX - actor.posX) + Trig.abs(this.mainChar.posY - actor.posY);
				if (actor.kind == 3 || actor.kind == 4) {
					dist <<= 1;
				}
				// Strict less-than keeps the earlier entity on ties.
				if (dist < bestDist) {
					bestDist = dist;
					bestIdx = idx;
				}
			}
		}
		if (bestIdx == -1) {
			return null;
		}
		if (this.currentTarget == null) {
			return (Actor) this.entities.elementAt(bestIdx);
		}
		if (this.visibleTargets.contains(this.currentTarget)) {
			return this.currentTarget;
		}
		return (Actor) this.entities.elementAt(bestIdx);
	}

	/**
	 * Moves to the next actor in visibleTargets, wrapping to the first. When the current target is
	 * not in the list, indexOf gives -1 and the first entry is chosen. With no target or an empty
	 * list it falls back to findNearestTarget.
	 */
	private void cycleTarget() {
		if (this.currentTarget == null || this.visibleTargets.isEmpty()) {
			this.currentTarget = this.findNearestTarget();
			return;
		}
		int indexOf;
		int nextIdx;
		if ((nextIdx = (indexOf = this.visibleTargets.indexOf(this.currentTarget)) + 1) >= this.visibleTargets.size()) {
			nextIdx = 0;
		}
		this.currentTarget = (Actor) this.visibleTargets.elementAt(nextIdx);
	}

	/**
	 * Uses consumable index skill from a state 2 quick slot, with stats[skill] holding its count;
	 * indexes 1 to 3 pair with HP and 4 to 6 with MP, as in handleHpMpChange. When the count is
	 * used up, each slot bound to it is cleared and rebound to another index of the same group
	 * that still has a count. For example, with skill 2 empty, stats[1] 0 and stats[3] 5, the slot
	 * moves to 3.
	 */
	public final void useSkill(byte skill) {
		if (this.mainChar.stats[skill] <= 0) {
			for (int i = 0; i < this.mainChar.skills.length; i++) {
				if (this.mainChar.skills[i].state == 2 && this.mainChar.skills[i].getSkillIndex() == skill) {
					this.mainChar.skills[i].clear();
					if (skill == 1 || skill == 2 || skill == 3) {
						int j = 1;
						while (j <= 3) {
							if (j != skill && this.mainChar.stats[j] > 0) {
								this.mainChar.skills[i].setSkill(j);
								break;
							}
							j++;
						}
					}
					if (skill == 4 || skill == 5 || skill == 6) {
						int j = 4;
						while (j <= 6) {
							if (j != skill && this.mainChar.stats[j] > 0) {
								this.mainChar.skills[i].setSkill(j);
								break;
							}
							j++;
						}
					}
				}
			}
			// The quick slots are saved even when no slot matched.
			SaveData.saveQuickSlots();
			return;
		}
		long now;
		// A use is ignored within potionDurations[skill] ms of lastUseTime[skill], or when the
		// matching bar is already full; otherwise one is spent locally before the request is sent.
		if ((now = System.currentTimeMillis()) - this.mainChar.lastUseTime[skill] < this.mainChar.potionDurations[skill]) {
			return;
		}
		if (this.mainChar.hp == this.mainChar.maxHp && (skill == 1 || skill == 2 || skill == 3)) {
			return;
		}
		if (this.mainChar.mp == this.mainChar.maxMp && (skill == 4 || skill == 5 || skill == 6)) {
			return;
		}
		this.mainChar.stats[skill] -= 1;
		this.mainChar.lastUseTime[skill] = now;
		PacketSender.getInstance().usePotion(skill);
	}

	/**
	 * Draws the world, then the screen-space layers, and does nothing before ready. The black fill
	 * covers the screen around a centred small map. The camera translation places the map,
	 * effects, warps, actors and foreground tiles in world coordinates, and each HUD section
	 * removes the translation before drawing.
	 */
	public final void paint(Graphics graphics) {
		if (!this.ready) {
			return;
		}
		graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
		graphics.setClip(0, 0, Game.screenWidth, Game.screenHeight);
		if (MainGameScreen.lockCameraX || MainGameScreen.lockCameraY) {
			graphics.setColor(0);
			graphics.fillRect(0, 0, Game.screenWidth, Game.screenHeight);
		}
		graphics.translate(-MainGameScreen.cameraX, -MainGameScreen.cameraY);
		MapLoader.draw(graphics);
		EffectList.effects.draw(graphics);
		int tileIdx = 0;
		int entityIdx = 0;
		// Rows are drawn top to bottom: warps and actors that reach this row are painted, then the
		// foreground tiles of this row and the two rows above, so those tiles cover the actors
		// painted so far.
		for (int row = Game.scene.firstRow; row < Game.scene.lastRow; row++) {
			// Walks the warps in array order, drawing each one whose tileY is at or above this
			// row; any left over after the last row are drawn after the loop.
			while (tileIdx < MapLoader.warps.length && MapLoader.warps[tileIdx].tileY <= row) {
				MapLoader.warps[tileIdx].paint(graphics);
				tileIdx++;
			}
			int size = this.entities.size();
			Actor actor;
			// An actor's tile row is posY >> 4, so posY 70 is row 4; the walk stops at the first
			// actor on a lower row. The current target gets the selection image at its head
			// height.
			while (entityIdx < size && (actor = (Actor) this.entities.elementAt(entityIdx)).posY >> 4 <= row) {
				actor.paint(graphics);
				entityIdx++;
				if (actor == this.currentTarget) {
					graphics.drawImage(ResourceLoader.selectImage, actor.posX, actor.posY - actor.height, 33);
				}
			}
			for (int col = Game.scene.firstCol; col < Game.scene.lastCol; col++) {

				short tile;
				// A non-zero tileFlags entry picks a 16 px strip of backTileImage, so tile 3 takes
				// source y 48.
				if ((tile = MapLoader.tileFlags[row * MapLoader.mapWidth + col]) != 0) {
					graphics.drawRegion(ResourceLoader.backTileImage, 0, tile << 4, 16, 16, 0, col << 4, row << 4, 0);
				}

				short tileAbove;
				// The firstRow guards keep the row - 1 and row - 2 lookups inside the visible
				// window.
				if (row > this.firstRow && (tileAbove = MapLoader.tileFlags[(row - 1) * MapLoader.mapWidth + col]) != 0) {
					graphics.drawRegion(ResourceLoader.backTileImage, 0, tileAbove << 4, 16, 16, 0, col << 4, row - 1 << 4, 0);
				}

				short tileAbove2;
				if (row > this.firstRow + 1 && (tileAbove2 = MapLoader.tileFlags[(row - 2) * MapLoader.mapWidth + col]) != 0) {
					graphics.drawRegion(ResourceLoader.backTileImage, 0, tileAbove2 << 4, 16, 16, 0, col << 4, row - 2 << 4, 0);
				}
			}
		}
		while (tileIdx < MapLoader.warps.length) {
			MapLoader.warps[tileIdx].paint(graphics);
			tileIdx++;
		}
		for (int idx = 0; idx < this.effects.size(); idx++) {
			Entity effect;
			(effect = (Entity) this.effects.elementAt(idx)).render(graphics);
		}
		EffectList.hudEffects.draw(graphics);
		Graphics textGraphics = graphics;
		MainGameScreen self = this;
		for (int idx = 0; idx < 5; idx++) {
			if (self.slotTimers[idx] != -1) {
				Fonts.numbers[self.slotStyles[idx]].drawString(textGraphics, self.slotTexts[idx], self.slotX[idx], self.slotY[idx], 0);
			}
		}
		Graphics popupGraphics = graphics;
		for (int idx = 0; idx < Dialog.popups.size(); idx++) {
			Dialog popupItem;
			(popupItem = (Dialog) Dialog.popups.elementAt(idx)).update();
			// Popups are updated every frame but painted only when their box overlaps the camera
			// view, tested in world coordinates.
			if (popupItem.x <= MainGameScreen.cameraX + MainGameScreen.screenWidth && popupItem.y <= MainGameScreen.cameraY + MainGameScreen.screenHeight && popupItem.x + popupItem.width >= MainGameScreen.cameraX && popupItem.y + popupItem.height >= MainGameScreen.cameraY) {
				popupItem.paint(popupGraphics);
			}
		}
		Graphics hudGraphics = graphics;
		MainGameScreen self2 = this;
		// Target panel: name, portrait, and for kinds 0 and 1 with a non-zero maxHp an HP bar
		// scaled to mpBarWidth; hp 50 of 200 with width 50 draws 12 px.
		if (this.mode != 2) {
			hudGraphics.translate(-hudGraphics.getTranslateX(), -hudGraphics.getTranslateY());
			hudGraphics.setClip(0, 0, Game.screenWidth, Game.screenHeight);
			if (self2.currentTarget != null) {
				Fonts.text.drawString(hudGraphics, self2.currentTarget.describe(), Game.screenWidth - 30, 0, 1);
				self2.currentTarget.paintAt(hudGraphics, Game.screenWidth - 15, 20);
				hudGraphics.setClip(0, 0, Game.screenWidth, Game.screenHeight);
				Combatant combatant;
				if ((self2.currentTarget.kind == 0 || self2.currentTarget.kind == 1) && (combatant = (Combatant) self2.currentTarget).maxHp != 0) {
					hudGraphics.setColor(9568256);
					hudGraphics.fillRect(Game.screenWidth - 31 - self2.mpBarWidth, 14, self2.mpBarWidth + 2, 5);
					hudGraphics.setColor(4718592);
					hudGraphics.fillRect(Game.screenWidth - 30 - self2.mpBarWidth, 15, self2.mpBarWidth, 3);
					hudGraphics.translate(-hudGraphics.getTranslateX(), -hudGraphics.getTranslateY());
					int barW = combatant.hp * self2.mpBarWidth / combatant.maxHp;
					hudGraphics.setColor(16720161);
					hudGraphics.fillRect(Game.screenWidth - 30 - barW, 15, barW, 3);
					Fonts.bold.drawString(hudGraphics, new StringBuffer(String.valueOf(combatant.hp)).append("/").append(combatant.maxHp).toString(), Game.screenWidth - 31 - (self2.mpBarWidth >> 1), 22, 2);
					Fonts.numbers[0].drawString(hudGraphics, new StringBuffer("LV").append(combatant.level).toString(), Game.screenWidth - 2, 22, 1);
				}
			}
		}
		Graphics statusGraphics = graphics;
		MainGameScreen self3 = this;
		// Status panel: the level and getExpPercent text, then HP and MP bars scaled to
		// hpBarWidth; mp 30 of 60 with width 80 fills 40 px.
		if (this.mode != 2) {
			self3.mainChar.paintAt(statusGraphics, 13, 10);
			statusGraphics.translate(-statusGraphics.getTranslateX(), -statusGraphics.getTranslateY());
			statusGraphics.setClip(0, 0, Game.screenWidth, Game.screenHeight);
			Fonts.text.drawString(statusGraphics, new StringBuffer("Level ").append(self3.mainChar.level).append("+").append(self3.mainChar.getExpPercent()).toString(), 27, 18, 0);
			statusGraphics.setColor(9568256);
			statusGraphics.fillRect(26, 6, self3.hpBarWidth + 2, 5);
			statusGraphics.setColor(10642);
			statusGraphics.fillRect(26, 14, self3.hpBarWidth + 2, 5);
			statusGraphics.setColor(0);
			statusGraphics.fillRect(27, 7, self3.hpBarWidth, 3);
			statusGraphics.setColor(0);
			statusGraphics.fillRect(27, 15, self3.hpBarWidth, 3);
			int hpW = self3.mainChar.hp * self3.hpBarWidth / self3.mainChar.maxHp;
			int mpW = self3.mainChar.mp * self3.hpBarWidth / self3.mainChar.maxMp;
			statusGraphics.setColor(16720161);
			statusGraphics.fillRect(27, 7, hpW, 3);
			statusGraphics.setColor(2183423);
			statusGraphics.fillRect(27, 15, mpW, 3);
			Fonts.bold.drawString(statusGraphics, new StringBuffer(String.valueOf(self3.mainChar.hp)).append("/").append(self3.mainChar.maxHp).toString(), 26 + (self3.hpBarWidth >> 1), 6, 2);
			Fonts.bold.drawString(statusGraphics, new StringBuffer(String.valueOf(self3.mainChar.mp)).append("/").append(self3.mainChar.maxMp).toString(), 26 + (self3.hpBarWidth >> 1), 14, 2);
			// The unspent-point reminders blink, showing on 6 of every 10 frames.
			if (Game.frameCount % 10 > 3) {
				if (self3.mainChar.potentialPoints > 0) {
					statusGraphics.drawImage(ResourceLoader.plusIcon, 5, 34, 0);
					Fonts.text.drawString(statusGraphics, new StringBuffer("T.n\u0103ng: +").append(self3.mainChar.potentialPoints).toString(), 20, 32, 0);
				}
				if (self3.mainChar.sp > 0) {
					statusGraphics.drawImage(ResourceLoader.plusIcon, Game.screenWidth - 5, 34, 24);
					Fonts.text.drawString(statusGraphics, new StringBuffer("K.n\u0103ng: +").append(self3.mainChar.sp).toString(), Game.screenWidth - 20, 32, 1);
				}
			}
		}
		// The quick slots and chat come next; the main menu, minimap, popup and tooltip go last,
		// over everything, after the translation is reset.
		this.paintHud(graphics);
		this.paintChat(graphics);
		Graphics resetGraphics = graphics;
		graphics.translate(-resetGraphics.getTranslateX(), -resetGraphics.getTranslateY());
		MainMenu.instance.render(resetGraphics);
		Minimap.instance.paint(resetGraphics);
		Graphics popupLayerGraphics = graphics;
		MainGameScreen self4 = this;
		popupLayerGraphics.translate(-popupLayerGraphics.getTranslateX(), -popupLayerGraphics.getTranslateY());
		self4.popup.paint(popupLayerGraphics);
		Tooltip.instance.paint(graphics);
	}

	/**
	 * With chat open, every key goes to chatBox and is consumed: -7 also deletes, -6 closes chat
	 * and clears held and pressed keys, and -5 sends the line.
	 */
	public final boolean keyPressed(int key) {
		if (this.chatOpen) {
			this.chatBox.keyPressed(key);
			if (key == -7) {
				this.chatBox.backspace();
			}
			if (key == -6) {
				Game.clearKeyHolds();
				Game.clearKeyPresses();
				this.chatOpen = false;
			}
			// Sending clears the box, shows the line as a bubble over the main character, logs it
			// under the character's name and passes it to PacketSender.
			if (key == -5) {
				String text = this.chatBox.getText();
				this.chatBox.setText("");
				String line = text;
				MainGameScreen self = this;
				Dialog.showNpcText(self.mainChar, line);
				self.addChatMessage(new NameEntry(self.mainChar.name, line, 0));
				PacketSender.getInstance().sendChatText(line);
			}
			return true;
		}
		// Other keys only set flags in Game.keyPressed, for update to consume. Returning false
		// leaves the key unconsumed.
		switch (key) {
		case 98:
			Game.keyPressed[8] = true;
			break;
		case 102:
			Game.keyPressed[4] = true;
			break;
		case 103:
			Game.keyPressed[5] = true;
			break;
		case 104:
			Game.keyPressed[6] = true;
			break;
		case 106:
			Game.keyPressed[11] = true;
			break;
		case 109:
			Game.keyPressed[0] = true;
			break;
		case 110:
			Game.keyPressed[9] = true;
			break;
		case 114:
			Game.keyPressed[1] = true;
			break;
		case 116:
			Game.keyPressed[2] = true;
			break;
		case 117:
			Game.keyPressed[10] = true;
			break;
		case 118:
			Game.keyPressed[7] = true;
			break;
		case 121:
			Game.keyPressed[3] = true;
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * In mode 0 the log is drawn with the newest line at the bottom, each at screenHeight - 42 -
	 * (size - idx) * 10; with seven entries on a 320 px screen the oldest sits at 208 and the
	 * newest at 268. With chat open, the input box and its three labels follow; in mode 2 nothing
	 * is drawn unless chat is open.
	 */
	private void paintChat(Graphics graphics) {
		if (this.mode == 2 && !this.chatOpen) {
			return;
		}
		if (this.mode == 0) {
			graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
			graphics.setClip(0, 0, Game.screenWidth, Game.screenHeight);
			graphics.drawImage(ResourceLoader.cpImage, 3, Game.screenHeight - 115, 0);
			for (int idx = 0; idx < this.recentMessages.size(); idx++) {
				NameEntry entry = (NameEntry) this.recentMessages.elementAt(idx);
				String prefix = "";
				if (!entry.name.equals("")) {
					prefix = new StringBuffer(String.valueOf(prefix)).append(entry.name).append(": ").toString();
				}
				String line;
				// An entry reads "name: text" when a name is set, and is cut to 20 characters plus
				// ".." when longer.
				if ((line = new StringBuffer(String.valueOf(prefix)).append(entry.lowerName).toString()).length() > 20) {
					line = new StringBuffer(String.valueOf(line.substring(0, 20))).append("..").toString();
				}
				Fonts.text.drawString(graphics, line, 5, Game.screenHeight - 42 - (this.recentMessages.size() - idx) * 10, 0);
			}
		}
		if (!this.chatOpen) {
			return;
		}
		this.chatBox.paint(graphics);
		graphics.setClip(0, 0, 100000, 100000);
		Fonts.text.drawString(graphics, "\u0110\u00f3ng", 5, Game.screenHeight - 15, 0);
		Fonts.text.drawString(graphics, "X\u00f3a", Game.screenWidth - 5, Game.screenHeight - 15, 1);
		Fonts.text.drawString(graphics, "Chat", Game.centerX, Game.screenHeight - 15, 2);
	}

	/**
	 * Draws the quick-slot bar only when nothing covers the game: not in mode 2, and with no
	 * popup, main menu, minimap, Game.screen or chat open. An NPC target (kind 2) replaces the bar
	 * with a talk label. The exp strip below is exp / 10 px wide, so 500 exp gives 50 px.
	 */
	private void paintHud(Graphics graphics) {
		if (this.mode == 2) {
			return;
		}
		if (this.popup.isOpen()) {
			return;
		}
		if (MainMenu.instance.visible) {
			return;
		}
		if (Minimap.instance.visible) {
			return;
		}
		if (Game.screen != null) {
			return;
		}
		if (this.chatOpen) {
			return;
		}
		if (this.currentTarget != null && this.currentTarget.kind == 2) {
			Fonts.text.drawString(graphics, "Giao ti\u1ebfp", Game.centerX, Game.screenHeight - 15, 2);
			MainGameScreen.paintSoftKeys(graphics);
			return;
		}
		for (int idx = 0; idx < 5; idx++) {
			graphics.setColor(0);
			graphics.fillRect(this.slotBoxX[idx] - 2, this.slotBoxY[idx] - 2, 20, 20);
			if (this.mainChar.skills[idx] != null) {
				this.mainChar.skills[idx].draw(graphics, this.slotBoxX[idx], this.slotBoxY[idx]);
			}
		}
		graphics.drawImage(ResourceLoader.panelImage, Game.centerX - 88, Game.screenHeight - 30, 0);
		MainGameScreen.paintSoftKeys(graphics);
		graphics.setColor(9043835);
		graphics.fillRect(Game.centerX - 50, Game.screenHeight - 2, this.mainChar.exp / 10, 1);
		graphics.setColor(1422592);
		graphics.fillRect(Game.centerX - 50, Game.screenHeight - 1, this.mainChar.exp / 10, 1);
	}

	private static void paintSoftKeys(Graphics graphics) {
		graphics.drawImage(ResourceLoader.softIcons[0], 2, Game.screenHeight - 10, 0);
		graphics.drawImage(ResourceLoader.softIcons[1], Game.screenWidth - 15, Game.screenHeight - 10, 0);
	}

	/**
	 * Queues a Projectile in effects, laid out from the start point toward to; update ticks it and
	 * drops it once active.
	 */
	public final void spawn(int style, BattleState from, Combatant to, int startX, int startY, int startZ, byte skillId) {
		Projectile projectile;
		(projectile = new Projectile()).layout(style, startX, startY, startZ, skillId, from, to);
		this.effects.addElement(projectile);
	}

	/**
	 * Like spawn, but queues an Arrow built from count and laid out with style 0.
	 */
	public final void addCountedProjectile(int style, BattleState from, Combatant to, int startX, int startY, int startZ, byte skillId, int count) {
		Arrow arrow;
		(arrow = new Arrow(count)).layout(0, startX, startY, startZ, skillId, from, to);
		this.effects.addElement(arrow);
	}

	/**
	 * Applies a position report. A match with pointerChar moves it, an existing actor with the
	 * same kind and id is moved, and an unknown one is created through ActorFactory and added. For
	 * a new kind 0 or kind 1 actor it requests details while the list, counting the new one, holds
	 * fewer than 100. pointerChar must already be set by loadMainCharacter.
	 */
	public final void updateEntity(byte kind, byte data, short id, short posX, short posY) {
		if (!this.ready) {
			return;
		}
		if (kind == this.pointerChar.kind && id == this.pointerChar.id) {
			this.pointerChar.setPosition(posX, posY);
			return;
		}
		for (int idx = 0; idx < this.entities.size(); idx++) {
			Actor actor = (Actor) this.entities.elementAt(idx);
			if (kind == actor.kind && actor.id == id) {
				actor.setPosition(posX, posY);
				return;
			}
		}
		Actor created = ActorFactory.create(kind, data, id, posX, posY);
		this.entities.addElement(created);
		if (this.entities.size() < 100) {
			switch (kind) {
			case 0:
				this.net.sendPlayerId(id);
				return;
			case 1:
				this.net.sendTargetId(id);
				return;
			}
		}
	}

	/**
	 * Passes detail data to the character whose id equals info.itemId; unknown ids are ignored.
	 */
	public final void handlePlayerDetails(ItemInfo2 info) {
		if (!this.ready) {
			return;
		}
		BattleState battle;
		if ((battle = this.findCharacter(info.itemId)) != null) {
			battle.applyDetails(info);
		}
	}

	/**
	 * Covers three cases. When the main character attacked, its pending damage is recorded if none
	 * is pending and the target's stance updated. When the main character was hit, the known
	 * attacker turns and plays the hit and the main character's stance takes the new HP. When two
	 * other characters fought, the same is done for both.
	 */
	public final void handleCharacterHit(FrameData frame) {
		if (!this.ready) {
			return;
		}
		if (frame.attackerId == this.mainChar.id) {
			Combatant combatant = this.findCharacter(frame.targetId);
			if (this.mainChar.attackPending == 0) {
				this.mainChar.attackPending = frame.damage;
			}
			if (combatant != null) {
				combatant.setStance(frame.targetHp);
				return;
			}
		} else {
			if (frame.targetId == this.mainChar.id) {
				BattleState battle;
				if ((battle = this.findCharacter(frame.attackerId)) != null) {
					battle.direction = Trig.compareDirection(battle, this.mainChar);
					battle.applyHit(this.mainChar, new HitResult(frame.damage, frame.hitType), frame.skillId);
				}
				this.mainChar.setStance(frame.targetHp);
				return;
			}
			Combatant combatant;
			if ((combatant = this.findCharacter(frame.targetId)) != null) {
				combatant.setStance(frame.targetHp);
			}
			BattleState battle;
			if ((battle = this.findCharacter(frame.attackerId)) != null) {
				battle.direction = Trig.compareDirection(battle, combatant);
				battle.applyHit(combatant, new HitResult(frame.damage, frame.hitType), frame.skillId);
			}
		}
	}

	/**
	 * The monster's stance takes the new HP. The main character only records pending damage, while
	 * another known character turns and plays the hit.
	 */
	public final void handleMonsterHit(FrameData frame) {
		if (!this.ready) {
			return;
		}
		Combatant combatant;
		if ((combatant = this.findMonster(frame.targetId)) != null) {
			combatant.setStance(frame.targetHp);
		}
		if (this.mainChar.id == frame.attackerId) {
			if (this.mainChar.attackPending == 0) {
				this.mainChar.attackPending = frame.damage;
			}
			return;
		}
		BattleState battle;
		if ((battle = this.findCharacter(frame.attackerId)) != null) {
			battle.direction = Trig.compareDirection(battle, combatant);
			battle.applyHit(combatant, new HitResult(frame.damage, frame.hitType), frame.skillId);
		}
	}

	/**
	 * Handles a kill report in which positionX carries the monster id, positionY the killer id,
	 * duration the damage, layer the hit type and type the skill. The monster is knocked back away
	 * from the killer, and each part is spawned as a drop aimed from the monster.
	 */
	public final void handleMonsterKill(SpriteInfo sprite) {
		if (!this.ready) {
			return;
		}
		Monster monster = this.findMonster(sprite.positionX);
		BattleState battle = this.findCharacter(sprite.positionY);
		if (monster != null) {
			int dx = 0;
			int dy = 0;
			if (battle != null) {
				dx = monster.posX - battle.posX << 1;
				dy = monster.posY - battle.posY << 1;
				// Halves the doubled offset until both parts lie within ±10: a monster 30 px to
				// the right of the killer gives 60, 30, 15, 7, so knockback(7, 0).
				for (; dx > 10 || dy > 10 || dx < -10 || dy < -10; dx >>= 1, dy >>= 1) {
				}
			}
			monster.knockback(dx, dy);
		}
		for (int idx = 0; idx < sprite.parts.length; idx++) {
			MoveAnimator anim = (MoveAnimator) ActorFactory.create(sprite.parts[idx].kind, sprite.parts[idx].level, sprite.parts[idx].valueA, sprite.parts[idx].valueB, sprite.parts[idx].valueC);
			Actor actor = anim;
			// Each part starts at its own position and is aimed from the monster's position, if shown.
			if (monster != null) {
				anim.setTargetWithPosition(monster.posX, monster.posY, actor.posX, actor.posY);
			}
			this.entities.addElement(actor);
		}
		if (this.mainChar.id == sprite.positionY) {
			if (this.mainChar.attackPending == 0) {
				this.mainChar.attackPending = sprite.duration;
			}
			return;
		}
		if (battle != null && monster != null) {
			battle.direction = Trig.compareDirection(battle, monster);
			battle.applyHit(monster, new HitResult(sprite.duration, sprite.layer), sprite.type);
		}
	}

	public final void addAt(short id, short layer) {
		this.entities.addElement(new AnimatedSprite(id, layer));
	}

	/**
	 * Linear search for a kind 0 actor with this id, skipping pointerChar, which carries the main
	 * character's id, so a kind 0 entry with that id is found instead of the marker.
	 */
	private BattleState findCharacter(short id) {
		for (int idx = 0; idx < this.entities.size(); idx++) {
			Actor actor;
			if ((actor = (Actor) this.entities.elementAt(idx)) != this.pointerChar && actor.kind == 0 && actor.id == id) {
				return (BattleState) actor;
			}
		}
		return null;
	}

	private Monster findMonster(short id) {
		for (int idx = 0; idx < this.entities.size(); idx++) {
			Actor actor;
			if ((actor = (Actor) this.entities.elementAt(idx)).kind == 1 && actor.id == id) {
				return (Monster) actor;
			}
		}
		return null;
	}

	/**
	 * Creates the main character on the first call, fixing its id, and reloads it from info on
	 * every call. Five fresh quick slots get defaults: slots 0 and 1 get skills 1 and 2 if
	 * learned, slot 2 gets skill 0, and slots 3 and 4 get consumables 1 and 4. Saved bindings
	 * keyed by the name plus _qstype or _qsmapto and the slot index then override them, with -1
	 * meaning nothing was saved.
	 */
	public final void loadMainCharacter(CharacterData info) {
		System.out.println("GET MAIN CHAR INFO");
		if (this.mainChar == null) {
			this.mainChar = new PlayerState();
			this.mainChar.id = info.id;
		}
		this.mainChar.headId = info.gender;
		this.mainChar.loadFrom(info);
		PlayerState player = this.mainChar;
		for (int idx = 0; idx < 5; idx++) {
			player.skills[idx] = new SkillSlot();
		}
		if (player.skillLevels[1] > 0) {
			player.skills[0].assign(1, player.classId);
		}
		if (player.skillLevels[2] > 0) {
			player.skills[1].assign(2, player.classId);
		}
		player.skills[2].assign(0, player.classId);
		player.skills[3].setSkill(1);
		player.skills[4].setSkill(4);
		// Save type 2 rebinds with setSkill as the consumable defaults do, and type 1 with assign
		// as the skill defaults do; other types are ignored.
		for (int idx = 0; idx < Game.scene.mainChar.skills.length; idx++) {
			int type = SaveData.loadByte(new StringBuffer(String.valueOf(Game.scene.mainChar.name)).append("_qstype").append(idx).toString());
			int target = SaveData.loadByte(new StringBuffer(String.valueOf(Game.scene.mainChar.name)).append("_qsmapto").append(idx).toString());
			if (type != -1 && target != -1) {
				if (type == 2) {
					Game.scene.mainChar.skills[idx].setSkill(target);
				}
				if (type == 1) {
					Game.scene.mainChar.skills[idx].assign(target, Game.scene.mainChar.classId);
				}
			}
		}
		this.entities.removeElement(this.pointerChar); // else findCharacter meets the old dot (main id, no BattleState)
		// The new marker takes the main id, and onMapChange adds it to entities.
		this.pointerChar = new DebugPoint();
		this.pointerChar.id = this.mainChar.id;
	}

	/**
	 * Respawns a known monster; unknown ids are ignored.
	 */
	public final void handleMonsterSpawn(SpawnPoint spawn) {
		if (!this.ready) {
			return;
		}
		Monster monster;
		if ((monster = this.findMonster(spawn.id)) != null) {
			monster.spawnAt(spawn);
		}
	}

	/**
	 * Only kind 0 actors are removed, and only the first match; other kinds with the same id stay.
	 */
	public final void removeEntity(short id) {
		if (!this.ready) {
			return;
		}
		for (int idx = 0; idx < this.entities.size(); idx++) {
			Actor actor;
			if ((actor = (Actor) this.entities.elementAt(idx)).kind == 0 && actor.id == id) {
				this.entities.removeElementAt(idx);
				return;
			}
		}
	}

	/**
	 * The monster plays its hurt animation and faces its victim. For the main character, HP and
	 * stance take the server value, the attacker becomes the target if none is set, and a
	 * "-damage" text and hit animation appear. Another known character gets the HP update and
	 * animation only.
	 */
	public final void handleMonsterAttack(FrameData frame) {
		if (!this.ready) {
			return;
		}
		Monster monster;
		if ((monster = this.findMonster(frame.attackerId)) != null) {
			monster.startHurt();
			if (this.mainChar.id == frame.targetId) {
				this.mainChar.stance = this.mainChar.hp = frame.targetHp;
				monster.direction = Trig.compareDirection(monster, this.mainChar);
				if (this.currentTarget == null) {
					this.currentTarget = monster;
				}
				this.mainChar.refreshBars();
				this.addFloatingText(new StringBuffer("-").append(frame.damage).toString(), 4, this.mainChar.posX, this.mainChar.posY - 40, 0, -1);
				EffectList.hudEffects.addElement(new Animation(this.mainChar.posX, this.mainChar.posY - 10, 9));
				return;
			}
			BattleState battle;
			if ((battle = this.findCharacter(frame.targetId)) != null) {
				battle.stance = battle.hp = frame.targetHp;
				monster.direction = Trig.compareDirection(monster, battle);
				battle.refreshBars();
				EffectList.hudEffects.addElement(new Animation(battle.posX, battle.posY - 10, 9));
			}
		}
	}

	/**
	 * Restarts the countdown that update runs, at 30 frames.
	 */
	public final void startRespawnCountdown() {
		System.currentTimeMillis();
		this.respawnCountdown = 30;
	}

	public final void showWaitingMessage() {
		Game.showMessage("Xin ch\u1edd..", true);
	}

	public final void showConnectFailed() {
		Game.showMessage("Kh\u00f4ng th\u1ec3 k\u1ebft n\u1ed1i.", false);
	}

	/**
	 * Shows the message and the connection screen unless that screen is already current.
	 */
	public final void showDisconnected() {
		if (Game.baseScreen != Game.connection) {
			Game.showMessage("B\u1ecb ng\u1eaft k\u1ebft n\u1ed1i.", false);
			Game.connection.show();
		}
	}

	/**
	 * Resets the scene for map mapX. Tile coordinates mapY and mapZ, unless -1, put the character
	 * at the tile centre, so tile 5 gives 5 * 16 + 8 = 88. Entities and popups are cleared,
	 * mainChar and pointerChar are re-added at the new position, and the map is loaded before
	 * layoutScreen reads its size. ready is set only at the end, so an exception is swallowed and
	 * leaves it unchanged.
	 */
	public final void onMapChange(byte mapX, byte mapY, byte mapZ) {
		System.out.println(new StringBuffer("ONMAP ").append(mapX).append(" ").append(mapY).append(" ").append(mapZ).toString());
		try {
			if (mapY != -1 && mapZ != -1) {
				this.mainChar.posX = this.mainChar.spawnX = (short)((mapY << 4) + 8);
				this.mainChar.posY = this.mainChar.spawnY = (short)((mapZ << 4) + 8);
			}
			this.entities.removeAllElements();
			Dialog.popups.removeAllElements();
			if (this.mainChar != null) {
				this.entities.addElement(this.mainChar);
			}
			if (this.pointerChar != null) {
				this.pointerChar.posX = this.mainChar.posX;
				this.pointerChar.posY = this.mainChar.posY;
				this.entities.addElement(this.pointerChar);
			}
			MapLoader.load(mapX);
			Game.scene.layoutScreen();
			Game.scene.show();
			Game.closeScreen();
			this.ready = true;
			return;
		} catch (Exception ex) {
			return;
		}
	}

	public final void showMessage(String text) {
		Game.showMessage(text, false);
	}

	/**
	 * Fills the character select screen from the server list. It stores the login field text under
	 * caroun and an empty string under caropass, builds a preview BattleState for each record, and
	 * chooses the soft keys.
	 */
	public final void showCharList(Record[] list) {
		SaveData.saveString("caroun", Game.connection.usernameField.getText());
		SaveData.saveString("caropass", "");
		if (!this.facingChanged) {
			Game.closeScreen();
		}
		Record[] records = list;
		CharacterSelectScreen selectScreen = Game.charSelect;
		selectScreen.records = records;
		selectScreen.characters = new BattleState[records.length];
		System.out.println("CHAR LIST --------------");
		for (int idx = 0; idx < records.length; idx++) {
			selectScreen.characters[idx] = new BattleState();
			selectScreen.characters[idx].mapState = 0;
			selectScreen.characters[idx].name = records[idx].label;
			selectScreen.characters[idx].headId = records[idx].flag;
			// Each data[j] code decides what extra[j] sets: 0 the body, 1 the leg, 2 the hat, and
			// 3 to 7 a weapon whose type is the code itself.
			for (int j = 0; j < records[idx].data.length; j++) {
				if (records[idx].data[j] == 0) {
					selectScreen.characters[idx].bodyId = records[idx].extra[j];
				}
				if (records[idx].data[j] == 1) {
					selectScreen.characters[idx].legId = records[idx].extra[j];
				}
				if (records[idx].data[j] == 2) {
					selectScreen.characters[idx].hatId = records[idx].extra[j];
				}
				if (records[idx].data[j] == 3 || records[idx].data[j] == 4 || records[idx].data[j] == 5 || records[idx].data[j] == 6 || records[idx].data[j] == 7) {
					selectScreen.characters[idx].weaponType = records[idx].data[j];
					selectScreen.characters[idx].weaponImageId = records[idx].extra[j];
				}
			}
			System.out.println(new StringBuffer("CHAR ").append(selectScreen.characters[idx].name).append(" | Head=").append(selectScreen.characters[idx].headId).append(" | Body=").append(selectScreen.characters[idx].bodyId).append(" | Leg=").append(selectScreen.characters[idx].legId).append(" | Hat=").append(selectScreen.characters[idx].hatId).append(" | WeaponType=").append(selectScreen.characters[idx].weaponType).append(" | WeaponImageID=").append(selectScreen.characters[idx].weaponImageId).toString());
		}
		selectScreen.selectMenu = new MenuItem("Ch\u1ecdn", new SelectCharAction(selectScreen));
		selectScreen.emptyMenu = new MenuItem("T\u1ea1o m\u1edbi", new BackToListAction(selectScreen));
		selectScreen.deleteMenu = new MenuItem("X\u00f3a", new NoOpAction(selectScreen));
		selectScreen.quitItem = new MenuItem("Tho\u00e1t", new LogoutAction(selectScreen));
		// With the selection on an existing character, the centre key selects and the left key is
		// offered; past the end, the centre key offers creation and there is no left key.
		if (selectScreen.selected < selectScreen.characters.length) {
			selectScreen.centerSoftKey = selectScreen.selectMenu;
			selectScreen.leftSoftKey = selectScreen.deleteMenu;
		} else {
			selectScreen.centerSoftKey = selectScreen.emptyMenu;
			selectScreen.leftSoftKey = null;
		}
		selectScreen.rightSoftKey = selectScreen.quitItem;
		Game.charSelect.show();
	}

	/**
	 * The main character's list also refreshes the popup's equipment view; unknown ids are
	 * ignored.
	 */
	public final void updateWornItems(short id, Vector items) {
		if (id == this.mainChar.id) {
			this.mainChar.setInventory(items);
			this.popup.setEquipment(items);
			return;
		}
		BattleState battle;
		if ((battle = this.findCharacter(id)) != null) {
			battle.setInventory(items);
		}
	}

	public final void updateInventory(int[] values, Vector list) {
		this.mainChar.applyStats(values, list);
	}

	/**
	 * Returns the magnitude; Integer.MIN_VALUE has no positive int counterpart, so it comes back
	 * unchanged.
	 */
	public static int abs(int value) {
		if (value > 0) {
			return value;
		}
		return -value;
	}

	/**
	 * Someone picked up ground item item.slotIndex: the matching kind 3 sprite flies to the
	 * picker, or is flagged active for removal when the picker is unknown. A pickup by the main
	 * character adds a log line, puts item in the bag and shows the new-game hint once.
	 */
	public final void handlePickupItem(short id, ItemDescriptor item) {
		short typeId = item.slotIndex;
		MainGameScreen self = this;
		ItemSprite sprite = null;
		for (int idx = 0; idx < self.entities.size(); idx++) {
			Actor actor;
			if ((actor = (Actor) self.entities.elementAt(idx)).kind == 3 && actor.id == typeId) {
				sprite = (ItemSprite) actor;
				break;
			}
		}
		ItemSprite found = sprite;
		if (sprite != null) {
			Actor actor;
			if ((actor = this.findCharacter(id)) != null) {
				if (actor == this.mainChar) {
					this.addChatMessage(new NameEntry("", new StringBuffer("Nh\u1eb7t \u0111\u01b0\u1ee3c ").append(found.describe()).toString(), 1));
				}
				found.setTarget(actor.posX, actor.posY);
			} else {
				found.active = true;
			}
		}
		if (id == this.mainChar.id) {
			this.mainChar.bagItems.addElement(item);
			if (this.mainChar.isNewGame) {
				Game.showTimedMessage("B\u1ea1n v\u1eeba nh\u1eb7t \u0111\u01b0\u1ee3c m\u1ed9t m\u00f3n \u0111\u1ed3. Xin v\u00e0o m\u1ee5c h\u00e0nh trang \u0111\u1ec3 trang b\u1ecb cho b\u1ea3n th\u00e2n.", false, 10);
				this.mainChar.isNewGame = false;
			}
		}
	}

	/**
	 * Like handlePickupItem but for kind 4 drops. The main character sees a "+count" text naming
	 * the stat from statTypeNames and has stats[itemType] raised by count. The first gold pickup
	 * (type 0) and the first pickup of any other type each show a one-time hint, cleared by its
	 * own flag.
	 */
	public final void handlePickupGold(short id, Drop drop) {
		short itemId = drop.itemId;
		MainGameScreen self = this;
		Equipment equipment = null;
		for (int idx = 0; idx < self.entities.size(); idx++) {
			Actor actor;
			if ((actor = (Actor) self.entities.elementAt(idx)).kind == 4 && actor.id == itemId) {
				equipment = (Equipment) actor;
				break;
			}
		}
		Equipment found = equipment;
		if (equipment != null) {
			Actor actor;
			if ((actor = this.findCharacter(id)) != null) {
				if (actor == this.mainChar) {
					this.addFloatingText(new StringBuffer("+").append(drop.count).append(ResourceLoader.statTypeNames[found.facing].toUpperCase()).toString(), 2, this.mainChar.posX - 10, this.mainChar.posY - 30, 1, -1);
				}
				found.setTarget(actor.posX, actor.posY);
			} else {
				found.active = true;
			}
		}
		if (id == this.mainChar.id) {
			this.mainChar.stats[drop.itemType] += drop.count;
			if (drop.itemType == 0) {
				if (this.mainChar.tutorialShown) {
					Game.showTimedMessage("B\u1ea1n v\u1eeba nh\u1eb7t \u0111\u01b0\u1ee3c v\u00e0ng. B\u1ea1n c\u00f3 th\u1ec3 d\u00f9ng v\u00e0ng \u0111\u1ec3 mua HP, MP v\u00e0 \u0111\u1ed3 d\u00f9ng kh\u00e1c.", false, 1);
					this.mainChar.tutorialShown = false;
					return;
				}
			} else if (this.mainChar.tutorialActive) {
				Game.showTimedMessage("B\u1ea1n v\u1eeba nh\u1eb7t \u0111\u01b0\u1ee3c m\u1ed9t v\u1eadt ph\u1ea9m d\u00f9ng \u0111\u01b0\u1ee3c. Xin v\u00e0o m\u1ee5c h\u00e0nh trang \u0111\u1ec3 xem.", false, 1);
				this.mainChar.tutorialActive = false;
			}
		}
	}

	public final void handleItemUpdate(Attributes attrs) {
		Vector inventory = this.mainChar.bagItems;
		for (int idx = 0; idx < inventory.size(); idx++) {
			ItemDescriptor info;
			// Matches the first item in each list whose slotIndex equals attrs.slotIndex.
			if ((info = (ItemDescriptor) inventory.elementAt(idx)).slotIndex == attrs.slotIndex) {
				info.load(attrs);
				break;
			}
		}
		Vector equipped = this.mainChar.equipped;
		for (int idx = 0; idx < equipped.size(); idx++) {
			ItemDescriptor info;
			if ((info = (ItemDescriptor) equipped.elementAt(idx)).slotIndex == attrs.slotIndex) {
				info.load(attrs);
				break;
			}
		}
		// A tooltip showing this slot in the open popup is hidden, and the popup waits one step
		// before its next action.
		if (this.popup.isOpen() && Tooltip.instance.visible && Tooltip.instance.slotIndex == attrs.slotIndex) {
			Tooltip.instance.hide();
			this.popup.actionDelay = 1;
		}
	}

	/**
	 * Sets the new level, starts a 30-step effect, sets direction 0 and sends four "level-up"
	 * texts out diagonally, which takes four of the five floating slots; texts that find no free
	 * slot are dropped. For the main character a log line is added, and level 2 also shows a
	 * longer hint.
	 */
	public final void handleLevelUp(short id, byte level) {
		BattleState battle;
		if ((battle = this.findCharacter(id)) == null) {
			return;
		}
		battle.level = level;
		battle.effectTimer = 30;
		battle.direction = 0;
		this.addFloatingText("level-up", 3, battle.posX, battle.posY - 30, -1, 1);
		this.addFloatingText("level-up", 3, battle.posX, battle.posY - 30, 1, -1);
		this.addFloatingText("level-up", 3, battle.posX, battle.posY - 30, -1, -1);
		this.addFloatingText("level-up", 3, battle.posX, battle.posY - 30, 1, 1);
		if (battle != null) {
			EffectList.hudEffects.addElement(new Animation(battle.posX, battle.posY - 30, 18));
			EffectList.hudEffects.addElement(new Animation(battle.posX, battle.posY - 60, 10));
		}
		if (battle == this.mainChar) {
			this.addChatMessage(new NameEntry("", new StringBuffer("\u0110\u1ea1t \u0111\u01b0\u1ee3c level ").append(level).toString(), 1));
			if (level == 2) {
				Game.showTimedMessage("Xin ch\u00fac m\u1eebng! B\u1ea1n v\u1eeba l\u00ean c\u1ea5p. Ch\u1ecdn menu, nh\u00e2n v\u1eadt \u0111\u1ec3 t\u0103ng \u0111i\u1ec3m ti\u1ec1m n\u0103ng v\u00e0 k\u1ef9 n\u0103ng", false, 20);
			}
		}
	}

	/**
	 * Types 1 to 3 set HP and stance, and 4 to 6 set MP, each to value with a "+amount" text;
	 * other types change nothing.
	 */
	public final void handleHpMpChange(short id, byte type, short amount, short value) {
		BattleState battle;
		if ((battle = this.findCharacter(id)) == null) {
			return;
		}
		switch (type) {
		case 1:
		case 2:
		case 3:
			battle.stance = value;
			battle.hp = value;
			this.addFloatingText(new StringBuffer("hp+").append(amount).toString(), 4, battle.posX - 10, battle.posY - 30, 0, -1);
			return;
		case 4:
		case 5:
		case 6:
			battle.mp = value;
			this.addFloatingText(new StringBuffer("mp+").append(amount).toString(), 3, battle.posX - 10, battle.posY - 30, 0, -1);
			return;
		}
	}

	/**
	 * Fills shopItems with one type 4 entry per byte, using the byte as its potionType, and opens
	 * the popup on it.
	 */
	public final void showShopStacks(byte[] bytes) {
		this.shopItems.removeAllElements();
		for (int idx = 0; idx < bytes.length; idx++) {
			ItemDescriptor item;
			(item = new ItemDescriptor()).type = 4;
			item.potionType = bytes[idx];
			item.loaded = true;
			item.equipped = true;
			this.shopItems.addElement(item);
		}
		this.popup.open(0, true);
		this.popup.focus = 1;
		this.popup.actionDelay = 10;
	}

	/**
	 * Stores the given Vector itself as shopItems, then opens the popup.
	 */
	public final void showShopItems(Vector list) {
		this.shopItems = list;
		this.popup.open(0, true);
		this.popup.focus = 1;
		this.popup.actionDelay = 10;
	}

	/**
	 * Chat is logged and shown as a bubble only when it comes from a known character.
	 */
	public final void handleChat(short id, String message) {
		Actor actor;
		if ((actor = this.findCharacter(id)) != null) {
			this.addChatMessage(new NameEntry(actor.describe(), message, 0));
			Dialog.showNpcText(actor, message);
		}
	}

	/**
	 * Removes the first bag item with this slot and credits a quarter of its template price,
	 * rounded down, so 150 gives 37.
	 */
	public final void handleSellItem(short id) {
		for (int idx = 0; idx < this.mainChar.bagItems.size(); idx++) {
			ItemDescriptor item;
			if ((item = (ItemDescriptor) this.mainChar.bagItems.elementAt(idx)).slotIndex == id) {
				this.mainChar.bagItems.removeElement(item);
				this.mainChar.stats[0] += item.template.price / 4;
				Game.showMessage("\u0110\u00e3 b\u00e1n th\u00e0nh c\u00f4ng.", false);
				return;
			}
		}
	}

	/**
	 * exp receives the new total, while amount is only the gain shown.
	 */
	public final void handleXpGain(short id, short exp, int amount) {
		BattleState battle;
		if ((battle = this.findCharacter(id)) != null) {
			battle.exp = exp;
			this.addFloatingText(new StringBuffer("+").append(amount).append("xp").toString(), 2, battle.posX, battle.posY - 30, -1, -1);
		}
	}

	/**
	 * Applies each equipment change in order to a known character; unknown ids are ignored.
	 */
	public final void handleEquipChange(short id, ItemInfo3[] infos) {
		BattleState battle;
		if ((battle = this.findCharacter(id)) != null) {
			for (int idx = 0; idx < infos.length; idx++) {
				battle.equip(infos[idx]);
			}
			return;
		}
	}
}
