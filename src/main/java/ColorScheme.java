/*
 * Maps a value from 0 to 1 onto a colour between a bright and a dark colour point, with white
 * below 0, black above 1 and the missing colour for NaN. doRange caches the bright colour and the
 * dark-minus-bright difference per channel, as ints and as fractions of 255. Every setter that
 * changes bright or dark calls it, and so does swapColors. A positive eyeExp bends the value by a
 * power before linear mixing, and setEyeExp with a negative exponent prepares a logistic curve
 * used instead. Missing, background, border and text colours are picked through a ColorDialog, and
 * toString writes every setting as parameters.
 */
import java.awt.Color;
import java.awt.Frame;

public class ColorScheme implements Cloneable {

	//color points
	Color white;
	Color bright;
	Color dark;
	Color black;

	//other colors
	Color missing;
	Color background;
	Color border;
	Color text;

	boolean ownColor;

	//non linear colors
	double eyeExp;

	//eyeexp negative
	double eyeK;
	/**
	 * Logistic constants set by setEyeExp: eyeL scales the exponent, eyeD is the curve's value at
	 * 0 and eyeF stretches the output back to 0..1.
	 */
	double eyeL;
	double eyeD;
	double eyeF;

	ColorDialog cd;

	//not nom linear colors:
	//helligkeiten hell und dunkel
	int hellR;
	int hellG;
	int hellB;

	//absolute Spannweite= Differenz dunkel-hell   
	int rangeR;
	int rangeG;
	int rangeB;

	//colored borders?
	boolean withBorders;

	/**
	 * Bright colour and range as fractions of 255, for the logistic branch, which builds colours
	 * from floats.
	 */
	double dhellR;
	double dhellG;
	double dhellB;

	double drangeR;
	double drangeG;
	double drangeB;

	int schemeNr;
	String schemeName;

	/**
	 * The colour points stay null, so doRange does nothing until they are set; eyeExp 1 means
	 * plain linear mixing.
	 */
	public ColorScheme() {
		setMissingColor(Color.gray);
		setBackgroundColor(Color.white);
		setBorderColor(Color.black);
		setTextColor(Color.black);
		eyeExp = 1.;
		withBorders = true;
	}

	/**
	 * c holds twelve values from 0 to 255, as RGB triples for white, bright, dark and black in
	 * that order; the Color constructor throws on any value outside that range.
	 */
	public ColorScheme(int schemeNr0, String schemeName0, int[] c) {
		this();
		schemeNr = schemeNr0;
		schemeName = schemeName0;
		setColors(new Color(c[0], c[1], c[2]),
				new Color(c[3], c[4], c[5]),
				new Color(c[6], c[7], c[8]),
				new Color(c[9], c[10], c[11])
		);
		doRange();
	}

	public Color getWhite() {
		return white;
	}

	public Color getBright() {
		return bright;
	}

	public Color getDark() {
		return dark;
	}

	public Color getBlack() {
		return black;
	}

	/**
	 * White and black are returned only for out-of-range values, so this needs no doRange.
	 */
	void setWhite(Color c) {
		white = c;
	}

	void setBright(Color c) {
		bright = c;
		doRange();
	}

	void setDark(Color c) {
		dark = c;
		doRange();
	}

	void setBlack(Color c) {
		black = c;
	}


	public void setOwnColor(boolean owncolor) {
		ownColor = owncolor;
	}


	public void setColors(Color cw, Color ch, Color cd, Color cs) {
		white = cw;
		bright = ch;
		dark = cd;
		black = cs;
		doRange();
	}

	public Color getMissingColor() {
		return missing;
	}

	public Color getBackgroundColor() {
		return background;
	}

	public void setWithBorders(boolean m) {
		withBorders = m;
	}

	/**
	 * Callers must handle null while borders are off.
	 */
	public Color getBorderColor() {
		if (!withBorders) return null;
		return border;
	}

	public boolean getWithBorders() {
		return withBorders;
	}

	public Color getTextColor() {
		return text;
	}

	void setMissingColor(Color c) {
		missing = c;
	}

	void setBackgroundColor(Color c) {
		background = c;
	}

	void setBorderColor(Color c) {
		border = c;
	}

	void setTextColor(Color c) {
		text = c;
	}

	/**
	 * Reverses the scale: the range now runs from the former dark to the former bright, so each
	 * range changes sign.
	 */
	public void swapColors() {
		Color cTemp;

		cTemp = My.colorclone(white);
		white = My.colorclone(black);
		black = My.colorclone(cTemp);


		cTemp = My.colorclone(bright);
		bright = My.colorclone(dark);
		dark = My.colorclone(cTemp);
		doRange();
	}

	public double getEyeExp() {
		return eyeExp;
	}

	//konstanten fuer wert2grau errechnen
	void doRange() {
		// Once bright is set, dark must be set too. Example: bright (255,255,200) and dark
		// (0,0,100) give rangeR -255, rangeB -100 and drangeB about -0.39.
		if (bright == null) return;
		hellR = bright.getRed();
		hellG = bright.getGreen();
		hellB = bright.getBlue();

		dhellR = hellR / 255.;
		dhellG = hellG / 255.;
		dhellB = hellB / 255.;

		//absolute Spannweite= Differenz dunkel-hell
		rangeR = dark.getRed() - hellR;
		rangeG = dark.getGreen() - hellG;
		rangeB = dark.getBlue() - hellB;

		drangeR = rangeR / 255.;
		drangeG = rangeG / 255.;
		drangeB = rangeB / 255.;
	}

	void setEyeExp(double e) {
		eyeExp = e;
		// A negative exponent selects the logistic curve, and eyeExp stays negative so that
		// wert2grau takes it. Its square is eyeK: -2 gives eyeK 4, eyeL about -2.77 and eyeD 0.2.
		if (eyeExp < 0) {
			eyeK = eyeExp * eyeExp;
			eyeL = -2. * Math.log(eyeK);
			eyeD = 1. / (1. + eyeK);
			// The curve maps 0 to eyeD and 1 to 1 - eyeD, and eyeF stretches that span to 0..1;
			// for eyeExp -2 it is 1/0.6, about 1.67. When eyeK is 1 the span is zero, so eyeF is
			// set directly to avoid dividing by zero.
			if (eyeK == 1.) eyeF = 1.0;
			else eyeF = 1. / (1. - 2. * eyeD);
		}
	}

	public Color wert2grau(double p) {
		if (Double.isNaN(p)) return missing;
		if (p < 0.) return white;
		if (p > 1.) return black;
		// Example with bright red 255, dark red 0 and p 0.5: 255 + round(-127.5) gives 128; with
		// eyeExp 2, p becomes 0.25 and red is 191.
		if (eyeExp > 0) {
			if (eyeExp != 1.) p = Math.pow(p, eyeExp);
			return new Color(
					(int) (hellR + Math.round(rangeR * p)),
					(int) (hellG + Math.round(rangeG * p)),
					(int) (hellB + Math.round(rangeB * p)));
		} else if (eyeExp <= 0.) {
			// Each channel's linear mix, as a fraction, goes through the logistic curve and is
			// rescaled by eyeD and eyeF into the float range the Color constructor expects.
			return new Color((float) (eyeF * (1. / (1. + eyeK * Math.exp(eyeL * (dhellR + p * drangeR))) - eyeD)),
					(float) (eyeF * (1. / (1. + eyeK * Math.exp(eyeL * (dhellG + p * drangeG))) - eyeD)),
					(float) (eyeF * (1. / (1. + eyeK * Math.exp(eyeL * (dhellB + p * drangeB))) - eyeD))
			);
		} else {
			// Reached only when eyeExp is NaN, since the two tests above cover every other value.
			return missing;
		}
	}


	/**
	 * The same two curves between any two colours, with no check on pos; an eyeExp of 0 takes the
	 * power branch here, where p becomes 1 and the result is c2.
	 */
	Color interpolColor(double pos, Color c1, Color c2) {
		double p = pos;
		if (eyeExp < 0) {
			return new Color((float) (eyeF * (1. / (1. + eyeK * Math.exp(eyeL * (c1.getRed() / 255. + p * ((c2.getRed() - c1.getRed()) / 255.)))) - eyeD)),
					(float) (eyeF * (1. / (1. + eyeK * Math.exp(eyeL * (c1.getGreen() / 255. + p * ((c2.getGreen() - c1.getGreen()) / 255.)))) - eyeD)),
					(float) (eyeF * (1. / (1. + eyeK * Math.exp(eyeL * (c1.getBlue() / 255. + p * ((c2.getBlue() - c1.getBlue()) / 255.)))) - eyeD))
			);
		} else {
			if (eyeExp != 1.) p = Math.pow(p, eyeExp);
			return new Color(
					(int) (c1.getRed() + Math.round((c2.getRed() - c1.getRed()) * p)),
					(int) (c1.getGreen() + Math.round((c2.getGreen() - c1.getGreen()) * p)),
					(int) (c1.getBlue() + Math.round((c2.getBlue() - c1.getBlue()) * p)));
		}
	}


	//events
	public void setColorBot() {
		cd = new ColorDialog(new Frame(), getBright(), this);
		// setBright also refreshes the cached range.
		if (cd.isOK) setBright(cd.color);
	}

	public void setColorMin() {
		cd = new ColorDialog(new Frame(), getWhite(), this);
		if (cd.isOK) setWhite(cd.color);
	}

	public void setColorMiss() {
		cd = new ColorDialog(new Frame(), getMissingColor(), this);
		if (cd.isOK) setMissingColor(cd.color);
	}

	public void setColorBg() {
		cd = new ColorDialog(new Frame(), getBackgroundColor(), this);
		if (cd.isOK) setBackgroundColor(cd.color);
	}

	public void setColorText() {
		cd = new ColorDialog(new Frame(), getTextColor(), this);
		if (cd.isOK) setTextColor(cd.color);
	}

	public void setColorTop() {
		cd = new ColorDialog(new Frame(), getDark(), this);
		if (cd.isOK) setDark(cd.color);
	}

	public void setColorBorder() {
		// While borders are off the dialog starts from black; withBorders afterwards takes the
		// dialog's transparent flag.
		Color cnow = getBorderColor();
		if (cnow == null) cnow = Color.black;
		cd = new ColorDialog(new Frame(), cnow, this, true);
		if (cd.isOK) {
			setBorderColor(cd.color);
			setWithBorders(cd.transparent);
		}
	}

	public void setColorMax() {
		cd = new ColorDialog(new Frame(), getBlack(), this);
		if (cd.isOK) setBlack(cd.color);
	}

	/**
	 * Empty here; ColorSchemeBi overrides both mid-colour handlers.
	 */
	public void setColorMidTop() {
	}

	public void setColorMidBot() {
	}

	public String toString() {
		// mtyp 1 marks the four-point scheme.
		return My.wrtParam("mtyp", "1") +
				My.wrtParam("eyeexp", Double.toString(eyeExp)) +
				My.wrtParam("colors",
						My.colorAsHex(white) + "," +
								My.colorAsHex(bright) + "," +
								My.colorAsHex(dark) + "," +
								My.colorAsHex(black)) +
				My.wrtParam("fehlend", My.colorAsHex(missing)) +
				My.wrtParam("background", My.colorAsHex(background)) +
				My.wrtParam("border", My.colorAsHex(border)) +
				My.wrtParam("text", My.colorAsHex(text));
	}

	public Object clone() throws CloneNotSupportedException {
		// Shallow copy: the colours and the dialog are shared, which the colours allow because
		// Color is immutable.
		ColorScheme m = (ColorScheme) super.clone();
		return m;
	}

	//dummy to overwrite
	public String getName(double p) {
		// ColorSchemeNominal returns the name stored for the rounded value instead.
		return "";
	}

}
