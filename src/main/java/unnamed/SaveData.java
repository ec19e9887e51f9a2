/*
 * Stores small values in MIDP record stores. Each key names its own store, and the value is kept
 * as record 1. Strings are stored as UTF-8 and single values as one byte. run exits the MIDlet
 * through GameMidlet.instance. saveQuickSlots stores the type and mapping of each of the main
 * character's quick slots, under keys built from the character name.
 */
package unnamed;

import game.GameMidlet;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class SaveData implements Action {
    SaveData(LoginScreen loginScreen) {
    }

    public final void run() {
        GameMidlet.instance.notifyDestroyed();
    }

    public SaveData() {
    }

    /**
     * Opens the store without creating it, so a key that was never saved, or any read error, gives
     * null.
     */
    public static byte[] loadBytes(String key) {
        try {
            RecordStore rs = RecordStore.openRecordStore(key, false);
            try {
                return rs.getRecord(1);
            } finally {
                rs.closeRecordStore();
            }
        } catch (Exception e) {
            return null;
        }
    }

    public static void saveString(String key, String value) {
        try {
            saveBytes(key, value.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveBytes(String key, byte[] value) throws RecordStoreException {
        RecordStore rs = RecordStore.openRecordStore(key, true);
        try {
            // In a new store the first added record gets id 1, so later saves overwrite that same
            // record.
            if (rs.getNumRecords() > 0) {
                rs.setRecord(1, value, 0, value.length);
            } else {
                rs.addRecord(value, 0, value.length);
            }
        } finally {
            rs.closeRecordStore();
        }
    }

    public static String loadString(String key) {
        byte[] buf = loadBytes(key);
        if (buf == null) {
            return null;
        }
        try {
            return new String(buf, "UTF-8");
        } catch (Exception e) {
            return new String(buf);
        }
    }

    public static int loadByte(String key) {
        byte[] buf = loadBytes(key);
        if (buf == null) {
            return -1;
        }
        // The byte comes back sign-extended: a saved 200 reads as -56, and a saved -1 cannot be
        // told apart from a missing key.
        return buf[0];
    }

    public static void saveByte(String key, int value) {
        try {
            saveBytes(key, new byte[]{(byte) value});
        } catch (Exception ex) {
        }
    }

    public static void saveQuickSlots() {
        for (int i = 0; i < Game.scene.mainChar.skills.length; i++) {
            byte slotType = Game.scene.mainChar.skills[i].state;
            saveByte(Game.scene.mainChar.name + "_qstype" + i, slotType);
            // Type 2 slots store getSkillIndex and the rest store getSlot.
            saveByte(Game.scene.mainChar.name + "_qsmapto" + i, slotType == 2 ? Game.scene.mainChar.skills[i].getSkillIndex() : Game.scene.mainChar.skills[i].getSlot());
        }
    }
}
