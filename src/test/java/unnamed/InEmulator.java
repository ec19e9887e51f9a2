package unnamed;

import java.net.BindException;

import org.junit.runner.Description;
import org.junit.runner.Runner;
import org.junit.runner.manipulation.Filter;
import org.junit.runner.manipulation.Filterable;
import org.junit.runner.manipulation.NoTestsRemainException;
import org.junit.runner.notification.RunNotifier;
import org.junit.runners.BlockJUnit4ClassRunner;
import org.microemu.MIDletBridge;
import org.microemu.app.classloader.MIDletClassLoader;
import org.microemu.log.Logger;

import device.Start;
import server.GameServer;

/**
 * Runs a test class inside the game: starts the stand-in server on a free port below 32768 and
 * the game headless in MicroEmulator, then runs the test class as loaded again by the MIDlet's
 * class loader, so test code shares the game's statics and package-private members and reads
 * resources as the game does. One game and server per class, stopped when the class ends.
 * That loader instruments classes with ASM 3.1: test code in it must not use lambdas. A class
 * runs at most 15 tests: the JVM makes the 16th instance through a generated accessor class,
 * which that loader cannot load.
 */
public final class InEmulator extends Runner implements Filterable {
	/**
	 * Left to the parent loader, so the runner and the test class see the same classes: JUnit's
	 * annotations (one missing here is silently not seen), this runner and the server.
	 */
	private static final String[] SHARED = { "unnamed.InEmulator", "server.GameServer", "org.junit.Test",
			"org.junit.Ignore", "org.junit.Before", "org.junit.After", "org.junit.BeforeClass",
			"org.junit.AfterClass", "org.junit.FixMethodOrder", "org.junit.runners.MethodSorters", "org.junit.runner.RunWith" };
	/** The running class's server and game loader. */
	public static GameServer server;
	private static ClassLoader game;
	private final BlockJUnit4ClassRunner inner;

	public InEmulator(Class<?> testClass) throws Exception {
		stopGame();
		for (int port = 20000; server == null; port++) {
			GameServer s = new GameServer(port);
			try {
				s.start();
				server = s;
			} catch (BindException e) {
				if (port >= 20050) throw e;
			}
		}
		Logger.removeAllAppenders(); // MicroEmulator's log (class loading, the game's System.out)
		String tests = InEmulator.class.getProtectionDomain().getCodeSource().getLocation().toString();
		Start.headless("127.0.0.1", server.getPort(), "--classpath", "file:stubs/", "--classpath", tests,
				"--device", "device/device.xml", "game.GameMidlet");
		MIDletClassLoader loader = (MIDletClassLoader) MIDletBridge.getCurrentMIDlet().getClass().getClassLoader();
		for (String name : SHARED) loader.disableClassPreporcessing(name);
		game = loader;
		inner = new BlockJUnit4ClassRunner(loader.loadClass(testClass.getName()));
	}

	public Description getDescription() {
		return inner.getDescription();
	}

	public void filter(Filter filter) throws NoTestsRemainException {
		inner.filter(filter);
	}

	public void run(RunNotifier notifier) {
		try {
			inner.run(notifier);
		} finally {
			stopGame();
		}
	}

	private static void stopGame() {
		try {
			if (game != null) {
				java.lang.reflect.Field running = game.loadClass("unnamed.Game").getDeclaredField("running");
				running.setAccessible(true);
				running.setBoolean(null, false);
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		game = null;
		if (server != null) server.stop();
		server = null;
	}
}
