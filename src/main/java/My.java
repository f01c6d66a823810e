/*
 * Static helpers shared by an applet. They record the applet and its enclosing Frame, look up
 * translated texts, build system-info strings, load images from the class path, and mix and format
 * colors. They also parse and format numbers, decode escape codes in names, fill empty cells in
 * separated text rows, sort arrays in place while tracking original positions, and measure and
 * draw centred text. PostScript text is collected in a static buffer across psInit, then psAppend
 * calls, then psGet. setApplet must run before setFrame and loadImageJAR, and setTranslator before
 * getText, since these use the stored objects.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.BufferedInputStream;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.NoSuchElementException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

//=============================================================================
public class My {

   /**
    * Applet stored by setApplet; setFrame and loadImageJAR work from it.
    */
   public static Applet theApplet;

   /**
    * Nearest enclosing Frame found by setFrame; it stays null if no Frame was found.
    */
   public static Frame theAppletFrame;

   /**
    * Character count of the PostScript output line that psAppend is currently building.
    */
   public static int lenps = 0;

//-----------------------------------------------------------------------------
   static void setApplet(Applet appletParent) {
      theApplet = appletParent;
   } 

//-----------------------------------------------------------------------------
   static void setFrame() {
      // Walk up the container chain from the applet until a Frame is reached or the chain ends at
      // null.
      Container f = theApplet.getParent();
      while(f != null && !(f instanceof Frame)) {
         f = f.getParent();
      }
      // With no Frame in the chain, an error is logged and any earlier theAppletFrame value is
      // kept.
      if(f == null) {
         Log.error("Couldn't get applet's frame.");
      } else { 
         theAppletFrame = (Frame)f;   
      }
   } 

   /**
    * Returns null until setFrame has found a Frame.
    */
   static Frame getFrame(){
      return theAppletFrame;
   }

//-----------------------------------------------------------------------------
   private static ResourceBundle translator;

   static void setTranslator(ResourceBundle trans) {
      translator = trans;
   }

   static String getText(String key) {
      try {
         // Keys are looked up with spaces turned into underscores, and underscores in the
         // translation come back as spaces. So getText("main menu") reads key main_menu, and a
         // stored value Open_file yields "Open file".
         return translator.getString(key.replace(' ', '_')).replace('_', ' ');
      }
      catch(MissingResourceException e) {
         // A key with no translation is returned unchanged as its own text.
         return key;
      }
   }

//-----------------------------------------------------------------------------
   public static String getJava() {
      // Joins Java version, vendor and class file version with " / " after a "Java: " prefix.
      return new StringBuffer().
         append("Java: ").
         append(System.getProperty("java.version")). 
         append(" / ").
         append(System.getProperty("java.vendor")).
         append(" / ").
         append(System.getProperty("java.class.version")).
         toString();
   }

//-----------------------------------------------------------------------------
   public static String getOS() {
      // Same layout as getJava, for operating system name, architecture and version.
      return new StringBuffer().
         append("OS: ").
         append(System.getProperty("os.name")).
         append(" / ").
         append(System.getProperty("os.arch")).
         append(" / ").
         append(System.getProperty("os.version")).
         toString();
   }

//-----------------------------------------------------------------------------
   public static String wrtParam(String name, String value) {
      // Builds one HTML param line: the name gets an X appended, a tab separates the two
      // attributes and a newline ends it. So ("size", "3") gives param name="sizeX", a tab,
      // value="3".
      return new StringBuffer()
         .append("<param name=\"").append(name).append("X\"\t")
         .append("value=\"").append(value).append("\">\n")
         .toString();
   }

//-----------------------------------------------------------------------------
   public static void waitMillis(long milliSeconds) {
      try {
         // An interrupt prints its stack trace and ends the wait early; the method then returns
         // normally.
         Thread.sleep(milliSeconds);
      } catch (InterruptedException e) {
         e.printStackTrace();
      }
   }
   
//-----------------------------------------------------------------------------
   public static Image loadImageJAR(String resourceName) {
      Image img = null;
      try {
         // The image bytes come from a resource located relative to the applet's class and are
         // turned into an Image by the default toolkit. The MediaTracker then blocks until loading
         // has finished.
         MediaTracker m = new MediaTracker(theApplet);
         byte[] byBuf = new byte[10000];
         InputStream in = new BufferedInputStream(theApplet.getClass().getResourceAsStream(resourceName));
         in.read(byBuf, 0, 10000);
         in.close();
         img = Toolkit.getDefaultToolkit().createImage(byBuf);
         m.addImage(img, 0);
         m.waitForAll();  
      } 
      catch(Exception e) {
         // Any failure, including a missing resource or no applet set, is logged with the resource
         // name. Whatever image was created is returned, which is null if the failure came before
         // createImage.
         Log.error(resourceName, e);
      }
      return img;
   }
   
//-----------------------------------------------------------------------------
   public static Color colorclone(Color c) {
      // Color(int) uses only the red, green and blue bytes, so the copy is opaque even when c has
      // transparency.
      return new Color(c.getRGB());
   }

//-----------------------------------------------------------------------------
   public static Color meanColorRGB(double r, double g, double b) {
      // Components are fractions from 0 to 1; any negative component yields dark gray. Values
      // above 1 make the Color constructor throw.
      if(r < 0. || g < 0. || b < 0.) {
         return Color.darkGray;
      } else {
         return new Color((float)r, (float)g, (float)b);
      }
   }

//-----------------------------------------------------------------------------
   public static Color meanColorCMY(double r, double g, double b) {
      if(r < 0. || g < 0. || b < 0.) {
         return Color.darkGray;
      } else {
         // Converts the inputs with 1 minus each, so (0.2, 0, 1) becomes RGB (0.8, 1, 0);
         // negatives again give dark gray.
         return new Color((float)(1.-r), (float)(1.-g), (float)(1.-b));
      }
   }


//-----------------------------------------------------------------------------
   public static Color meanColorRGB(Color c1, Color c2) {
      // Mixes the colors channel by channel with the rounded geometric mean, so reds 100 and 25
      // give 50. A zero channel in either color gives zero, and the result is opaque.
      return new Color(
         geometricMean(c1.getRed(),   c2.getRed()),
         geometricMean(c1.getGreen(), c2.getGreen()),
         geometricMean(c1.getBlue(),  c2.getBlue())
      );
   }

//-----------------------------------------------------------------------------
   public static Color randomColor() {
      // Each channel is an independent uniform value in [0, 1).
      return new Color(
         (float)Math.random(),
         (float)Math.random(),
         (float)Math.random()
      );

   }

//-----------------------------------------------------------------------------
   static int geometricMean(int first, int second) {
     // The product is computed in double, so large ints do not overflow before the square root; 3
     // and 12 give sqrt(36) = 6.
     return (int)Math.round(Math.sqrt((double)first*second));
   }

//-----------------------------------------------------------------------------
   public static  String colorAsHex(Color color) {
      // A null color yields a fixed placeholder instead of an exception.
      if (color == null) {
         return "#??????";
      }

      // Each channel from 0 to 255 becomes one or two lower-case hex digits: red 255, green 10 and
      // blue 0 give ff, a and 0, then #ff0a00 after padding.
      String rstr = Integer.toHexString(color.getRed());
      String gstr = Integer.toHexString(color.getGreen());
      String bstr = Integer.toHexString(color.getBlue());

      //Ensure: 2 digits for color, as hex
      if (rstr.length() < 2) {
         rstr = new StringBuffer().append("0").append(rstr).toString();
      }
      if (gstr.length() < 2) {
         gstr = new StringBuffer().append("0").append(gstr).toString();
      }
      if (bstr.length() < 2) {
         bstr = new StringBuffer().append("0").append(bstr).toString();
      }

      return new StringBuffer().
         append("#").append(rstr).append(gstr).append(bstr).toString();
   }

//-----------------------------------------------------------------------------
   public static URL makeURL(URL teil1, String teil2)
   {	URL url = null;
      try {
         // Resolves teil2 against teil1 as a relative reference. On a malformed result, the error
         // is logged with the number 104 and null is returned.
         url = new URL(teil1, teil2);
      }catch(MalformedURLException e)
      {
         Log.error(104, new StringBuffer().append(teil1).append(teil2).toString(), e);
      }
      return url;
   }

//-----------------------------------------------------------------------------
   public static URL makeURL(String address)
   {	URL url = null;
      try {
         // Same as above for an absolute address; malformed input gives null.
         url = new URL(address);
      }catch(MalformedURLException e)
      {
         Log.error(104, address, e);
      }
      return url;
   }

//-----------------------------------------------------------------------------
   public static String expand(String in)
   {	 int i, len = in.length();
      // Puts a space before, between and after every character, so "ab" becomes " a b "; the
      // capacity 2*len+1 is exactly the result length.
      StringBuffer s = new StringBuffer(2*len+1);
      s.append( " " );
      for (i=0; i< len; i++) { 
         s.append( in.charAt(i) ); 
         s.append( " " ); 
      }
      return s.toString();
   }

//-----------------------------------------------------------------------------
   public static double valueOf(String in)
   {	double d;
      try {
         // fixNumber first strips the text to number characters, so "12,5 m" parses as 12.5. Text
         // with no usable characters becomes "#", which fails to parse and gives NaN.
         d = Double.parseDouble(fixNumber(in));
         // -999 is read as a missing value and turned into NaN.
         if(d == -999) { d = Double.NaN; }
      } catch(NumberFormatException eenf) {
         d = Double.NaN;
      } catch(NoSuchElementException eense) {
         d = Double.NaN;
      }
      return d;
   }

//-----------------------------------------------------------------------------
   public static int intValueOf(String in)
   {	int d;
      try {
         // A parse failure gives 0, the same as a real 0. "12,5" becomes "12.5", which parseInt
         // rejects, so the result is 0.
         d = Integer.parseInt(fixNumber(in));
      } catch(NumberFormatException eenf) {
         d = 0;
      } catch(NoSuchElementException eense) {
         d = 0;
      }
      return d;
   }

//-----------------------------------------------------------------------------
   public static String StringN(String in, int len)
   {	 int i, l;
      // Pads with spaces or cuts to exactly len characters: ("abc", 5) gives "abc" plus two
      // spaces, and ("abc", 2) gives "ab".
      StringBuffer sb = new StringBuffer(len);
      for(i = 0; i < len; i++) { sb.append(' '); }
      l = in.length();
      if( l > len ) { l = len; }
      for(i = 0; i < l; i++) { sb.setCharAt( i, in.charAt(i)); }
      return sb.toString().substring(0, len);
   }

//-----------------------------------------------------------------------------
   public static String fixNumber(String in)
   {	 char c;
      int j = 0;
      // Kept characters are copied forward in place. j never passes i, so t, which starts with the
      // input's length, has room, and setLength later trims the tail.
      StringBuffer s = new StringBuffer(in);
      StringBuffer t = new StringBuffer(in);
      for(int i = 0; i < in.length(); i++)
      {	c = s.charAt(i);
         switch(c)
         {	case ',': t.setCharAt(j, '.'); j++; break;
         case '#':
         case '.':
         case '+': case '-':
         case 'D': case 'd':
         case 'E': case 'e':
         case '0': case '1': case '2':
         case '3': case '4': case '5':
         case '6': case '7': case '8': case '9':
            t.setCharAt(j, c); j++; break;
         }
      }
      // Input with no kept characters, including the empty string, becomes "#". This makes valueOf
      // and intValueOf fall back to NaN and 0.
      if(j == 0)
      {	t.insert(j, '#'); j++;
      }
      t.setLength(j);
      return t.toString();
   }

//-----------------------------------------------------------------------------
   public static String fixName(String s)
   {	char c;
      int j = 0;
      // Decoded characters are written back into sb at position j. It never runs ahead of i,
      // because an escape reads two input characters and writes one; setLength then cuts the
      // unused tail.
      StringBuffer sb = new StringBuffer(s);
      for(int i = 0; i < s.length(); i++)
      {	switch(sb.charAt(i))
         {
            // "\n" becomes a newline and a doubled backslash becomes one backslash. Any other
            // escaped character, or none at the end of the name, becomes '?'.
            case '\\':  
               i++;
               switch(i < s.length() ? sb.charAt(i) : '?')
               {    
                  case 'n': c = '\n'; break;
                  case '\\': c = '\\'; break;
                  default: c = '?';
               }
               break;
            // A '$' plus one letter encodes a special character, for example "$a" for a-umlaut and
            // "$$" for '$' itself. Unknown codes, and a '$' that ends the name, give '?'.
            case '$':
               i++;
               switch(i < s.length() ? sb.charAt(i) : '?')
               {	case '$': c = '$'; break;
                  case 'A': c = '\u00c4'; break;
                  case 'O': c = '\u00d6'; break;
                  case 'U': c = '\u00dc'; break;
                  case 'W': c = '\u00d1'; break;
                  case 'a': c = '\u00e4'; break;
                  case 'b': c = '\u00e0'; break;
                  case 'c': c = '\u00ea'; break;
                  case 'd': c = '\u00e7'; break;
                  case 'e': c = '\u00e9'; break; //é
                  case 'f': c = '\u00e1'; break; //á
                  case 'g': c = '\u00e8'; break; //è
                  case 'i': c = '\u00ee'; break; //î
                  case 'j': c = '\u00ef'; break;
                  case 'm': c = '\u00eb'; break;
                  case 'n': c = '\u00e2'; break;
                  case 'o': c = '\u00f6'; break;
                  case 'p': c = '\u00f9'; break;
                  case 'q': c = '\u00f3'; break;
                  case 'r': c = '\u00fa'; break;
                  case 's': c = '\u00ed'; break;
                  case 't': c = '\u00f4'; break;
                  case 'u': c = '\u00fc'; break;
                  case 'v': c = '\u00fb'; break;
                  case 'w': c = '\u00f1'; break;
                  case '<':
                     c = '\u00ab';
                     break;
                  case '>':
                     c = '\u00bb';
                     break;
                  case '2': c = '\u00b2'; break;
                  case '3': c = '\u00b3'; break;
                  case ':': c = '\"'; break;
                  case '.': c = '\''; break;
                  case '%': c = '\u2030'; break;
                  default: c = '?'; break;
               }
               break;
            default: c = sb.charAt(i);
         }
         // Each plain character or escape writes exactly one character, so "5$$" becomes "5$".
         sb.setCharAt(j, c); j++;
      }
      sb.setLength(j);
      return sb.toString();
   }

//-----------------------------------------------------------------------------
   public static String expandCells(String s)
   {	 int i;
      StringBuffer sb = new StringBuffer(s);
      // s must not be empty, since its first character is read directly. A row that starts with
      // ';' or a tab gets a '#' first, so its empty first cell is filled.
      if(sb.charAt(0) == ';' || sb.charAt(0) == '\t') { sb.insert(0, '#'); }
      
      // fill empty cells between two consecutive separators with '#'; the buffer grows with them
      for(i = 0; i < sb.length()-1; i++) {
         // After an insert, i steps past the new '#', so "a;;;b" becomes "a;#;#;b". A separator at
         // the very end is not filled.
         if(
            (sb.charAt(i) == ';' || sb.charAt(i) == '\t') &&
            (sb.charAt(i+1) == ';' || sb.charAt(i+1) == '\t') 
         ) { i++;sb.insert(i, '#'); }
      }
      return sb.toString();
   }


//-----------------------------------------------------------------------------
   static double runden(double value, int decimalPlace){
      // Multiplies by 10 to the power decimalPlace, rounds, then divides back: runden(3.14159, 2)
      // takes 314.159 to 314, giving 3.14. A zero or negative decimalPlace rounds to a whole
      // number.
      double power_of_ten=1;
      //Rundungsschritt festlegen
      while (decimalPlace-- > 0){
         power_of_ten*=10.0;
      }
      //Wert runden
      return Math.round(value*power_of_ten)/power_of_ten;
   }


//-----------------------------------------------------------------------------
   static String replace(String source, String o, String n, boolean all)
   {	
      // Replaces the first occurrence of o, or every one when all is true, scanning left to right
      // without overlap: replace("aaa", "aa", "b", true) gives "ba". Null arguments or an empty o
      // throw IllegalArgumentException.
      if(source == null || o == null || o.length() == 0 || n == null)
         throw new IllegalArgumentException("null or empty String");
      
      StringBuffer result = null;
      int pos, oldpos = 0;
      do
      {	
         pos = source.indexOf(o, oldpos);
         if(pos < 0) break;
         if(result == null) result = new StringBuffer();
         result.append(source.substring(oldpos, pos));
         result.append(n);
         pos += o.length();
         oldpos = pos;
      } while(all);
      // oldpos stays 0 only when nothing matched; then the original string itself is returned and
      // result, still null, is not used.
      if(oldpos == 0) return source;
      result.append(source.substring(oldpos));
      return result.toString();
   }

//-----------------------------------------------------------------------------
   static int zahlStellen(double x)
   {	if(Double.isNaN(x)) { return 3; }
      // Counts digits before the decimal point, at least 1. For 123.4, log10 is about 2.09, floor
      // 2, plus 1 gives 3, while 0.5 or 0 give 1. The 0.0001 lifts exact powers of ten whose
      // logarithm, computed as ln(x)/ln(10), may land just below the whole number. NaN gets width
      // 3.
      return (int)Math.max(1., 1. + Math.floor(log10(Math.abs(x))+0.0001));
   }

//-----------------------------------------------------------------------------
   static int zahlStellen(double x1, double x2, double x3, double x4)
   {	int z, zz;
      z = zahlStellen(x1);
      if((zz = zahlStellen(x2)) > z) { z = zz; }
      if((zz = zahlStellen(x3)) > z) { z = zz; }
      if((zz = zahlStellen(x4)) > z) { z = zz; }
      // The widest of the four values sets the fraction digits: 4 minus its integer digits, never
      // below 0. A largest value of 123 gives 1 decimal, and 56789 gives 0.
      if((z = 4 - z) < 0) z = 0;
      return z;
   }


//-----------------------------------------------------------------------------
   final static double LN10 = Math.log(10.);

//-----------------------------------------------------------------------------
   static double log10( double x ) { return Math.log(x)/LN10; }

//-----------------------------------------------------------------------------
   static double exp10( double x ) { return Math.exp(x*LN10); }

//-----------------------------------------------------------------------------
   static String format( double x, int zahlStellen )
   {	NumberFormat defForm = NumberFormat.getInstance();
      // Uses the default locale, so the decimal mark and grouping follow the user's settings.
      // There are exactly zahlStellen fraction digits; 2 turns 3.5 into 3.50 in an English locale.
      if(Double.isNaN(x)) return "NaN";
      defForm.setMaximumFractionDigits(zahlStellen);
      defForm.setMinimumFractionDigits(zahlStellen);
      return defForm.format(x);
   }

//-----------------------------------------------------------------------------
   static String format1( double x, int zahlStellen )
   {	return Double.toString(runden(x, zahlStellen));
   }

//-----------------------------------------------------------------------------
   static String format0( double x, int zahlStellen )
   {	char c;
      // Formats with one more fraction digit than the width, then fits the text into exactly
      // zahlStellen characters. Longer text is cut on the right, and shorter text is right-aligned
      // with leading spaces. Width 6 turns 2.5 into "   2.5"; width 4 turns 3.14159265 into
      // 3.14159, then cuts it to 3.14 when the decimal mark is a dot.
      String s = compactFormat(x, zahlStellen+1);
      StringBuffer sb = new StringBuffer(zahlStellen);
      int i, j;
      if(s.length() >= zahlStellen)
      {	for(i = 0; i < zahlStellen; i++)
         {	if(i < s.length()) { c = s.charAt(i); } 
            else { c = ' '; }
            sb.insert(i, c);
         }
      }
      else // s.length() < zahlStellen
      {	j = zahlStellen - s.length();
         for(i = 0; i < j; i++) { sb.insert(i, ' '); }
         for(i = 0; i < s.length(); i++) { sb.insert(j+i, s.charAt(i)); }
      }
      return sb.toString();
   }

//-----------------------------------------------------------------------------
   static String noTrailingZeros(String s)
   {	int i, j;
      // Only strings containing a '.' are trimmed. Trailing zeros go, and a dot left at the end
      // goes too: "2.500" gives "2.5", "3.000" gives "3", and "100" is returned as is.
      int pos = s.indexOf('.');
      if( pos == -1 ) { return s; }
      j = s.length();
      StringBuffer sb = new StringBuffer(s);
      // The scan stops at the first character that is not '0', so zeros before the dot survive:
      // for "10.0", j ends at 2, giving "10".
      for( i = s.length()-1; i >= 0; i--)
      {	if( sb.charAt(i) == '0' ) { j--; }
         else { if( sb.charAt(i) == '.' ) j--; break; }
      }
      sb.setLength(j);
      return sb.toString();
   }

//-----------------------------------------------------------------------------
   static String compactFormat( double x, int zahlStellen )
   {	if(Double.isNaN(x)) return "NaN";
      if(x == 0.) return "0";
      NumberFormat defForm = NumberFormat.getInstance();
      defForm.setMaximumFractionDigits(zahlStellen);
      defForm.setMinimumFractionDigits(zahlStellen);
      // Integer digits are pinned to the value's own count from zahlStellen(x), and grouping is
      // off. So 1234.5 with 3 decimals formats as 1234.500 and, with a dot as decimal mark, leaves
      // as 1234.5.
      defForm.setMaximumIntegerDigits(zahlStellen(x));
      defForm.setMinimumIntegerDigits(zahlStellen(x));
      defForm.setGroupingUsed(false);
      return noTrailingZeros(defForm.format(x));
   }

//-----------------------------------------------------------------------------
   static String compactFormatEnglish( double x, int zahlStellen )
   {	if(Double.isNaN(x)) return "NaN";
      if(x == 0.) return "0";
      // Fixes the English locale, so the decimal mark is always a dot, whatever the user's
      // settings, and noTrailingZeros can trim the result.
      NumberFormat defForm = NumberFormat.getInstance(Locale.ENGLISH);
      defForm.setMaximumFractionDigits(zahlStellen);
      defForm.setMinimumFractionDigits(zahlStellen);
      defForm.setMaximumIntegerDigits(zahlStellen(x));
      defForm.setMinimumIntegerDigits(zahlStellen(x));
      defForm.setGroupingUsed(false);
      return noTrailingZeros(defForm.format(x));
   }

//-----------------------------------------------------------------------------
   // sorts a[] 'increasing' and operates with b[] the same way;
   // at the end of the routine b[] contains the old position from a[];
   // is stable;

   static void sort2(int[] a, int[] b) {
     // b must be at least as long as a. It is filled with 0, 1, 2, ... and swapped in step with a,
     // so a = {30, 10, 20} ends as {10, 20, 30} with b = {1, 2, 0}.
     int i, j, T;

     // set b[] to start value
     for (i = 0; i < a.length; i++) {b[i] = i;}

     // simple Bubble sort (stable)
     boolean swapped;
     i=a.length;
     // After each pass, the largest remaining value sits at index i, so the next pass stops one
     // earlier. A pass without a swap means the array is ordered and ends the sort.
     while(--i >= 0) {
       swapped = false;
       for(j=0; j<i; j++) {
         if(a[j] > a[j+1]) {
           T = a[j];
           a[j] = a[j+1];
           a[j+1] = T;
           
           T = b[j];
           b[j] = b[j+1];
           b[j+1] = T;
           
           swapped = true;
         }
       }
       if(!swapped) {break;}  
     }
   }

   /**
    * Same sort and index tracking as above, for double keys.
    */
   static void sort2(double[] a, int[] b) {
     int i, j, T;
     double tempD;

     // set b[] to start value
     for (i = 0; i < a.length; i++) {b[i] = i;}

     // simple Bubble sort (stable)
     boolean swapped;
     i=a.length;
     while(--i >= 0) {
       swapped = false;
       for(j=0; j<i; j++) {
         if(a[j] > a[j+1]) {
           tempD = a[j];
           a[j] = a[j+1];
           a[j+1] = tempD;
           
           T = b[j];
           b[j] = b[j+1];
           b[j+1] = T;
           
           swapped = true;
         }
       }
       if(!swapped) {break;}  
     }
   }

   /**
    * Same bubble sort for doubles, without index tracking.
    */
   static void sort(double[] a) {
     int i, j;
     double T;

     // simple Bubble sort (stable)
     boolean swapped;
     i=a.length;
     while(--i >= 0) {
       swapped = false;
       for(j=0; j<i; j++) {
         if(a[j] > a[j+1]) {
           T = a[j];
           a[j] = a[j+1];
           a[j+1] = T;
           
           swapped = true;
         }
       }
       if(!swapped) {break;}  
     }
   }

   /**
    * Same bubble sort for ints, without index tracking.
    */
   static void sort(int[] a) {
     int i, j;
     int T;

     // simple Bubble sort (stable)
     boolean swapped;
     i=a.length;
     while(--i >= 0) {
       swapped = false;
       for(j=0; j<i; j++) {
         if(a[j] > a[j+1]) {
           T = a[j];
           a[j] = a[j+1];
           a[j+1] = T;
           
           swapped = true;
         }
       }
       if(!swapped) {break;}
     }
   }

//-----------------------------------------------------------------------------
   public static Object resizeArray (Object oldArray, int newSize) {
      // Creates an array of the same component type, primitive ones included, and copies the first
      // min(old, new) elements. An int[5] resized to 8 gets three trailing zeros; resizing it to 3
      // drops the last two.
      int oldSize = Array.getLength(oldArray);
      Class elementType = oldArray.getClass().getComponentType();
      Object newArray = Array.newInstance(
         elementType,newSize);
      int preserveLength = Math.min(oldSize,newSize);
      if (preserveLength > 0)
          System.arraycopy (oldArray,0,newArray,0,preserveLength); 
      return newArray; 
   }
   
//-----------------------------------------------------------------------------
   public static int[] getNumbers(String data, int hiNum) {
   
      int i = 0;
      // Tokens separated by commas, semicolons or spaces fill the result from index 0, and slots
      // without a token stay 0. So "3, 1;2" with hiNum 5 gives {3, 1, 2, 0, 0}. A token that is
      // not an integer throws NumberFormatException.
      int[] result = new int[hiNum];

      StringTokenizer st = new StringTokenizer(data, ",; ");
      while (st.hasMoreTokens()) {
       i++;
       result[i-1] = Integer.parseInt(st.nextToken());
      }
      return(result);
   }

//-----------------------------------------------------------------------------
   public static void drawStringCentered(String text, int xc, int yc,
                                         Graphics g, Component component) {
      // Centres horizontally by moving left by half the text width. The baseline goes half the
      // ascent below yc, minus the descent, so the glyphs sit roughly around yc.
      FontMetrics fm = component.getFontMetrics(g.getFont());
      g.drawString(text, xc-fm.stringWidth(text)/2,
         yc+fm.getAscent()/2-fm.getDescent());
   }

//-----------------------------------------------------------------------------
   public static void drawStringCenteredUnderlined(String text,
         int xc, int yc, Graphics g, Component component) {
      FontMetrics fm = component.getFontMetrics(g.getFont());
      int x = xc-fm.stringWidth(text)/2;
      int y = yc+fm.getAscent()/2-fm.getDescent();
            
      g.drawString(text,x,y);
      // The underline lies one pixel above the bottom of the descent and spans the full text width
      // from x.
      y = y + fm.getDescent()-1;
      g.drawLine(x,y,x+fm.stringWidth(text),y);
   }

//-----------------------------------------------------------------------------
   public static Rectangle getStringSize(String text, Graphics g, 
            Component component) {
       
      // numlines
      FontMetrics fm = component.getFontMetrics(g.getFont());
      // StringTokenizer skips empty tokens, so blank lines between newlines are not counted.
      StringTokenizer t = new StringTokenizer(text, "\n");
      int numlines = t.countTokens();
      int ascent = fm.getAscent();
      // Height covers every line plus one extra ascent. The rectangle starts at -ascent, so it is
      // placed relative to the first line's baseline, and the widest line sets its width.
      int dy =  numlines * fm.getHeight() + ascent;
      
      // maxwidth
      int sw;
      int maxWidth = 0;
      for (int i = 0; i < numlines; i++) {
         sw = fm.stringWidth(t.nextToken());
         if (sw > maxWidth) {maxWidth = sw;}
      }
      return new Rectangle(0,-ascent,maxWidth,dy);
   }

//-----------------------------------------------------------------------------
   static StringBuffer psBuffer;
   /**
    * True until the first line overflow after psInit; psAppend uses it to skip the newline that
    * this overflow would otherwise insert.
    */
   static boolean firstPS;

//-----------------------------------------------------------------------------
   public static void psInit() { 
      // Starts a fresh PostScript buffer; it must run before psAppend and psGet.
      psBuffer = new StringBuffer();
      firstPS = true; 
   }
//-----------------------------------------------------------------------------
   public static void psAppend(String psString) { 
      // Once the running line length passes 100, a newline goes before the new piece and the count
      // restarts at that piece's length. The first overflow only clears firstPS, so the count
      // keeps growing and the newline comes on the next call.
      lenps += psString.length();
      if(lenps > 100) {
         if(firstPS) { firstPS = false; }
         else { psBuffer.append('\n'); lenps = psString.length(); }
      }
      psBuffer.append(psString); 
   }

//-----------------------------------------------------------------------------
   public static String psGet() { 
      // Appends a newline to psBuffer itself on each call, then shrinks the text in three passes:
      // a pair of spaces becomes one, a space before a newline is dropped, and ".0 " becomes a
      // space. So "12.0  0 \n" ends as "12 0\n". Each pass is one non-overlapping scan, so four
      // spaces become two.
      String ps = replace(replace(replace(
         psBuffer.append('\n').toString(), "  ", " ", true), " \n", "\n", true), ".0 ", " ", true
      );
      Log.info("EPS size: " + ps.length() + " bytes");
      return ps;
   }

//-----------------------------------------------------------------------------
   public static void doOrder(int[] xOrder) {
      int	i, j;
      
      // Turns a 1-based order list into a 0-based one in place: a 0 entry means the position's own
      // number, and a value already seen earlier becomes -1. {0, 1, 0} becomes {1, 1, 3}, then {0,
      // 0, 2}, then {0, -1, 2}.
      int xLength = xOrder.length;
      for(i=0;i<xLength;i++)
      {
         if (xOrder[i] == 0) {xOrder[i] = i+1;}
      }

      // make the entries zero-based
      for(i=0;i<xLength;i++)
      {
         xOrder[i] -= 1;
      }  
      // double entries neutralisieren
      for(i=0;i<xLength;i++)
      {
         for(j=i+1;j<xLength;j++)
         {
            if (xOrder[j] == xOrder[i]) { xOrder[j]=-1;}
         }
      }  
   }
   
//-----------------------------------------------------------------------------
   static void prt(String s, int[] r) {
      // Prints each positive entry as label, index and value, one per line, then a blank line.
      for(int i=0; i < r.length; i++) {
         if(r[i] > 0) {System.out.println(s + ": " + i + " " + r[i]); }
      }
      System.out.println();
   }

//-----------------------------------------------------------------------------

   /*
    output int[0,1,2,...,0,...,n]
   */
   public static int[] doOrderExclude(int nVars, int[] xOrder, int[] yExclude){
      int	i, j;
      
      int xLength = xOrder.length;
      int yLength = yExclude.length;
   
      // res0 starts as 0..nVars, and excluded variables are zeroed there. A positive entry names a
      // variable directly, and a negative one counts back from nVars, so -1 excludes nVars.
      int res0[] = new int[nVars + 1];
      int res[];
      
      for (i = 0; i <= nVars; i++) { res0[i] = i; }
      
      for (i = 0; i < yLength; i++) {
         if (yExclude[i] > 0 && yExclude[i] <= nVars) {res0[yExclude[i]] = 0;}
         if (yExclude[i] < 0 && nVars + yExclude[i] < nVars) {
            res0[1 + nVars + yExclude[i]] = 0;
         }
      }
      
      res = new int[nVars + 1];
      j = 0;
      // Each xOrder entry from 1 to nVars is placed at its own index in res and removed from res0,
      // and j keeps the last index filled this way. An entry already excluded leaves 0 at its
      // place.
      for (i = 0; i < xLength; i++) {
         if (xOrder[i] > 0 && xOrder[i] <= nVars) {
            res[i] = res0[xOrder[i]];
            res0[xOrder[i]] = 0;
            j = i;
         }
      }  
      
      // Remaining variables follow after j in ascending order. With nVars 4, xOrder {0, 3} and
      // yExclude {-1}, res0 is {0, 1, 2, 3, 0}, res[1] = 3 with j = 1, then 1 and 2 fill res[2]
      // and res[3], giving {0, 3, 1, 2, 0}.
      for (i = 0; i <= nVars; i++) {
         if(res0[i] > 0) { 
            j = j+1;
            res[j] = res0[i];
         }
      }  
      
      return(res);
   }
//-----------------------------------------------------------------------------
   public static double interpol(int anow, int afrom, int ato, double bfrom, double bto)
   {
      // Maps anow linearly from afrom..ato onto bfrom..bto, so 5 in 0..10 maps onto 100..200 as
      // 150. Equal afrom and ato divide by zero in double, giving an infinite or NaN result rather
      // than an exception.
      return bfrom + (double)(anow - afrom) / (double)(ato - afrom) * (bto - bfrom);
   }

}
