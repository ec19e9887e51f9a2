package unnamed;

import javax.microedition.lcdui.Image;

public final class FrameData
{	
		public int srcX;
		public int srcY;
		public int srcWidth;
		public int srcHeight;
		public Image image;	
}
