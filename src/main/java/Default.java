/*
 * Compile-time defaults for logging, map and legend placement, region count, resource paths,
 * locale, colour classification, menus, colours and theme limits. Every member is a static final
 * constant, and the class has no behaviour of its own.
 */
import java.awt.Color;

public class Default {

  static final String loglevel = "i";
  static final int infolevel = -999;

  static final int xmap = 0;
  static final int ymap = 0;
  static final int xleg = 2;
  static final int yleg = 7; 
  static final double fleg = 1;

  static final int boxw = 29;
  static final int boxh = 18;
  static final int dybox = 5;

  /**
   * Default count of regions; the other classes read the working count from Globals.nobs.
   */
  static final int nobs = 182;

  static final String urlString = "none";
  static final String urlSplash = "images/about.gif";
  static final String urlAbout = "images/about.gif";

  static final String language = "??";
  static final String country = "CH";
  static final String translator = "Nemo";
  static final int hiNumGeo = 5;

  /**
   * NaN leaves bottom, middle and top unset. Datensatz treats a NaN bottom, top or middle on its
   * painter as a request to derive that value from the data.
   */
  static final double zbot = Double.NaN;
  static final double zmed = Double.NaN;
  static final double ztop = Double.NaN;

  static final double eyeexp = 1;
  static final int mtyp = 1;
  /**
   * -999 is the same value Datensatz tests on the painter's digit count before choosing zero
   * digits for whole-number data.
   */
  static final int digits = -999;
  /**
   * Positive, so bottom and top lie this many standard deviations from the mean; Datensatz widens
   * 1.5 to 2.5 for non-relative data.
   */
  static final double factor_s = 1.5;

  static final int withBorders = 1;
  static final int withLabels = 1;
  static final int bitri = 1;
  static final int pasteField = 0;
  static final int psctMenu = 0;
  static final int EPSMenu = 1;
  static final int reloadMenu = 0;
  static final int writeParamMenu = 1;
  static final int tipWindowMenu = 0;

  static final int zoomTool = -1;


  static final int colorScheme1 = 0;
  static final int colorScheme2 = 0;
  static final int colorScheme3 = 0;

  /**
   * Scale colours from light to dark plus a missing-data colour for the first scheme; the second
   * set adds two middle shades.
   */
  static final Color weiss = new Color(255,255,100);
  static final Color hell = new Color(255, 255, 0); 
  static final Color dunkel = new Color(255, 0, 0);
  static final Color schwarz = new Color(200, 0, 0);
  static final Color fehlend = new Color(222, 255, 222);

  static final Color weiss2 = new Color(160, 0, 0);
  static final Color hell2 = new Color(199, 0, 0);
  static final Color mittelhell2 = new Color(222, 190, 190);
  static final Color mitteldunkel2 = new Color(190, 222, 190);
  static final Color dunkel2 = new Color(0, 170, 0);
  static final Color schwarz2 = new Color(0, 150, 0);
  static final Color fehlend2 = new Color(255, 255, 255);

  static final Color fehlend3 = new Color(255, 255, 255);

  /**
   * Background, border and text colours, one triple for each of the three schemes.
   */
  static final Color background = new Color(222,222,255);
  static final Color border = Color.black;
  static final Color schrift = Color.black;

  static final Color background2 = new Color(246,246,246);
  static final Color border2 = Color.black;
  static final Color schrift2 = Color.black;

  static final Color background3 = new Color(246,246,246);
  static final Color border3 = Color.black;
  static final Color schrift3 = Color.black;


  static final int firstTheme = 1;
  static final int maxThemes = 20;
  static final int maxDatasets = 15;

  static final Color fill0 = Color.gray;
  static final int hiNum = 50;  
  static final int polylabels = -1; // jeder wievielte name immer angezeigt wird

}
