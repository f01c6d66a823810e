import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.StringTokenizer;

/**
 * Legend for a nominal colour scheme: one coloured box per named value, placed by its index order.
 * Clicking a box changes its colour, and clicking below the boxes gives random colours to the
 * values that no parameter named (not set; the scheme names them by their code).
 */
public class NominalLegend extends Legend {

  int boxw, boxh, dybox;
  int yStartboxes;

  Enumeration keys;
  Integer key;
  boolean first=true;
  String descr;
  int show;
  boolean makepts;

  int dxl, dyl; // size of frame
  int xl, yl; // start of frame

  public NominalLegend(int x, int y, double f, Component c) {
    super(x,y,f,c);
  }

  public void setBoxSize(int boxw, int boxh, int dybox) {
    this.boxw=boxw;
    this.boxh=boxh;
    this.dybox=dybox;
  }
    
  public void move(int x, int y) {
    super.move(x, y);
    // The frame starts 2 pixels left of and above the legend origin, as paint_init also sets it.
    this.xl=xLeg-2;
    this.yl=yLeg-2;
  }
  
  public void mouseReleasedAt(int x, int y) {
    // Clicks right of the box column or above the first box do nothing. yStartboxes is only set by
    // paint.
    if (x>xLeg+boxw) return;
    if (y<yStartboxes) return;
    // find the clicked box
    keys=((ColorSchemeNominal)datensatz.maler.colors).lookup.keys();
    while (keys.hasMoreElements()) {
      Integer key=(Integer)keys.nextElement();
      // Keys that paint draws no box for cannot be hit.
      if (!hasBox(key)) continue;
      // Top of the box at this order: yStartboxes 40, dybox 4, boxh 12, order 2 gives 72. A hit
      // needs y from 73 to 83, so border rows do not count.
      int ynow=yStartboxes+((ColorSchemeNominal)datensatz.maler.colors).getIndexOrder(key)*(dybox+boxh);
      if (y>ynow && y<ynow+boxh) {
        // change color of selected entry
        ((ColorSchemeNominal)datensatz.maler.colors).setIndexColor(key);
        // The enumeration is a shared field, so it is dropped once a box has been handled.
        keys=null;
        return;
      }
    }
    // color other not specified values randomly
    keys=((ColorSchemeNominal)datensatz.maler.colors).lookup.keys();
    while (keys.hasMoreElements()) {
      Integer key=(Integer)keys.nextElement();
      if (!((ColorSchemeNominal)datensatz.maler.colors).isSet(key))
        ((ColorSchemeNominal)datensatz.maler.colors).setIndexColor(key, My.randomColor());
    }
  }
  
  /**
   * As paint: keys without a name, with a name starting with "$" or past the shown ones have no
   * box.
   */
  boolean hasBox(Integer key) {
    String name=((ColorSchemeNominal)datensatz.maler.colors).getIndexName(key);
    return !(name=="" || name.startsWith("$") || ((ColorSchemeNominal)datensatz.maler.colors).getIndexOrder(key)>=show);
  }

  /**
   * Uses the same hit test as mouseReleasedAt, so the message matches what a click would do.
   */
  public String getMsgOfMouseMovedAt(int x, int y) {
    if (x>xLeg+boxw) return "";
    if (y<yStartboxes) return "";
    keys=((ColorSchemeNominal)datensatz.maler.colors).lookup.keys();
    while (keys.hasMoreElements()) {
      Integer key=(Integer)keys.nextElement();
      if (!hasBox(key)) continue;
      int ynow=yStartboxes+((ColorSchemeNominal)datensatz.maler.colors).getIndexOrder(key)*(dybox+boxh);
      if (y>ynow && y<ynow+boxh)
        return My.getText("change color");
    }
    // randomise colours
    keys=((ColorSchemeNominal)datensatz.maler.colors).lookup.keys();
    while (keys.hasMoreElements()) {
      Integer key=(Integer)keys.nextElement();
      if (!((ColorSchemeNominal)datensatz.maler.colors).isSet(key))
        return My.getText("randomly change the not specified colors");
    }
    return "";
  }
  
  public void reset() {
    first=true;
  }
  
  public void paint_init(Graphics g) {
    Rectangle r;
    if (!Globals.ps) r=My.getStringSize(datensatz.dataLongUnit, g, component);
    else r=new Rectangle(0, -3, 20, 11);
    // frame
    xl=xLeg-2;
    yl=yLeg-2;
    // examine colours
    int maxWidth=r.width-(boxw+5);
    int nset=0, nnotset=0;
    keys=((ColorSchemeNominal)datensatz.maler.colors).lookup.keys();
    while (keys.hasMoreElements()) {
      key=(Integer)keys.nextElement();
      descr=((ColorSchemeNominal)datensatz.maler.colors).getIndexName(key);
      // Names starting with "$" are not listed, so they do not widen the frame either.
      if (descr!="" && !descr.startsWith("$")) {
        int sw=fm.stringWidth(descr);
        if (sw>maxWidth) maxWidth=sw;
      }
      if (((ColorSchemeNominal)datensatz.maler.colors).isSet(key)) nset++;
      else nnotset++;
    }
    // complain if not all values labelled
    if (nnotset>0)
      Log.trace("Nominal levels set: "+nset+" / not set: "+nnotset);
    if (nset==0 & nnotset>10) Log.warning(509, "no labels for all "+nnotset+" different values");
    else if (nset+nnotset>10 && nnotset>0) Log.warning(510, "no labels for "+nnotset+" values, some not shown");
    else if (nset>0 & nnotset>0) Log.warning(510, "no labels for "+nnotset+" values");
    // write max. 6 extra labels for values not set
    if (nnotset==0) show=nset;
    else {
      // At most 6 unlabelled values are added. For example, nset 3 and nnotset 20 give show 9, and
      // the "(...)" line is drawn.
      show=nset+Math.min(6, nnotset);
      // but if many values are without label and none set, nothing
      if (nset==0 && nnotset>10) show=0;
    }
    // some values not shown?
    makepts=show<nnotset+nset;
    // determine the size of the frame needed
    dxl=boxw+10+maxWidth;
    // Header height, plus one line pitch per entry after the first, plus a 10 pixel margin. For
    // example, 11 + 3*(12+4) + 10 = 69 for four entries.
    dyl=(r.height
            +(show-1)*(boxh+dybox) // legend lines
            +10); // frame
    if (makepts)
      dyl+=boxh+5; // (...)
    // The layout is kept for later paints until reset() is called.
    first=false;
  }
  
  public void paint(Graphics g) {
    super.paint(g);
    if (first) paint_init(g);
    legendRect.setBounds(xl, yl, dxl, dyl);
    // draw frame, header
    if (!Globals.ps) {
      fillLegendBackground(g);
      g.setColor(textColor);
    } else My.psAppend(" "+PS.setColor(textColor));
    // print dataLongUnits
    StringTokenizer t=new StringTokenizer(datensatz.dataLongUnit, "\n");
    int numlines=t.countTokens();
    // line height
    int lineheight=fm.getHeight();
    int ynow=yLeg+fm.getAscent();
    for (int i=0; i<numlines; i++) {
      String line=t.nextToken();
      if (!Globals.ps) g.drawString(line, xLeg, ynow);
      else My.psAppend(PS.drawString(line, xLeg, ynow));
      ynow+=lineheight;
    }
    if (show==0) return;
    // ynow is one line past the last header baseline, so the first box starts dybox below that
    // baseline.
    yStartboxes=ynow-lineheight+dybox;
    // draw colored boxes
    // draw nominal legend entries at their index order
    ColorSchemeNominal csn=(ColorSchemeNominal)datensatz.maler.colors;
    keys=csn.lookup.keys();
    while (keys.hasMoreElements()) {
      key=(Integer)keys.nextElement();
      descr=csn.getIndexName(key);
      if (descr=="") continue; // no name for this key
      if (descr.startsWith("$")) continue; // names starting with $ are not listed
      int ipos=csn.getIndexOrder(key);
      // Entries whose order is show or more are left out. The "(...)" line stands for them.
      if (ipos>=show) continue;
      ynow=yStartboxes+ipos*(dybox+boxh);
      // rect
      if (!Globals.ps) {
        g.setColor(csn.getIndexColor(key));
        g.fillRect(xLeg, ynow, boxw, boxh);
        g.setColor(Color.black);
        g.drawRect(xLeg, ynow, boxw, boxh);
        g.setColor(textColor);
      } else {
        My.psAppend(PS.setColor(csn.getIndexColor(key)));
        My.psAppend(PS.fillRect(xLeg, ynow, boxw, boxh));
        My.psAppend(PS.setColor(Color.black));
        My.psAppend(PS.drawRect(xLeg, ynow, boxw, boxh));
        My.psAppend(PS.setColor(textColor));
      }
      // text to rect
      t=new StringTokenizer(descr, "\n");
      numlines=t.countTokens();
      // Centres the text block on the box. For example, boxh 12, 3 lines and lineheight 14 put the
      // first baseline at ynow+6+3-14 = ynow-5.
      int yLine=ynow+(boxh/2)+3-lineheight*(numlines-1)/2;
      for (int i=0; i<numlines; i++) {
        String line=t.nextToken();
        if (!Globals.ps) g.drawString(line, xLeg+boxw+5, yLine);
        else My.psAppend(PS.drawString(line, xLeg+boxw+5, yLine));
        // Lines after the first are set 2 pixels tighter than the font line height.
        yLine+=lineheight-2;
      }
    }
    // ellipsis for values not shown
    if (makepts) {
      // The ellipsis takes the slot after the last shown entry.
      ynow=yStartboxes+show*(dybox+boxh);
      // The ellipsis is drawn only on screen, not in the PostScript output.
      if (!Globals.ps) {
        Font oldFont=g.getFont();
        g.setFont(new Font("SansSerif", Font.BOLD, 14));
        g.setColor(textColor);
        // These metrics are for the bold font, which is restored afterwards.
        FontMetrics fm=component.getFontMetrics(g.getFont());
        String str="(...)";
        g.drawString(str, xLeg+(boxw/2)-fm.stringWidth(str)/2, 4+ynow+(boxh/2)+fm.getAscent()/2-fm.getDescent());
        g.setFont(oldFont);
      }
    }
  }

}
