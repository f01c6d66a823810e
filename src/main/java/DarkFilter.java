/*
 * Darkens every pixel by masking each colour channel with 0xAF, keeping alpha.
 */
import java.awt.image.RGBImageFilter;

class DarkFilter extends RGBImageFilter {
	private int darkness=0xFFAFAFAF;

	public DarkFilter() {
		canFilterIndexColorModel=true;
	}

	public int filterRGB(int x, int y, int rgb) {
		return rgb&darkness;
	}
	
}
