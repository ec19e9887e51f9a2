/*
 * Boots the game: the constructor loads every image set the game draws and builds the Game canvas.
 * It then shows the login screen, starts the game loop and makes the canvas the current display.
 * Finally it wires the packet handler, the network client and the packet sender to each other.
 * startApp, pauseApp and destroyApp do nothing, so all setup runs once, when the MIDlet is
 * constructed. startConnection passes the login to a ConnectTask on a new thread, so the caller
 * does not wait for the connection.
 */
package game;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.Action;
import unnamed.Game;
import unnamed.PacketHandler;
import unnamed.NetworkClient;
import unnamed.PacketSender;
import unnamed.ResourceLoader;

public class GameMidlet extends MIDlet {
    public static String host = "localhost";
    public static int port = 19129;//port mobile dung
    public static String version = "1.05";
    /**
     * Set in the constructor so static code, such as SaveData.run, can reach this MIDlet.
     */
    public static GameMidlet instance = null;

    private static Game gameScreen;

    protected void startApp() {
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean arg0) {
    }

    public GameMidlet() {
        instance = GameMidlet.this;
        ResourceLoader.loadCharacters();
        ResourceLoader.loadAvatars();
        ResourceLoader.loadBackTile();
        ResourceLoader.initTrees();
        ResourceLoader.loadNpcImages();
        ResourceLoader.loadSelectImages();
        ResourceLoader.loadSplashes();
        ResourceLoader.loadEffectImages();
        ResourceLoader.loadExplosion();
        // Monster ids 0 to 37, 38 kinds, are all loaded up front rather than on demand.
        ResourceLoader.loadMonsters(new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37});
        gameScreen = new Game();
        gameScreen.loginScreen.show();
        gameScreen.startLoop();
        Display.getDisplay(this).setCurrent(gameScreen);
        // PacketHandler also becomes the network handler, so incoming packets go to it;
        // PacketSender then sends through the same client.
        PacketHandler.getInstance().setController(Game.scene);
        NetworkClient.getInstance().setHandler(PacketHandler.getInstance());
        PacketSender.getInstance().connection = NetworkClient.getInstance();
    }

    public static void startConnection(String username, String password, Action a1, Action a2) {
        // ConnectTask takes the password before the username, the reverse of this method's
        // parameter order.
        new Thread(new ConnectTask(password, username, a1, a2)).start();
    }
}
