package unnamed;

/**
 * The skill tab's first entry: a buff skill is cast on yourself or the current target, any other
 * skill goes on a shortcut key.
 */
final class SkillUseAction implements Action {
	private final MenuScreen owner;

	SkillUseAction(MenuScreen owner) {
		this.owner = owner;
	}

	public final void run() {
		if (MenuScreen.isBuffSkill(this.owner)) {
			this.owner.showGiveMenu(Game.scene.mainChar, Game.scene.currentTarget, this.owner.skillIndex);
		} else {
			this.owner.showSkillShortcutMenu(this.owner.skillIndex);
		}
	}
}
