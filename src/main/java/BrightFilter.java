/*
 * Image filter whose per-pixel result depends only on the colour, never on position.
 */
import java.awt.image.RGBImageFilter;

//Brightens each pixel halfway towards white, keeping its alpha.

class BrightFilter extends RGBImageFilter {

	public BrightFilter() {
		canFilterIndexColorModel = true;
	}

	public int filterRGB(int x, int y, int rgb) {

		int a = rgb & 0xff000000;
		int r = (rgb & 0x00ff0000) >> 16;
		int g = (rgb & 0x0000ff00) >> 8;
		int b = rgb & 0x000000ff;
		// Integer halving rounds down: red 100 becomes 100 + 155/2 = 177, and 255 stays 255.
		r = ((r + (255-r)/2) << 16) & 0x00ff0000;
		g = ((g + (255-g)/2) << 8) & 0x0000ff00;
		b = (b + (255-b)/2) & 0x000000ff;

		return a | r | g | b;
	}
}
