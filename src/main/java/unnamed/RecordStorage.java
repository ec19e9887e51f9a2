package unnamed;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

// Handles saving and loading game data to/from J2ME RecordStore (RMS).
// Stores strings, single bytes, and quick-slot configurations.
public final class RecordStorage {

	/**
	 * Reads record 1 of an existing store; any failure, including a missing store, returns null.
	 */
	private static byte[] readRecord(String recordName) {
		byte[] data;
		try {
			RecordStore store = RecordStore.openRecordStore(recordName, false);
			try {
				data = store.getRecord(1);
			} finally {
				store.closeRecordStore();
			}
		} catch (Exception e) {
			return null;
		}

		System.out.println(new StringBuffer().append("rec ").append(data).toString());
		return data;
	}

	// Saves a UTF-8 string to the named RMS record.
	public static void saveString(String recordName, String value) {
		try {
			writeRecord(recordName, value.getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens or creates the store and keeps the value in record 1, adding it when the store is
	 * empty.
	 */
	private static void writeRecord(String recordName, byte[] data) throws RecordStoreException {
		RecordStore store = RecordStore.openRecordStore(recordName, true);
		try {
			if (store.getNumRecords() > 0) {
				store.setRecord(1, data, 0, data.length);
			} else {
				store.addRecord(data, 0, data.length);
			}
		} finally {
			store.closeRecordStore();
		}
	}

	// Loads a string from the named RMS record.
	public static String loadString(String recordName) {
		byte[] data;
		if ((data = readRecord(recordName)) == null) {
			return null;
		} else {
			try {
				return new String(data, "UTF-8");
			} catch (Exception e) {
				// Falls back to the platform default charset if UTF-8 is not supported.
				return new String(data);
			}
		}
	}

	// Loads a single byte from the named RMS record, or -1 if unavailable.
	public static int loadByte(String recordName) {
		byte[] data = readRecord(recordName);
		// The first byte is sign-extended, so a stored 200 reads back as -56.
		return data == null ? -1 : data[0];
	}

	// Saves a single byte value to the named RMS record.
	private static void saveByte(String recordName, int value) {
		try {
			// Only the low 8 bits of value are stored, and failures are ignored.
			writeRecord(recordName, new byte[]{(byte) value});
		} catch (Exception e) {
		}
	}

	// Saves the quick-slot configurations (type and mapping) to RMS for persistence.
	public static void saveQuickSlots() {
		// Keys are charId, then _qstype or _qsmapto, then the slot index (for example 12_qstype0),
		// so each character keeps its own slots.
		for (int slot = 0; slot < Game.scene.mainChar.skills.length; ++slot) {
			byte slotType = Game.scene.mainChar.skills[slot].state;
			saveByte(String.valueOf(Game.scene.mainChar.id) + "_qstype" + slot, slotType);
			// Type 2 slots save getSkillIndex; all other types save getSlot.
			byte mappedValue = slotType == 2 ? Game.scene.mainChar.skills[slot].getSkillIndex() : Game.scene.mainChar.skills[slot].getSlot();
			saveByte(String.valueOf(Game.scene.mainChar.id) + "_qsmapto" + slot, mappedValue);
		}
	}
}
