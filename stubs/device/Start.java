// Starts the game in MicroEmulator 2.0.4 with its server list seeded (a launcher, not part of the
// game). LoginScreen reads the record stores nsv (server count, one byte), IP0..IP4 and
// PORT0..PORT4 (UTF-8 text), each as record 1; seed() writes five entries host:port there so the
// game never tries its built-in servers. From the project root, under a display:
//
//   mvn -q compile org.codehaus.mojo:exec-maven-plugin:3.6.4:java -Dexec.mainClass=device.Start \
//       -Dexec.args="[--server host:port] --classpath file:stubs/ --device device/device.xml game.GameMidlet"
//
// (host:port defaults to 127.0.0.1:19129; "--classpath file:stubs/" lets MicroEmulator find
// device/device.xml, as does putting stubs/ on the java classpath.) The rest of the arguments go
// to MicroEmulator unchanged: its window (org.microemu.app.Main, whose record stores are files in
// ~/.microemulator/suite-null/, seeded before it starts) or, with --headless, what
// org.microemu.app.Headless does (stores in memory unless --rms file), seeded between setting up
// the emulator and building the MIDlet. Tests call headless().
package device;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;
import org.microemu.RecordStoreManager;
import org.microemu.app.Common;
import org.microemu.app.Config;
import org.microemu.app.Headless;
import org.microemu.app.Main;
import org.microemu.app.util.DeviceEntry;
import org.microemu.app.util.FileRecordStoreManager;
import org.microemu.device.j2se.J2SEDevice;

import server.GameServer;

public final class Start {
    public static void main(String[] args) throws Exception {
        List<String> rest = new ArrayList<String>(Arrays.asList(args));
        String host = "127.0.0.1";
        int port = GameServer.DEFAULT_PORT;
        if (rest.size() >= 2 && rest.get(0).equals("--server")) {
            String server = rest.get(1);
            host = server.substring(0, server.lastIndexOf(':'));
            port = Integer.parseInt(server.substring(server.lastIndexOf(':') + 1));
            rest = rest.subList(2, rest.size());
        }
        String[] emulatorArgs = rest.toArray(new String[0]);
        if (rest.contains("--headless")) {
            headless(host, port, emulatorArgs);
        } else {
            seed(host, port);
            Main.main(emulatorArgs);
        }
    }

    /**
     * Does what org.microemu.app.Headless.main does (record stores in memory unless args say
     * --rms file), seeding the server list just before the MIDlet is built. Returns once the
     * MIDlet's startApp has returned.
     */
    public static void headless(String host, int port, String... args) throws Exception {
        List<String> params = new ArrayList<String>(Arrays.asList("--rms", "memory"));
        params.addAll(Arrays.asList(args));
        Headless app = new Headless();
        Field field = Headless.class.getDeclaredField("emulator");
        field.setAccessible(true);
        Common emulator = (Common) field.get(app);
        emulator.initParams(params, new DeviceEntry("Default device", null,
                "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
        seed(host, port);
        emulator.initMIDlet(true);
    }

    /**
     * Writes the five server entries into the record stores of the emulator set up in this JVM,
     * or, when there is none yet, into the files MicroEmulator's window reads for a MIDlet started
     * by class name. The game reads the port with Short.parseShort, so it must be below 32768.
     */
    public static void seed(String host, int port) throws Exception {
        if (port <= 0 || port > Short.MAX_VALUE) {
            throw new IllegalArgumentException("the game reads ports as a short: " + port);
        }
        MicroEmulator emulator = MIDletBridge.getMicroEmulator();
        RecordStoreManager stores = emulator == null ? null : emulator.getRecordStoreManager();
        if (stores == null) {
            // The window's file stores live in suite-<suite name>; started by class name, the
            // suite has no name.
            stores = new FileRecordStoreManager() {
                protected File getSuiteFolder() {
                    return new File(Config.getConfigPath(), "suite-null");
                }
            };
        } else {
            stores.init(emulator); // the file store finds its folder through the emulator
        }
        put(stores, "nsv", new byte[] {5});
        for (int i = 0; i < 5; i++) {
            put(stores, "IP" + i, host.getBytes("UTF-8"));
            put(stores, "PORT" + i, String.valueOf(port).getBytes("UTF-8"));
        }
    }

    private static void put(RecordStoreManager stores, String name, byte[] value) throws Exception {
        RecordStore rs = stores.openRecordStore(name, true);
        if (rs.getNumRecords() > 0) {
            rs.setRecord(1, value, 0, value.length);
        } else {
            rs.addRecord(value, 0, value.length);
        }
        rs.closeRecordStore();
    }
}
