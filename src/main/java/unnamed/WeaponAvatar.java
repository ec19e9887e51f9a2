/*
 * Loads a weapon image and its anchor point for a weapon and style pair from two resources under
 * /wpa/; weapon 3 with style 1 reads wpa_3_1.png and wpa_3_1_data.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public final class WeaponAvatar {
	public Image image;
	public int anchorX;
	public int anchorY;

	public WeaponAvatar(int weaponId, int styleId) {
		try {
			this.image = Image.createImage("/wpa/wpa_" + weaponId + "_" + styleId + ".png");
			InputStream stream = this.getClass().getResourceAsStream("/wpa/wpa_" + weaponId + "_" + styleId + "_data");
			this.anchorX = ResourceLoader.readByte(stream);
			this.anchorY = ResourceLoader.readByte(stream);
			stream.close();
		} catch (IOException ex) {
			System.out.println("ERROR WeaponAvatar " + weaponId + "_" + styleId);
		}
	}
}
