package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Owns the game loop, the key flags and the overlay dialogs. Nearly all state is static and shared
 * with the screens.
 */
public final class GameCanvas extends Canvas implements Runnable
{
    public static GameCanvas instance;
    private static boolean running;
    /**
     * Key indexes: 0 to 9 are digits, 10 is '*', 11 is '#', 12 is the left soft key and 13 the
     * right soft key. 2, 4, 6, 8 and 5 also carry up, left, right, down and fire.
     */
    public static boolean[] pressed;
    private static boolean[] released;
    public static boolean[] held;
    public static int frameCounter;
    public static int screenWidth;
    public static int screenHeight;
    public static int centerX;
    public static int centerY;
    /**
     * True when getKeyCode(FIRE) returns -20. Key codes on these devices are remapped before use.
     */
    private static boolean hasSoftKeys;
    public static BaseScreen baseScreen;
    public static GameData gameData;
    public static Assets assets;
    public static MainGameScreen mainScreen;
    public static Random random;
    public static PopupMenu menu;
    public static ExtraScreen extraScreen;
    public static Screen screen;
    public static GuideScreen guideScreen;
    public static MessageDialog dialog;
    private static MessageDialog messageBox;
    private static int messageTimer;

    static
    {
        pressed = new boolean[14];
        released = new boolean[14];
        held = new boolean[14];
        GameCanvas.random = new Random(System.currentTimeMillis());
        GameCanvas.menu = new PopupMenu();
        // dialog and messageBox are kept separate so a pending timed message does not overwrite
        // the dialog's text.
        GameCanvas.dialog = new MessageDialog();
        GameCanvas.messageBox = new MessageDialog();
        GameCanvas.messageTimer = 0;
    }
    public GameCanvas()
    {
        instance = this;
        // Full screen is set before width and height are read, so they cover the whole display.
        this.setFullScreenMode(true);
        System.gc();
        GameCanvas.hasSoftKeys = (this.getKeyCode(8) == -20);
        GameCanvas.screenWidth = this.getWidth();
        GameCanvas.screenHeight = this.getHeight();
        GameCanvas.centerX = GameCanvas.screenWidth / 2;
        GameCanvas.centerY = GameCanvas.screenHeight / 2;
        GameCanvas.gameData = new GameData();
        GameCanvas.assets = new Assets();
        GameCanvas.mainScreen = new MainGameScreen();
        GameCanvas.extraScreen = new ExtraScreen();
        GameCanvas.guideScreen = new GuideScreen();
    }
    public final void start2()
    {
        new Thread(this).start();
    }
    /**
     * Runs at no more than 25 frames per second: update, repaint synchronously, then sleep for the
     * rest of 40 ms.
     */
    public final void run()
    {
        GameCanvas.running = true;
        long currTime;
        while(GameCanvas.running)
        {
            try
            {
                currTime = System.currentTimeMillis();
                ++GameCanvas.frameCounter;
                // Runs 1 to 10000 and then 0. This keeps modulo animations such as NPC bobbing in
                // a small range.
                if(GameCanvas.frameCounter > 10000)
                {
                    GameCanvas.frameCounter = 0;
                }
                // An open popup menu takes input before any screen.
                if(GameCanvas.menu.visible)
                {
                    final PopupMenu menu = GameCanvas.menu;
                    if(GameCanvas.pressed[2])
                    {
                        --menu.selectedIndex;
                        if(menu.selectedIndex < 0)
                        {
                            // Moving up from the first item wraps to the last.
                            menu.selectedIndex = menu.items.size() - 1;
                        }
                    }
                    else if(GameCanvas.pressed[8])
                    {
                        ++menu.selectedIndex;
                        if(menu.selectedIndex > menu.items.size() - 1)
                        {
                            menu.selectedIndex = 0;
                        }
                    }
                    else if(GameCanvas.pressed[5] || GameCanvas.pressed[12])
                    {
                        // The menu is hidden before perform() so the action can reopen it.
                        menu.visible = false;
                        ((Command2) menu.items.elementAt(menu.selectedIndex)).action.perform();
                    }
                    else if(GameCanvas.pressed[13])
                    {
                        menu.visible = false;
                    }
                    // Consumes this frame's presses so the screens updated next don't act on them.
                    GameCanvas.clearPressed();
                    PopupMenu menu2 = GameCanvas.menu;
                    if(menu2.bottomY > menu2.top)
                    {
                        int step;
                        if((step = menu2.bottomY - menu2.top >> 1) < 1)
                        {
                            step = 1;
                        }
                        menu2.bottomY -= step;
                    }
                    menu2.bottomY = menu2.top;
                }
                if(GameCanvas.screen != null)
                {
                    GameCanvas.screen.update();
                }
                if(GameCanvas.baseScreen != null)
                {
                    GameCanvas.baseScreen.update();
                }
                // Counts frames. At zero the message box appears only if no other screen is open;
                // otherwise it is dropped and not retried.
                if(GameCanvas.messageTimer > 0)
                {
                    --GameCanvas.messageTimer;
                    if(GameCanvas.messageTimer == 0)
                    {
                        if(GameCanvas.screen == null)
                        {
                            GameCanvas.screen = GameCanvas.messageBox;
                        }
                    }
                }
                this.repaint();
                // Blocks until paint has run, so elapsed includes drawing time.
                this.serviceRepaints();
                final long elapsed;
                // No sleep happens when the frame already took 40 ms or more.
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
                // A failed frame is logged and the loop carries on.
                ex2.printStackTrace();
            }
        }
    }
    /**
     * Sets held and pressed for the mapped index unless baseScreen consumes the key. baseScreen
     * must be set before any key arrives.
     */
    protected final void keyPressed(int keyCode)
    {
        // remap key codes on devices that report -20 for FIRE
        if(GameCanvas.hasSoftKeys)
        {
            // Each code is remapped only once, so -21 becomes -6 and does not go on to -2 through
            // the -6 case.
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

        // A true return means baseScreen handled the key, and no flag is set.
        if(!GameCanvas.baseScreen.keyPressed(keyCode))
        {
            switch(keyCode)
            {
                case -22:
                case -7:
                {
                    GameCanvas.held[13] = true;
                    GameCanvas.pressed[13] = true;
                    return;
                }
                case -21:
                case -6:
                {
                    GameCanvas.held[12] = true;
                    GameCanvas.pressed[12] = true;
                    return;
                }
                case -5:
                {
                    GameCanvas.held[5] = true;
                    GameCanvas.pressed[5] = true;
                    return;
                }
                case 35:
                {
                    GameCanvas.held[11] = true;
                    GameCanvas.pressed[11] = true;
                    return;
                }
                case 42:
                {
                    GameCanvas.held[10] = true;
                    GameCanvas.pressed[10] = true;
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
                    // Key codes 48 to 57 map straight to indexes 0 to 9.
                    GameCanvas.held[keyCode - 48] = true;
                    GameCanvas.pressed[keyCode - 48] = true;
                    return;
                }
                default:
                {
                    // Other keys go by MIDP game action: UP 1, LEFT 2, RIGHT 5, DOWN 6, FIRE 8.
                    switch(this.getGameAction(keyCode))
                    {
                        case 1:
                        {
                            GameCanvas.held[2] = true;
                            GameCanvas.pressed[2] = true;
                            return;
                        }
                        case 6:
                        {
                            GameCanvas.held[8] = true;
                            GameCanvas.pressed[8] = true;
                            return;
                        }
                        case 2:
                        {
                            GameCanvas.held[4] = true;
                            GameCanvas.pressed[4] = true;
                            return;
                        }
                        case 5:
                        {
                            GameCanvas.held[6] = true;
                            GameCanvas.pressed[6] = true;
                            return;
                        }
                        case 8:
                        {
                            GameCanvas.held[5] = true;
                            GameCanvas.pressed[5] = true;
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
     * Uses the same remap as keyPressed but never asks baseScreen, so a release always clears
     * held.
     */
    protected final void keyReleased(int keyCode)
    {
        if(GameCanvas.hasSoftKeys)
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
                GameCanvas.held[13] = false;
                GameCanvas.released[13] = true;
                return;
            }
            case -21:
            case -6:
            {
                GameCanvas.held[12] = false;
                GameCanvas.released[12] = true;
                return;
            }
            case -5:
            {
                GameCanvas.held[5] = false;
                GameCanvas.released[5] = true;
                return;
            }
            case 35:
            {
                GameCanvas.held[11] = false;
                GameCanvas.released[11] = true;
                return;
            }
            case 42:
            {
                GameCanvas.held[10] = false;
                GameCanvas.released[10] = true;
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
                GameCanvas.held[keyCode - 48] = false;
                GameCanvas.released[keyCode - 48] = true;
                return;
            }
            default:
            {
                switch(this.getGameAction(keyCode))
                {
                    case 1:
                    {
                        GameCanvas.held[2] = false;
                        GameCanvas.released[2] = true;
                        return;
                    }
                    case 6:
                    {
                        GameCanvas.held[8] = false;
                        GameCanvas.released[8] = true;
                        return;
                    }
                    case 2:
                    {
                        GameCanvas.held[4] = false;
                        GameCanvas.released[4] = true;
                        return;
                    }
                    case 5:
                    {
                        GameCanvas.held[6] = false;
                        GameCanvas.released[6] = true;
                        return;
                    }
                    case 8:
                    {
                        GameCanvas.held[5] = false;
                        GameCanvas.released[5] = true;
                        break;
                    }
                }
                break;
            }
        }
    }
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
     * The bound of 14 matches the size of the key arrays.
     */
    public static void clearHeld()
    {
        for(int i = 0; i < 14; ++i)
        {
            GameCanvas.held[i] = false;
        }
    }
    public static void clearPressed()
    {
        for(int i = 0; i < 14; ++i)
        {
            GameCanvas.pressed[i] = false;
        }
    }
    /**
     * Later layers draw on top: base screen, then the overlay screen, then the popup menu.
     */
    protected final void paint(Graphics g)
    {
        if(GameCanvas.baseScreen != null)
        {
            GameCanvas.baseScreen.paint(g);
        }
        if(GameCanvas.screen != null)
        {
            GameCanvas.screen.paint(g);
        }
        if(GameCanvas.menu.visible)
        {
            GameCanvas.menu.paint(g);
        }
    }
    /**
     * Integer.MIN_VALUE stays negative because its negation overflows.
     */
    public static int abs(final int value)
    {
        return (value > 0) ? value : (-value);
    }
    public static void closeScreen()
    {
        GameCanvas.screen = null;
    }
    /**
     * OK sits in the centre slot. visible shows or hides the wait icon.
     */
    public static void showMessage(final String s, final boolean visible)
    {
        GameCanvas.dialog.setMessage(s, null, new Command2("OK", new ClearDialogB()), null);
        GameCanvas.dialog.visible = visible;
        GameCanvas.screen = GameCanvas.dialog;
    }
    public static void showConfirm(final String s, final Action action)
    {
        // The empty centre command runs the same action as "Có", so the centre key also confirms.
        GameCanvas.dialog.setMessage(s, new Command2("Có", action), new Command2("", action), new Command2("Không", new ClearDialogD()));
        GameCanvas.dialog.visible = false;
        GameCanvas.screen = GameCanvas.dialog;
    }
    public static void showCancel(final String s, final boolean visible)
    {
        GameCanvas.dialog.setMessage(s, null, new Command2("Cancel", new ClearDialogC()), null);
        GameCanvas.dialog.visible = true;
        GameCanvas.screen = GameCanvas.dialog;
    }
    /**
     * Fills messageBox but does not show it. The run loop shows it after delay frames, so 25
     * frames at 40 ms is about one second.
     */
    public static void showTimedMessage(final String s, final boolean visible, final int delay)
    {
        GameCanvas.messageBox.setMessage(s, null, new Command2("OK", new ClearDialogA()), null);
        GameCanvas.messageTimer = delay;
        GameCanvas.messageBox.visible = false;
    }
}
