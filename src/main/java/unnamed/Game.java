/*
 * Runs the game as a canvas that owns the frame loop, turns key events into numbered slot flags
 * and holds the shared screens and dialogs as statics. The key handlers fill keyPressed, held and
 * released. Each frame of run() lets an open popup menu consume the presses, then updates screen
 * and baseScreen, counts down a delayed message, repaints and sleeps out the rest of about 40 ms.
 * paint draws baseScreen, then screen, then the popup, so each later layer covers the earlier
 * ones. The constructor sets the screen size, centre and screen objects that the rest of the code
 * reads.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class Game extends Canvas implements Runnable
{
    /**
     * The one canvas, set by the constructor so static code can reach it.
     */
    public static Game instance;
    /**
     * Keeps run() looping; once false, the loop stops after the frame in progress.
     */
    static boolean running;
    /**
     * Slots 0-13: 0-9 the digit keys, 10 star, 11 pound, 12 codes -6/-21, 13 codes -7/-22; 2, 8, 4
     * and 6 also take up, down, left and right, and 5 also takes fire. A press stays marked until
     * clearKeyPresses runs.
     */
    public static boolean[] keyPressed;
    /**
     * Set true for a slot when its key is released; keyPressed does not touch it.
     */
    private static boolean[] released;
    /**
     * True from press to release, or until clearKeyHolds resets it.
     */
    public static boolean[] held;
    /**
     * Frame number, reset to 0 once it passes 10000, so it stays within 0-10000.
     */
    public static int frameCount;
    public static int screenWidth;
    public static int screenHeight;
    public static int centerX;
    public static int centerY;
    /**
     * True when getKeyCode(FIRE) is -20; both key handlers then rewrite that device's codes before
     * mapping them.
     */
    private static boolean remapKeyCodes;
    /**
     * Bottom layer: it is painted first and updated after screen each frame, and it sees every key
     * press before the slots are set.
     */
    public static BaseScreen baseScreen;
    public static SkillTable skillTable;
    public static ResourceLoader assets;
    public static MainGameScreen scene;
    public static Random random;
    public static PopupMenu popup;
    public static LoginScreen loginScreen;
    /**
     * Overlay drawn above baseScreen; null means no overlay. The dialog helpers below put the
     * shared dialog here.
     */
    public static Screen screen;
    public static GuideScreen guideScreen;
    public static LoginForm connection;
    public static CharacterSelectScreen charSelect;
    public static CreateCharacterScreen createScreen;
    public static MessageDialog dialog;
    /**
     * Dialog prepared by showTimedMessage and shown only when messageTimer runs out.
     */
    private static MessageDialog messageBox;
    /**
     * Frames left before messageBox appears; 0 means nothing is pending.
     */
    private static int messageTimer;

    static
    {
        // Fourteen entries, matching the slot indices 0-13 that the handlers write.
        keyPressed = new boolean[14];
        released = new boolean[14];
        held = new boolean[14];
        // Seeded from the clock, so values differ between runs.
        Game.random = new Random(System.currentTimeMillis());
        Game.popup = new PopupMenu();
        Game.dialog = new MessageDialog();
        Game.messageBox = new MessageDialog();
        Game.messageTimer = 0;
    }
    public Game()
    {
        instance = this;
        // Full-screen mode is set before getWidth and getHeight are read, so the sizes below cover
        // the whole display.
        this.setFullScreenMode(true);
        System.gc();
        Game.remapKeyCodes = (this.getKeyCode(Canvas.FIRE) == -20);
        Game.screenWidth = this.getWidth();
        Game.screenHeight = this.getHeight();
        // On a 240×320 display the centre is (120, 160).
        Game.centerX = Game.screenWidth / 2;
        Game.centerY = Game.screenHeight / 2;
        Game.skillTable = new SkillTable();
        Game.assets = new ResourceLoader();
        Game.scene = new MainGameScreen();
        Game.loginScreen = new LoginScreen();
        Game.guideScreen = new GuideScreen();
        Game.connection = new LoginForm();
        Game.charSelect = new CharacterSelectScreen();
        Game.createScreen = new CreateCharacterScreen();
    }
    /**
     * Starts run() on a new thread; it loops until running is cleared.
     */
    public final void startLoop()
    {
        new Thread(this).start();
    }
    public final void run()
    {
        Game.running = true;
        long currTime;
        while(Game.running)
        {
            try
            {
                currTime = System.currentTimeMillis();
                ++Game.frameCount;
                // Wrap point: after frame 10000 comes frame 0.
                if(Game.frameCount > 10000)
                {
                    Game.frameCount = 0;
                }
                // While the popup is open it takes this frame's presses: slot 2 and slot 8 move
                // the selection with wrap-around, slot 5 or 12 runs the chosen item, and slot 13
                // closes the menu.
                if(Game.popup.visible)
                {
                    final PopupMenu menu = Game.popup;
                    if(Game.keyPressed[2])
                    {
                        --menu.selectedIndex;
                        if(menu.selectedIndex < 0)
                        {
                            // Moving up from the first item wraps to the last; with 3 items, index
                            // -1 becomes 2.
                            menu.selectedIndex = menu.items.size() - 1;
                        }
                    }
                    else if(Game.keyPressed[8])
                    {
                        ++menu.selectedIndex;
                        if(menu.selectedIndex > menu.items.size() - 1)
                        {
                            menu.selectedIndex = 0;
                        }
                    }
                    else if(Game.keyPressed[5] || Game.keyPressed[12])
                    {
                        // The menu is hidden before the callback runs so the action can reopen it.
                        menu.visible = false;
                        ((MenuItem) menu.items.elementAt(menu.selectedIndex)).callback.run();
                    }
                    else if(Game.keyPressed[13])
                    {
                        menu.visible = false;
                    }
                    // Presses are cleared whether or not one was used, so the screens updated
                    // later in this frame never see a key meant for the popup.
                    Game.clearKeyPresses();
                    // Slides the footer toward menuY by half the remaining gap each frame, at
                    // least 1 px; a 40 px gap closes in steps of 20, 10, 5, 2, 1, 1, 1.
                    if(menu.footerY > menu.menuY)
                    {
                        int step;
                        if((step = menu.footerY - menu.menuY >> 1) < 1)
                        {
                            step = 1;
                        }
                        menu.footerY -= step;
                    }
                }
                // The overlay is updated before baseScreen.
                if(Game.screen != null)
                {
                    Game.screen.update();
                }
                if(Game.baseScreen != null)
                {
                    Game.baseScreen.update();
                }
                // When the count reaches 0, the timed message appears only if no overlay is up at
                // that moment; otherwise it is not shown later either.
                if(Game.messageTimer > 0)
                {
                    --Game.messageTimer;
                    if(Game.messageTimer == 0)
                    {
                        if(Game.screen == null)
                        {
                            Game.screen = Game.messageBox;
                        }
                    }
                }
                // serviceRepaints makes the paint finish before the frame is timed.
                this.repaint();
                this.serviceRepaints();
                final long elapsed;
                // Sleeps out the rest of a 40 ms frame: a 15 ms frame sleeps 25 ms, and a frame of
                // 40 ms or more goes straight on, which aims at about 25 frames per second.
                if((elapsed = System.currentTimeMillis() - currTime) < 40L)
                {
                    try
                    {
                        Thread.sleep(40L - elapsed);
                    }
                    catch(InterruptedException ex)
                    {
                    }
                }
            }
            catch(Exception ex2)
            {
                // An exception in one frame is printed, and the loop carries on with the next
                // frame.
                ex2.printStackTrace();
            }
        }
    }
    /**
     * Marks the slot for a key as pressed and held, unless baseScreen.keyPressed takes the code
     * first by returning true.
     */
    protected final void keyPressed(int keyCode)
    {
        // remap key codes on devices that report -20 for FIRE
        if(Game.remapKeyCodes)
        {
            // -20 (this device's FIRE) becomes -5 and counts as fire below, and -21/21 and -22/22
            // end up as -6 and -7 (slots 12 and 13). The device's own -6, -5 and -2 move to -2, -4
            // and -3, so they fall through to getGameAction.
            switch(keyCode)
            {
                case -23:
                {
                    keyCode = -8;
                    break;
                }
                case -22:
                case 22:
                {
                    keyCode = -7;
                    break;
                }
                case -21:
                case 21:
                {
                    keyCode = -6;
                    break;
                }
                case -20:
                {
                    keyCode = -5;
                    break;
                }
                case -6:
                {
                    keyCode = -2;
                    break;
                }
                case -5:
                {
                    keyCode = -4;
                    break;
                }
                case -2:
                {
                    keyCode = -3;
                    break;
                }
                default:
                {
                    break;
                }
            }
        }

        // baseScreen receives the code after remapping; if it returns true, no slot is set.
        if(!Game.baseScreen.keyPressed(keyCode))
        {
            switch(keyCode)
            {
                case -22:
                case -7:
                {
                    Game.held[13] = true;
                    Game.keyPressed[13] = true;
                    return;
                }
                case -21:
                case -6:
                {
                    Game.held[12] = true;
                    Game.keyPressed[12] = true;
                    return;
                }
                case -5:
                {
                    Game.held[5] = true;
                    Game.keyPressed[5] = true;
                    return;
                }
                case 35:
                {
                    Game.held[11] = true;
                    Game.keyPressed[11] = true;
                    return;
                }
                case 42:
                {
                    Game.held[10] = true;
                    Game.keyPressed[10] = true;
                    return;
                }
                // Codes 48-57 are the characters '0'-'9' and go to slots 0-9. So key '5' (53)
                // shares slot 5 with fire, and keys 2, 4, 6 and 8 double as directions.
                case 48:
                case 49:
                case 50:
                case 51:
                case 52:
                case 53:
                case 54:
                case 55:
                case 56:
                case 57:
                {
                    Game.held[keyCode - 48] = true;
                    Game.keyPressed[keyCode - 48] = true;
                    return;
                }
                default:
                {
                    // The MIDP game actions UP 1, DOWN 6, LEFT 2, RIGHT 5 and FIRE 8 map to slots
                    // 2, 8, 4, 6 and 5, the same slots as the matching digit keys; other actions
                    // set nothing.
                    switch(this.getGameAction(keyCode))
                    {
                        case 1:
                        {
                            Game.held[2] = true;
                            Game.keyPressed[2] = true;
                            return;
                        }
                        case 6:
                        {
                            Game.held[8] = true;
                            Game.keyPressed[8] = true;
                            return;
                        }
                        case 2:
                        {
                            Game.held[4] = true;
                            Game.keyPressed[4] = true;
                            return;
                        }
                        case 5:
                        {
                            Game.held[6] = true;
                            Game.keyPressed[6] = true;
                            return;
                        }
                        case 8:
                        {
                            Game.held[5] = true;
                            Game.keyPressed[5] = true;
                            break;
                        }
                        default:
                        {
                            break;
                        }
                    }
                    break;
                }
            }
        }
    }
    /**
     * Uses the same remapping and slot mapping as keyPressed, but clears held and sets released.
     * It does not ask baseScreen, so a key that baseScreen took on press still clears its slot on
     * release.
     */
    protected final void keyReleased(int keyCode)
    {
        if(Game.remapKeyCodes)
        {
            switch(keyCode)
            {
                case -23:
                {
                    keyCode = -8;
                    break;
                }
                case -22:
                case 22:
                {
                    keyCode = -7;
                    break;
                }
                case -21:
                case 21:
                {
                    keyCode = -6;
                    break;
                }
                case -20:
                {
                    keyCode = -5;
                    break;
                }
                case -6:
                {
                    keyCode = -2;
                    break;
                }
                case -5:
                {
                    keyCode = -4;
                    break;
                }
                case -2:
                {
                    keyCode = -3;
                    break;
                }
            }
        }
        switch(keyCode)
        {
            case -22:
            case -7:
            {
                Game.held[13] = false;
                Game.released[13] = true;
                return;
            }
            case -21:
            case -6:
            {
                Game.held[12] = false;
                Game.released[12] = true;
                return;
            }
            case -5:
            {
                Game.held[5] = false;
                Game.released[5] = true;
                return;
            }
            case 35:
            {
                Game.held[11] = false;
                Game.released[11] = true;
                return;
            }
            case 42:
            {
                Game.held[10] = false;
                Game.released[10] = true;
                return;
            }
            case 48:
            case 49:
            case 50:
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
            case 56:
            case 57:
            {
                Game.held[keyCode - 48] = false;
                Game.released[keyCode - 48] = true;
                return;
            }
            default:
            {
                switch(this.getGameAction(keyCode))
                {
                    case 1:
                    {
                        Game.held[2] = false;
                        Game.released[2] = true;
                        return;
                    }
                    case 6:
                    {
                        Game.held[8] = false;
                        Game.released[8] = true;
                        return;
                    }
                    case 2:
                    {
                        Game.held[4] = false;
                        Game.released[4] = true;
                        return;
                    }
                    case 5:
                    {
                        Game.held[6] = false;
                        Game.released[6] = true;
                        return;
                    }
                    case 8:
                    {
                        Game.held[5] = false;
                        Game.released[5] = true;
                        break;
                    }
                }
                break;
            }
        }
    }
    /**
     * Pointer handlers have empty bodies, so touch input has no effect.
     */
    protected final void pointerDragged(int x, int y)
    {
    }
    protected final void pointerPressed(final int x, final int y)
    {
    }
    protected final void pointerReleased(final int x, final int y)
    {
    }
    /**
     * Resets held for all 14 slots; keyPressed and released keep their values.
     */
    public static void clearKeyHolds()
    {
        for(int i = 0; i < 14; ++i)
        {
            Game.held[i] = false;
        }
    }
    /**
     * Resets keyPressed for all 14 slots. The popup and the menus call it after reading a frame's
     * input, so a press is acted on only once.
     */
    public static void clearKeyPresses()
    {
        for(int i = 0; i < 14; ++i)
        {
            Game.keyPressed[i] = false;
        }
    }
    /**
     * Drawing order sets the stacking: the popup drawn last sits over any dialog in screen.
     */
    protected final void paint(Graphics g)
    {
        if(Game.baseScreen != null)
        {
            Game.baseScreen.paint(g);
        }
        if(Game.screen != null)
        {
            Game.screen.paint(g);
        }
        if(Game.popup.visible)
        {
            Game.popup.paint(g);
        }
    }
    /**
     * abs(-7) is 7; for Integer.MIN_VALUE the negation overflows and the result stays negative.
     */
    public static int abs(final int value)
    {
        return (value > 0) ? value : (-value);
    }
    /**
     * Removes only the overlay; baseScreen keeps updating and painting.
     */
    public static void closeScreen()
    {
        Game.screen = null;
    }
    /**
     * Puts the text in the shared dialog with a single OK command in the left-alt slot. Here
     * visible switches the dialog's spinning wait icon, not the dialog itself.
     */
    public static void showMessage(final String s, final boolean visible)
    {
        Game.dialog.setMessage(s, null, new MenuItem("OK", new ClearDialogB()), null);
        Game.dialog.visible = visible;
        Game.screen = Game.dialog;
    }
    /**
     * "Có" (yes) runs the action from the left slot, and the same action sits again, with an empty
     * label, in the left-alt slot. "Không" (no) on the right runs ClearDialogD. The wait icon is
     * off.
     */
    public static void showConfirm(final String s, final Action action)
    {
        Game.dialog.setMessage(s, new MenuItem("Có", action), new MenuItem("", action), new MenuItem("Không", new ClearDialogD()));
        Game.dialog.visible = false;
        Game.screen = Game.dialog;
    }
    /**
     * LoginScreen calls this once its backdrop has run for 20 frames; the loop already runs, so
     * there is nothing left to start.
     */
    public static void start()
    {
    }
    /**
     * The wait icon is always on here, whatever value visible has.
     */
    public static void showCancel(final String s, final boolean visible)
    {
        Game.dialog.setMessage(s, null, new MenuItem("Cancel", new ClearDialogC()), null);
        Game.dialog.visible = true;
        Game.screen = Game.dialog;
    }
    /**
     * Only prepares messageBox and starts the countdown; run() shows it after delay frames, so 25
     * is about one second at 40 ms per frame. A delay of 0 or less never shows it.
     */
    public static void showTimedMessage(final String s, final boolean visible, final int delay)
    {
        Game.messageBox.setMessage(s, null, new MenuItem("OK", new ClearDialogA()), null);
        Game.messageTimer = delay;
        Game.messageBox.visible = false;
    }
}
