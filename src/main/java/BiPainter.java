/*
 * Blends four corner colours across the unit square, weighting each by the inverse squared
 * distance from the point; the constructor stores the corners' channels as fractions in 0..1.
 */
import java.awt.Color;

public class BiPainter {
	double f1r, f2r, f3r, f4r; // red
	double f1g, f2g, f3g, f4g; // green
	double f1b, f2b, f3b, f4b; // blue
	
	public BiPainter(Color bottomLeft, Color bottomRight, Color topLeft, Color topRight) {

		f1b = bottomLeft.getBlue() / 255.;
		f1g = bottomLeft.getGreen() / 255.;
		f1r = bottomLeft.getRed() / 255.;

		f2b = bottomRight.getBlue() / 255.;
		f2g = bottomRight.getGreen() / 255.;
		f2r = bottomRight.getRed() / 255.;
		
		f3b = topLeft.getBlue() / 255.;
		f3g = topLeft.getGreen() / 255.;
		f3r = topLeft.getRed() / 255.;
		
		f4b = topRight.getBlue() / 255.;
		f4g = topRight.getGreen() / 255.;
		f4r = topRight.getRed() / 255.;
		
	}

	public Color getColor(double x, double y) {
		
		// Negative coordinates get a fixed pale green instead of a blend.
		if ((x < 0) || (y < 0))
			return new Color(190, 222, 190);
		
		// At (0.5, 0.5) each squared distance is 0.5, so every weight is 2, the sum is 8, and the
		// result is the plain mean of the four corners.
		double d1 = 1./dist(0, 0, x, y);
		double d2 = 1./dist(1, 0, x, y);
		double d3 = 1./dist(0, 1, x, y);
		double d4 = 1./dist(1, 1, x, y);
		double summe = d1 + d2 + d3 + d4;
		// Exactly at a corner its weight is infinite: the colour is that corner's alone.
		if (Double.isInfinite(summe)) {
			d1 = d1 == summe ? 1 : 0; d2 = d2 == summe ? 1 : 0; d3 = d3 == summe ? 1 : 0; d4 = d4 == summe ? 1 : 0;
			summe = 1;
		}
		
		// Dividing by the weight sum keeps each channel within 0..1, as the float Color
		// constructor needs.
		float rr = (float) ((d1 * f1r + d2 * f2r + d3 * f3r + d4 * f4r) / summe);
		float gg = (float) ((d1 * f1g + d2 * f2g + d3 * f3g + d4 * f4g) / summe);
		float bb = (float) ((d1 * f1b + d2 * f2b + d3 * f3b + d4 * f4b) / summe);
		return new Color(rr, gg, bb);

	}

	// squared distance between two points
	double dist(double x1, double y1, double x2, double y2) {
		
		double dx = x2 - x1;
		double dy = y2 - y1;
		return dx * dx + dy * dy;
		
	}
}
