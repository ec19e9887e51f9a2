package unnamed;

final class SetupAction implements Action {
    private TitleScreen owner;
    SetupAction(TitleScreen owner) {
        this.owner = owner;
    }
    /**
     * Moves input from the first field to the second, then closes the screen.
     */
    public final void run() {
        owner.state = 1;
        owner.firstField.active = false;
        owner.secondField.active = true;
        owner.current = owner.secondField.value;
        Game.closeScreen();
    }
}
