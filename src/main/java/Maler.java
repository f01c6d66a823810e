/*
 * Maps numeric values to colors or gray intensities for a map, using a lower bound zbot, an upper
 * bound ztop and, for two-sided schemes, a middle value zmittel. One color scheme is kept per
 * mapping type (sequential, two-sided, nominal), and colors points at whichever one setMtyp
 * selected. setMinMax should come before setBotTop or setMittel, because checkMittel reads zmin
 * and zmax to move a bound or the middle.
 */
import java.awt.Color;
import java.util.Enumeration;

//
// Maler ordnet zahlenwerten unter beruecksichtigung der Farbskalierung
// unifarben zu (1-bunte farbe als 1-dim. grauton).
//

public class Maler implements Cloneable {

    public  int    zahlStellen;            //
                                           // sinnvolle anzahl der stellen fuer labels
    double zmin, zmax;
    /**
     * zbot, ztop and factor start as NaN until set; zrange is recomputed from ztop - zbot in
     * several places.
     */
    double zbot, zmittel, ztop, zrange;    // ungerundete Werte
    int    typ=-999;                       // kind of mapping
    int    nrGeo;
    double bias, factor;
    boolean cubic;
    double minval;                 // min value gt which a units will be drawn
    double coverPercentage;
    double factor_s;           // Vergroesserung der Symbole

    public ColorScheme colors;
    ColorScheme colors1;
    ColorSchemeBi colors2;
    ColorSchemeNominal colors3;

    public Maler () {
       zbot   = Double.NaN;
       ztop   = Double.NaN;
       factor = Double.NaN;
       colors1 = new ColorScheme();
       colors2 = new ColorSchemeBi();
       colors3 = new ColorSchemeNominal();
       colors  = colors1;  // default -- sonst ist colors <> colorschemes!
       factor_s = Default.factor_s;
    }

    public void printLookup() {
        if (colors3.lookup == null) return;
        Enumeration k = colors3.lookup.keys();
        while (k.hasMoreElements()) {
           Integer key = (Integer) k.nextElement();
           colors3.getIndexName(key);
        }
    }

    public void resetColorSchemeNominal() {
        colors3 = new ColorSchemeNominal();
    }
    public void setColorScheme(int schemeNr) {
        ColorScheme colors0 = ColorBrewer.getColorScheme(schemeNr);
        if (colors0 == null) return;
        colors = colors0;
        // the scheme takes the slot of its type, which setMtyp then makes current
        if        (schemeNr <= -300 && schemeNr > -400) {
            colors3 = (ColorSchemeNominal) colors0;
            setMtyp(3);
        } else if (schemeNr <= -200 && schemeNr > -300) {
            colors2 = (ColorSchemeBi) colors0;
            setMtyp(2);
        } else if (schemeNr <= -100 && schemeNr > -200) {
            colors1 = colors0;
            setMtyp(1);
        }
    }
    public void setMinMax(double zmin, double zmax) {
        this.zmin = zmin;
        this.zmax = zmax;
    }

    public void setFactorS(double factor_s) {
        this.factor_s = factor_s;
    }
    public double getFactorS() {
        return factor_s;
    }

    public void setBotTop(double bot, double top) {
        this.zbot = bot;
        this.ztop = top;
        zrange = ztop - zbot;
        checkMittel();
    }
    public void resetBotTop() {
        zbot   = Double.NaN;
        ztop   = Double.NaN;
        factor = Double.NaN;
    }

    public void setMittel(double zmittel) {
        this.zmittel = zmittel;
        checkMittel();
    }
    void checkMittel() {
        // Type 1 has no middle, and zmin and zmax both zero count as unset.
        if (typ == 1) return;
        if (zmin==0 && zmax==0) return;

        // A middle below zbot but inside the data pulls zbot halfway toward zmin: zmin 0, zbot 10,
        // zmittel 4 gives zbot 2; a middle below zmin is instead clamped to zbot. The top side
        // mirrors this.
        if (zmittel < zbot) {
            if (zmittel < zmin)  zmittel = zbot;
            else                 zbot = (zmin + zmittel) / 2.0;
        } else if (zmittel > ztop) {
            if (zmittel > zmax)  zmittel = ztop;
            else                 ztop = (zmax + zmittel) / 2.0;
        }
        zrange = ztop - zbot;
    }
    public double getMittel() {
        return zmittel;
    }

    public void setGeo(int nrGeo) {
        this.nrGeo = nrGeo;
    }
    public int getGeo() {
        return nrGeo;
    }

    public void setBias(double bias) {
        this.bias   = bias;
    }
    public double getBias() {
        return bias;
    }

    public void setCubic(boolean cubic) {
        this.cubic  = cubic;
    }
    public boolean isCubic() {
        return cubic;
    }

    public void setAbsFactor(double factor) {
        this.factor = factor;
    }
    public double getAbsFactor() {
        return factor;
    }

    public void setMinVal(double minval) {
        this.minval = minval;
    }
    public double getMinVal() {
        return minval;
    }

    public void setCoverPercentage(double coverPercentage) {
        this.coverPercentage = coverPercentage;
    }
    public double getCoverPercentage() {
        return coverPercentage;
    }

    public void setMtyp(int m) {
        // A value other than 1, 2 or 3 is stored as the type but leaves the current scheme
        // unchanged.
        typ = m;
        if        (typ == 1) {
           colors = colors1;
        } else if (typ == 2) {
           colors = colors2;
        } else if (typ == 3) {
           colors3.checkInit();
           colors = colors3;
        }
    }

    public void setBVtyp(boolean how) {
        if (how) setMtyp(1);
        // sonst default
    }

    public int getMtyp() {
        return typ;
    }

    public void setDigits(int m) {
        zahlStellen = m;   // -999: wird spaeter in getDigits berechnet
    }
    public int getDigits() {
        // The value -999 is computed from the bounds once and then cached, so later bound changes
        // keep the old digit count.
        if (zahlStellen == -999) zahlStellen = My.zahlStellen(zmin, zbot, ztop, zmax);
        return zahlStellen;
    }

    public double getBot() {
        return zbot;
    }
    public double getTop() {
        return ztop;
    }

    // Name to a value 
    public String getName(double wert) {

        String name = colors.getName(wert);
        // Falls back to the number formatted with getDigits when the scheme gives no name.
        if (name == null  ||  name.equals("") )
            return My.compactFormat(wert, getDigits());
        else
            return name;
    }

    // convert a value to a intensity on a b/w scale
    public double wert2Tv(double wert) {
        final double TV_WEISS = 0.02;
        final double TV_HELL  = 0.04;
        final double TV_DUNKEL= 0.96;
        final double TV_SCHWARZ=0.98;
        final double TV_RANGE = TV_DUNKEL - TV_HELL;
        final double TV_MISSING= -1.0;

        // Missing values give -1, values outside the bounds give 0.02 or 0.98, and values inside
        // map linearly onto 0.04..0.96: with zbot 0 and ztop 100, 50 gives 0.04 + 0.5 * 0.92 =
        // 0.5.
        if (Double.isNaN(wert) ) return TV_MISSING;
        if (wert < zbot)         return TV_WEISS; // 2%
        if (wert > ztop)         return TV_SCHWARZ;

        zrange = ztop - zbot;
        return (TV_HELL + ( (wert - zbot) / zrange) * TV_RANGE);
    }


    public String toString() {

        int exp = 2;
        if (cubic) exp = 3;

        // Writes a leading 1.0, then factor, bias, exponent (3 when cubic, else 2) and minval.
        return My.wrtParam("calibration", "1.0,"+ Double.toString(factor)+ 
               "," + Double.toString(bias) + "," + Integer.toString(exp) +
               "," + Double.toString(minval));
    }


    public Object clone() {
       try {
          // super.clone makes a shallow copy, so the clone shares its scheme objects with the
          // original.
          Maler o = (Maler) super.clone();
          return(o);
       } catch (CloneNotSupportedException e) {
          e.printStackTrace();
          return(null);
       }
    }

    // Color for a value on a gray/color scale 
    public Color wert2grau(double wert) {

        // zrange is refreshed only when not positive; a positive value left by setBotTop or
        // checkMittel is reused.
        if (zrange <= 0.0 ) 
            zrange = ztop - zbot;

        // Nominal schemes and missing values get the raw value; values below or above the bounds
        // are passed as -1 or 2, outside the 0..1 range used inside the bounds.
        if (colors instanceof ColorSchemeNominal)
             return colors.wert2grau(wert);

        if (Double.isNaN(wert))
             return colors.wert2grau(wert);
        if (wert < zbot  ) 
             return colors.wert2grau(-1.);
        if (wert > ztop  ) 
             return colors.wert2grau(2.);

        // Reached only when zbot equals ztop and the value equals both; it is placed at the
        // middle, 0.5.
        if (zrange == 0.) 
             return colors.wert2grau(0.5);

        if (colors instanceof ColorSchemeBi) {
            // Each side of the middle gets half the scale: zbot 0, zmittel 10, ztop 40 maps 5 to
            // 0.25 and 25 to 0.5 + 0.5 * 15 / 30 = 0.75.
            if (wert <= zmittel) 
                 return colors.wert2grau(0.5 * (wert - zbot)    / (zmittel - zbot));
            else 
                 return colors.wert2grau(0.5 + 0.5 * (wert - zmittel) / (ztop - zmittel));
        } else {
            return colors.wert2grau((wert - zbot) / zrange);
        }
    }
}
