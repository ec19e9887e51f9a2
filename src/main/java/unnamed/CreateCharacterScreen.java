package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The create-character screen (Game.createScreen): a name, a class (4/6) and a look of that class
 * (2/8). Fire sends request 14; the server answers with the list (13), or 14 when the name is
 * taken.
 */
public final class CreateCharacterScreen extends BaseScreen {
	// slots[class][look].itemId is the head id the request sends.
	static EquipSlot[][] slots;
	static int slotIndex;
	ChatBox nameInput;
	// The class: a row of ClassInfo.table and of the skill table.
	int tabIndex;
	private BattleState preview;

	static {
		slots = new EquipSlot[ClassInfo.table.length][2];
		for (int c = 0; c < slots.length; ++c) {
			for (int i = 0; i < slots[c].length; ++i) {
				slots[c][i] = new EquipSlot();
				slots[c][i].itemId = (short) (c * slots[c].length + i);
			}
		}
	}

	public CreateCharacterScreen() {
		this.nameInput = new ChatBox();
		this.nameInput.x = Game.centerX - 50;
		this.nameInput.y = Game.centerY - 45;
		this.centerSoftKey = new MenuItem("T\u1ea1o", new CreateCharacterAction(this));
		this.leftSoftKey = new MenuItem("Tr\u1edf v\u1ec1", new ReturnToMenuAction(this));
		this.rightSoftKey = new MenuItem("X\u00f3a", new RefreshAction(this));
		this.preview = new BattleState();
	}

	/**
	 * Soft keys run their commands; character keys go to the name. Arrow keys are left to the
	 * key flags.
	 */
	public final boolean keyPressed(int keyCode) {
		if (super.keyPressed(keyCode)) {
			return true;
		}
		if (Game.screen == null && keyCode > 0) {
			this.nameInput.keyPressed(keyCode);
			return true;
		}
		return false;
	}

	public final void update() {
		if (Game.keyPressed[4] || Game.keyPressed[6]) {
			this.tabIndex = (this.tabIndex + (Game.keyPressed[4] ? slots.length - 1 : 1)) % slots.length;
			slotIndex = 0;
		} else if (Game.keyPressed[2] || Game.keyPressed[8]) {
			int looks = slots[this.tabIndex].length;
			slotIndex = (slotIndex + (Game.keyPressed[2] ? looks - 1 : 1)) % looks;
		}
		Game.clearKeyPresses();
		this.preview.headId = (byte) slots[this.tabIndex][slotIndex].itemId;
		this.preview.weaponType = (byte) (3 + this.tabIndex);
		this.preview.update();
		this.nameInput.update();
	}

	public final void paint(Graphics g) {
		LoginForm.drawBackground(g);
		Fonts.title.drawString(g, "T\u1ea1o nh\u00e2n v\u1eadt:", Game.centerX, Game.centerY - 65, 2);
		this.nameInput.paint(g);
		g.setClip(0, 0, Game.screenWidth, Game.screenHeight);
		Fonts.text.drawString(g, "< " + ClassInfo.table[this.tabIndex][ClassInfo.current].name + " >", Game.centerX, Game.centerY - 20, 2);
		this.preview.drawPreview(g, (short) Game.centerX, (short) (Game.centerY + 30));
		Fonts.text.drawString(g, "Ki\u1ec3u " + (slotIndex + 1) + "/" + slots[this.tabIndex].length, Game.centerX, Game.centerY + 40, 2);
		super.paint(g);
	}
}
