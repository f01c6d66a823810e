/*
 * Holds program-wide state in static fields that other classes read directly, with package-level
 * setters for the applet, counts, start box, locale and similar values. The Geometrien constructor
 * reads nobs, nobsPart and weightPart, so setNobs and setParts must run before it is built.
 * getIcon maps a two-letter control code to an image path.
 */
import java.applet.Applet;
import java.net.URL;
import java.util.Locale;

/**
 * Global main parameters
 */


public class Globals
   {
   public static int nobs;  // Anzahl bearbeitete Daten 
   public static int nobsStat; // Anzahl bearbeitete Daten 
   public static int ngeos; // Anzahl bearbeitete Geometrien 
   public static String bundlename;
   public static FRectangle minmaxbox; // Startkoordinaten
   public static boolean fixedBox;
   /**
    * With more than one entry, Geometrien gives each of the nobsPart[i] consecutive observations
    * of part i the weight weightPart[i], so the counts must not sum past nobs.
    */
   public static int nobsPart[];
   public static double weightPart[];
   public static URL documentBase;
   public static Applet theApplet;
   public static String themeDelim;
   public static Locale locale;
   public static boolean ps;  // Postscript erzeugen
   public static boolean polyLabelsActive;
   public static boolean prepared;
   public static boolean statLeg=false;
   /**
    * Geometrien.doCartoClone replaces this with its absolute value.
    */
   public static int lac;
   public static int lcc;
   public static Geometrien geometrien;
   public static String fatalError;

	static void setApplet(Applet appletParent){ theApplet=appletParent; }
   
   static Applet getApplet(){ return theApplet; }
   
   static void setNobs(int nobs){ Globals.nobs=nobs; }
   
   static void setNgeos(int ngeos){ Globals.ngeos=ngeos; }
   
   static void setGeometrien(Geometrien geometrien){Globals. geometrien=geometrien; }
   
   static void setNobsStat(int nobsStat){ Globals.nobsStat=nobsStat; }
   
   static void setPolyLabels(boolean polyLabelsActive){Globals.polyLabelsActive=polyLabelsActive; }
   
   static void setPS(boolean ps){Globals.ps=ps; }
   
   public static  void setParts(int[] nobsPart, double[] weightPart)
       {Globals.nobsPart=nobsPart; Globals.weightPart=weightPart; }
   
   static void setMinMaxBox(FRectangle minmaxbox)
      {
      Globals.minmaxbox=minmaxbox;
      // fixedBox is true only when none of the four bounds is -1; a box with xmin -1 and the rest
      // set is not fixed.
      Globals.fixedBox = minmaxbox.xmin!=-1 && minmaxbox.ymin!=-1
                                && minmaxbox.xmax!=-1 && minmaxbox.ymax!=-1;
      }

   static void setThemeDelim(String themeDelim){ Globals.themeDelim=themeDelim; }
   
   static void setLocale(Locale locale){ Globals.locale=locale; }
   
   static String getIcon(String type)
      {
      StringBuffer res = new StringBuffer("images/");
      // For example, "zo" gives images/zoomout.gif, and the k and f variants reuse the same icons
      // as d.
      if (type == "sl") res.append("select"); 
      else
      if (type == "zi") res.append("zoomin"); 
      else
      if (type == "zo") res.append("zoomout"); 
      else
      if (type == "zr") res.append("zoom");
      else
      if (type == "zd") res.append("hand"); 
      else
      if (type == "d+") res.append("plus");
      else
      if (type == "d-") res.append("minus");
      else
      if (type == "d1" || type == "k1"|| type == "f1") res.append("stepforward"); 
      else
      if (type == "df" || type == "kf"|| type == "ff") res.append("fastforward"); 
      else
      if (type == "dp" || type == "kp"|| type == "fp") res.append("pause"); 
      else
      if (type == "dr" || type == "kr"|| type == "fr") res.append("rewind"); 
      else
      if (type == "ds" || type == "ks"|| type == "fs") res.append("stop");
      else
        Log.warning(503, type); // Unlegal icon-type 
      // An unknown type is logged as warning 503 and still yields images/.gif.
      res.append(".gif");
      return res.toString();
      
      }



   static void setDocumentBase(URL documentBase)
      { Globals.documentBase=documentBase; }

   }
