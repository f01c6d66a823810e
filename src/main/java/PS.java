/*
 * Builds EPS (Encapsulated PostScript) output as text fragments for drawing. startPS writes the
 * header and a prolog that binds short operator names (F, K, L, G, C, k, M, P, m, TF, SF, rmshow).
 * Each fragment method then emits its operands followed by one of these names, and endPS closes
 * the output, so fragments belong between those two calls. The static oben is shared by every
 * fragment method: it holds the height set by setDim and turns screen y, which grows downward,
 * into PostScript y, which grows upward. setDim must therefore run before any fragment is built.
 */
import java.awt.Color;
import java.util.Date;

public class PS {

  /**
   * Page height used for every y flip; it stays 0 until setDim is called.
   */
  static  int oben=0;

    
  /**
   * A null colour gives black. Equal red, green and blue use one setgray value; for example,
   * (128,128,128) gives "colVal(128) G ". Any other colour gives three values for setrgbcolor.
   */
  static String setColor(Color color) {
    if (color==null) return "0 G ";
    if (color.getRed()==color.getGreen() && color.getRed()==color.getBlue())
      return colVal(color.getRed())+" G ";
    else
      return getRGB(color)+" C ";
  }
    
  static String getRGB(Color color) {
    return colVal(color.getRed())+" "+colVal(color.getGreen())+" "+colVal(color.getBlue());
  }
    
  /**
   * Scales 0..255 to 0..1, and shortens the "0.000" and "1.000" texts to "0" and "1" to keep the
   * output smaller.
   */
  static String colVal(int v) {
    double s=v/255.;
    String str=My.format1(s, 3);
    if ("0.000".equals(str)) str="0";
    if ("1.000".equals(str)) str="1";
    return str;
  }
  
  static void setDim(int dy) {
    oben=dy;
  }
    
  /**
   * Example: with oben=800, screen y=100 becomes PostScript y=700.
   */
  static int y(int y0) {
    return oben-y0;
  }
  
  /**
   * rectfill needs the lower-left corner, which is the rectangle's bottom screen edge yl+dy. With
   * oben=800, yl=100 and dy=20, that gives y 680.
   */
  static String fillRect(int xl, int yl, int dx, int dy) {
    return xl+" "+(oben-(yl+dy))+" "+dx+" "+dy+" F ";
  }
  
  /**
   * The f operator reads xx and dx as PostScript names, so both must already be defined in the
   * output before this fragment is used.
   */
  static String fillRectLeg(int yl) {
    return (oben-(yl+1))+" f ";
  }
  
  /**
   * The k operator sets the fill colour, fills the circle, then strokes its outline in the same
   * colour scaled to 0.2, which makes the border darker.
   */
  static String fillCircle(int x, int y, int radius, Color fillColor, Color borderColor) {
    return x+" "+(oben-y)+" "+(radius)+" "+getRGB(fillColor)+" k ";
  }
  
  /**
   * Draws a one-unit square with the P operator, which sets the RGB colour and fills a 1 by 1
   * rectangle at the flipped corner.
   */
  static String pixelWithColor(int xl, int yl, Color color) {
    return xl+" "+(oben-(yl+1))+" "+colVal(color.getRed())+" "+colVal(color.getGreen())+" "+colVal(color.getBlue())+" P ";
  }
  
  static String fillMountain(int xl, int yo, int dx2, int dx1) {
    return " "
      +(-dx2)+" "
      +(dx2-dx1)+" "
      +(dx1)+" "
      +(y(yo))+" "
      +"M ";
  }
  
  /**
   * Same corner rule as fillRect, but it outlines the rectangle with rectstroke.
   */
  static String drawRect(int xl, int yl, int dx, int dy) {
    return xl+" "+(oben-(yl+dy))+" "+dx+" "+dy+" K ";
  }
  
  /**
   * The L operator takes the offset first and the start point last, and strokes the line.
   */
  static String drawLine(int x1, int y1, int x2, int y2) {
    // y1-y2 is the offset with its sign flipped, because y grows the other way in PostScript.
    return (x2-x1)+" "+(y1-y2)+" "+x1+" "+(oben-y1)+" L ";
  }
  
  static String setFont(String font, int size) {
    return "/"+font+" TF "+size+" SF ";
  }
  
  /**
   * The text goes through umlaute so that parentheses, backslashes and the listed characters do
   * not break the PostScript string.
   */
  static String drawString(String str, int x, int y) {
    return x+" "+(oben-y)+" m ("+umlaute(str)+") show ";
  }
  
  /**
   * rmshow moves left by the string width and by half its height offset, so the text ends at x and
   * is right-aligned.
   */
  static String drawStringR(String str, int x, int y) {
    return x+" "+(oben-y)+" m ("+str+") rmshow ";
  }
  
    
  /**
   * The bounding box runs from (xs,ys) to (xs+dx,ys+dy). The prolog opens the PSCdict dictionary
   * with begin, and the end that endPS writes closes it again.
   */
  static String startPS(String version, String title, int xs, int ys, int dx, int dy) {
    StringBuffer res=new StringBuffer();
    res.append("%!PS-Adobe-3.0 EPSF-3.0\n");
    res.append("%%BoundingBox:  "+xs+" "+ys+" "+(xs+dx)+" "+(ys+dy)+"\n");
    res.append("%%Creator: MAPresso, "+version+"\n");
    res.append("%%Title: "+title+"\n");
    res.append("%%CreationDate: "+(new Date()).toString()+"\n");
    res.append("%%EndComments\n");
    res.append("/PSCdict 100 dict def PSCdict begin\n");
    res.append("/bdef {bind def} bind def\n");
    res.append("/ldef {load def} bdef\n");
    res.append("/m /moveto ldef\n");
    res.append("/l /lineto ldef\n");
    res.append("/k {C newpath 0 360 arc closepath gsave fill grestore currentrgbcolor 0.2 mul 3 1 roll 0.2 mul 3 1 roll 0.2 mul 3 1 roll C stroke} bdef\n");
    res.append("/B {gsave fill grestore stroke} bdef\n");
    res.append("/N /newpath ldef\n");
    res.append("/F /rectfill ldef\n");
    res.append("/f {/yy exch def xx yy dx 1 F} bdef\n");
    res.append("/K /rectstroke ldef\n");
    res.append("/L {moveto rlineto stroke} bdef\n");
    res.append("/v {newpath moveto {rlineto} repeat closepath gsave fill grestore 0 setgray stroke} bdef\n");
    res.append("/M {newpath xh exch moveto 0 rlineto 1 rlineto 0 rlineto 0 -1 rlineto closepath fill} bdef\n");
    res.append("/G /setgray ldef\n");
    res.append("/C /setrgbcolor ldef\n");
    res.append("/xganz {exch neg} bdef\n");
    res.append("/yhalb {exch -2 div} bdef\n");
    res.append("/rmshow {dup stringwidth xganz yhalb rmoveto show} bdef\n");
    res.append("/reencsmalldict 12 dict def\n");
    res.append("/ReEncod  {reencsmalldict begin\n");
    res.append(" /newcodesandnames exch def  /newfontname exch def  /basefontname exch def\n");
    res.append(" /basefontdict basefontname findfont def  /newfont basefontdict maxlength dict def\n");
    res.append(" basefontdict {exch dup /FID ne {dup /Encoding eq\n");
    res.append(" {exch dup length array copy newfont 3 1 roll put} {exch newfont 3 1 roll put} ifelse}\n");
    res.append(" {pop pop} ifelse} forall\n");
    res.append(" newfont /FontName newfontname put newcodesandnames aload pop newcodesandnames length 2 idiv\n");
    res.append(" {newfont /Encoding get 3 1 roll put}\n");
    res.append(" repeat newfontname newfont definefont pop end} def\n");
    res.append("/swiss [ 171 /guillemotleft 178 /twosuperior 179 /threesuperior 187 /guillemotright\n");
    res.append(" 189 /perthousand 196 /Adieresis 214 /Odieresis 220 /Udieresis 224 /agrave 226 /acircumflex\n");
    res.append(" 228 /adieresis 231 /ccedilla 232 /egrave 233 /eacute 234 /ecircumflex 235 /edieresis\n");
    res.append(" 238 /icircumflex 239 /idieresis 244 /ocircumflex 246 /odieresis 249 /ugrave 251 /ucircumflex\n");
    res.append(" 252 /udieresis] def\n");
    // TF re-encodes the named font through the swiss table into a font called Temp and selects it,
    // so setFont only works after this prolog.
    res.append("/TF {/Temp swiss ReEncod /Temp findfont} bdef\n");
    res.append("/SF {scalefont setfont} bdef\n");
    res.append("/P {C 1 1 F} bdef\n");
    res.append("\n");
    res.append("%%EndProlog\n");
    res.append("gsave 0 setlinecap 0 setlinejoin 1 setmiterlimit 0.15 setlinewidth gsave\n");
    return res.toString();
  }
  
  /**
   * Must be the last text written, after every fragment.
   */
  static String endPS() {
    StringBuffer res=new StringBuffer("\n");
    res.append("grestore showpage\n");
    res.append("%%Trailer\n");
    res.append("end\n");
    res.append("%%EOF\n");
    return res.toString();
  }
  
  
    /**
     * Writes quotes and the characters listed below as octal escapes, and escapes parentheses and
     * backslashes. Other characters are copied unchanged.
     */
    public static String umlaute(String s) {
	// Example: "a(b" becomes "a\(b", so the bracket does not end the PostScript string early.
	StringBuffer sb=new StringBuffer(s);
	StringBuffer res=new StringBuffer();
	for (int i=0;i<s.length();i++) {
	    switch (sb.charAt(i)) {
	    case '\"':
		res.append("\\042");
		break;
	    case '\'':
		res.append("\\047");
		break;
	    // these would end the string or start an escape
	    case '(': case ')': case '\\':
		res.append('\\').append(sb.charAt(i));
		break;
	    case 178:  // two-superior
		res.append("\\262");
		break;
	    case 179:  // three-superior
		res.append("\\263");
		break;
	    case 196:  // Adieresis
		res.append("\\304");
		break;
	    case 214:  // Odieresis
		res.append("\\326");
		break;
	    case 220:  // Udieresis
		res.append("\\334");
		break;
	    case 224:  // agrave
		res.append("\\340");
		break;
	    case 226:  // acircumflex
		res.append("\\342");
		break;
	    case 228:  // adieresis
		res.append("\\344");
		break;
	    case 231:  // ccedilla
		res.append("\\347");
		break;
	    case 232:  // egrave
		res.append("\\350");
		break;
	    case 233:  // eacute
		res.append("\\351");
		break;
	    case 234:  // ecircumflex
		res.append("\\352");
		break;
	    case 235:  // edieresis
		res.append("\\353");
		break;
	    case 238:  // icircumflex
		res.append("\\356");
		break;
	    case 239:  // idieresis
		res.append("\\357");
		break;
	    case 244:  // ocircumflex
		res.append("\\364");
		break;
	    case 246:  // odieresis
		res.append("\\366");
		break;
	    case 249:  // ugrave
		res.append("\\371");
		break;
	    case 251:  // ucircumflex
		res.append("\\373");
		break;
	    case 252:  // udieresis
		res.append("\\374");
		break;
	    case '\u00ab':  // guillemotleft
		res.append("\\253");
		break;
	    case '\u00bb':  // guillemotright
		res.append("\\273");
		break;
	    case '\u2030':  // perthousand
		res.append("\\275");
		break;
	    default:
		res.append(sb.charAt(i));
	    }
	}
	return res.toString();
    }
    
}
