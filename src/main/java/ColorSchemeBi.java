/*
 * Splits the 0..1 scale at 0.5 into two separately interpolated halves, bright to midbright and
 * then middark to dark, using the parent's interpolColor and eye curve. White, black and missing
 * still cover values outside the scale. clone copies the two mid colours, and swapColors reverses
 * all six points.
 */
import java.awt.Color;
import java.awt.Frame;

//Colorscheme based on six colors

public class ColorSchemeBi extends ColorScheme {

	Color midbright;
	Color middark;

	public ColorSchemeBi() {
		super();
	}

	/**
	 * The implicit super() still sets the defaults. c holds eighteen values as RGB triples for
	 * white, bright, midbright, middark, dark and black.
	 */
	public ColorSchemeBi(int schemeNr0, String schemeName0, int[] c) {
		schemeNr = schemeNr0;
		schemeName = schemeName0;
		setColors(new Color(c[0], c[1], c[2]),
				new Color(c[3], c[4], c[5]),
				new Color(c[6], c[7], c[8]),
				new Color(c[9], c[10], c[11]),
				new Color(c[12], c[13], c[14]),
				new Color(c[15], c[16], c[17])
		);
	}

	public Color getMidBright() {
		return midbright;
	}

	public Color getMidDark() {
		return middark;
	}


	public void setColors(Color cw, Color ch, Color cmh, Color cmd, Color cd, Color cs) {
		setColors(cw, ch, cd, cs);
		midbright = cmh;
		middark = cmd;
	}


	/**
	 * Mid colours are swapped here, then super swaps the outer pairs and recomputes the range.
	 */
	public void swapColors() {
		Color cTemp;
		cTemp = My.colorclone(midbright);
		midbright = My.colorclone(middark);
		middark = My.colorclone(cTemp);
		super.swapColors();
	}


	//.......................

	public void setColorMidTop() {
		cd = new ColorDialog(new Frame(), getMidDark(), this);
		if (cd.isOK) setMidDark(cd.color);
	}

	public void setColorMidBot() {
		cd = new ColorDialog(new Frame(), getMidBright(), this);
		if (cd.isOK) setMidBright(cd.color);
	}

	void setMidBright(Color c) {
		midbright = c;
	}

	void setMidDark(Color c) {
		middark = c;
	}

	public String toString() {
		return My.wrtParam("mtyp", "2") +
				My.wrtParam("colors",
						My.colorAsHex(white) + "," +
								My.colorAsHex(bright) + "," +
								My.colorAsHex(midbright) + "," +
								My.colorAsHex(middark) + "," +
								My.colorAsHex(dark) + "," +
								My.colorAsHex(black)) +
				My.wrtParam("fehlend", My.colorAsHex(missing)) +
				My.wrtParam("background", My.colorAsHex(background)) +
				My.wrtParam("border", My.colorAsHex(border)) +
				My.wrtParam("text", My.colorAsHex(text));
	}

	//clone()

	public Object clone() throws CloneNotSupportedException {
		ColorSchemeBi m = (ColorSchemeBi) super.clone();
		m.midbright = My.colorclone(midbright);
		m.middark = My.colorclone(middark);
		return m;
	}


	//.......................

	public Color wert2grau(double p) {
		if (Double.isNaN(p)) return missing;
		if (p < 0.) return white;
		if (p > 1.) return black;
		// p 0.5 gives midbright, just above it starts at middark; p 0.75 maps to 0.5, halfway from
		// middark to dark.
		if (p <= .5) {
			return interpolColor(p * 2., bright, midbright);
		} else {
			return interpolColor((p - .5) / .5, middark, dark);
		}
	}

}
