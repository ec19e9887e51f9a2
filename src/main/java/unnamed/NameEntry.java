package unnamed;

// Simple data struct that holds a name and a lower-cased second string.
public final class NameEntry {
	public String name;
	public String lowerName;

	/**
	 * value is not stored, and lowerName comes from text, not from name.
	 */
	public NameEntry(String name, String text, int value) {
		this.name = name;
		this.lowerName = text.toLowerCase();
	}
}
