/*
 * Paints a triangular legend whose pixels mix three colour channels by their distances to the
 * triangle's sides, then adds corner labels and four square click boxes. initPaint must set the
 * RGB/CMY mode and the colour order before paint, and the hit-test methods need a prior paint,
 * which creates the boxes.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

public class
TriLegend extends Legend {
  
  double breite;
  double hoehe;
  double dx, dy,h;
  final double ROOT3 = Math.sqrt(3), ROOT075 = Math.sqrt(0.75);
  double ccc[] = new double[3];
  int ddd[] = new int[3];
  int colorSequence[];
  boolean isRGB;
  Rectangle r9, r12, r13, r23;

  public TriLegend(int x, int y, double s,Component c) {
    super(x,y,s,c);
  }
  public void initPaint(boolean rgb, int colorSequence[]) {
    isRGB = rgb;
    this.colorSequence = colorSequence;
  }
  public void paint(Graphics g) {
    super.paint(g);
    double cc2;
    int www,www2;
    int i,j;
    int nSteps0 = 90; // Schritte je Seite
    int nSteps = dd(nSteps0);
    breite = nSteps;
    hoehe = ROOT075 * breite;
    int xLegr = xLeg + nSteps; // rechts
    int yLegr = yLeg + nSteps; // unten
    // Lowest painted row, used to set the baseline of the bottom labels.
    int maxj = -1; // unterster Pixel

    initChooseVar(colorSequence);
    for (  i = xLeg;  i < xLegr; i++) {
      for (  j = yLeg; j < yLegr; j++) {
        // Pixels map to a triangle of side 1 with its apex at y = ROOT075 on the top row; rows
        // past three quarters of the block get negative y, so getH2 rejects them and they stay
        // unpainted.
        double x = getX(i -xLeg);
        double y = getY(j -yLeg);
        ccc[0] = check(getH1(x,y));
        cc2 = (float)getH2(x,y);
        ccc[2] = check(getH3(x,y));
        if(cc2 >= 0) {
          ccc[1] = check(cc2);
          if(j > maxj) maxj = j;
          if(!Globals.ps) {
            if(isRGB) g.setColor(My.meanColorRGB(chooseVar(0),chooseVar(1),chooseVar(2)));
                 else g.setColor(My.meanColorCMY(chooseVar(0),chooseVar(1),chooseVar(2)));
            g.fillRect(i,j,1,1);
          } else {
            if(isRGB) My.psAppend(PS.pixelWithColor(i,j,My.meanColorRGB(chooseVar(0),chooseVar(1),chooseVar(2))));
                 else My.psAppend(PS.pixelWithColor(i,j,My.meanColorCMY(chooseVar(0),chooseVar(1),chooseVar(2))));
          }
        }
      }
    }
    www  = dd(8); // halbe Kantenlaenge der Schaltflaechen
    www2 = 2*www;
    r9  = new Rectangle(xLeg + dd(45) - www, yLeg + dd(43) - www, www2, www2);
    r13 = new Rectangle(xLeg + dd(45) - www, yLeg + dd(70) - www, www2, www2);
    r12 = new Rectangle(xLeg + dd(23) - www, yLeg + dd(30) - www, www2, www2);
    r23 = new Rectangle(xLeg + dd(67) - www, yLeg + dd(30) - www, www2, www2);
    int xll = idd(fm.stringWidth("(1)"))/2;
    int ytt = idd(fm.getHeight());
    setColor(g,Color.black);
    int yBot = yLeg + idd(maxj-yLeg) + ytt - 1;
    drawString(g,"(1)",xLeg-xll,yBot);
    xll = idd(fm.stringWidth("(2)"))/2;
    drawString(g,"(2)",xLeg+45-xll,yLeg-3);
    xll = idd(fm.stringWidth("(3)"))/2;
    drawString(g,"(3)",xLeg+nSteps0-xll,yBot);

    sizeLegendRect(xLeg-dd(xll), yLeg-dd(ytt), nSteps+2*dd(xll), dd(yBot-yLeg+3+ytt) );
  }
  /**
   * colorSequence must hold 1, 2 and 3 in some order; e.g. {2,3,1} gives ddd = {2,0,1}, so channel
   * 0 takes ccc[0], the weight of corner (3).
   */
  void initChooseVar(int colorSequence[]) {
    for(int i=0; i<3; i++) {
      ddd[colorSequence[i]-1] = i; // invertierte Reihenfolge
    }
  }
  double chooseVar(int which) {
    switch(ddd[which]) {
      case 0: return ccc[2];
      case 1: return ccc[1];
      case 2: return ccc[0];
    }
    return 0;
  }
  /**
   * Codes are 9 for the centre box and 12, 13 or 23 for the others; 0 means no box was hit.
   */
  public int getBoxOfmouseReleasedAt(int x, int y) {
    if(r9.contains(x,y))  return 9;
    if(r13.contains(x,y)) return 13;
    if(r12.contains(x,y)) return 12;
    if(r23.contains(x,y)) return 23;
    return 0;
  }
  public String getMsgOfMouseMovedAt(int x, int y) {
    if(r13.contains(x,y) || r12.contains(x,y) || r23.contains(x,y)) return My.getText("swap colors");
    if(r9.contains(x,y))  return My.getText("RGB <> CYM");
    return "";
  }

  /**
   * Returns the perpendicular distance to the left edge line y = √3·x, since dy equals √3·dx; the
   * corner (1, 0) gives √3/2, about 0.866.
   */
  double getH1(double x, double y) {
    dy  = ROOT3 * x - y;
    dx  = x - y/ROOT3;
    h  = (dx * dy) / Math.sqrt(dx*dx + dy*dy);
    return h;
  }
  /**
   * Returns -1 for points outside the left or right edge; inside it scales the height above the
   * base so the apex gives 1, and points below the base come out negative.
   */
  double getH2(double x, double y) {
    if (y > ROOT3 * x) return -1;
    if (y > ROOT3 * (1.0 - x)) return -1;
    return y/ROOT075;
  }
  double getH3(double x, double y) {
    return getH1(1.0-x, y);
  }
  double getX(int x) {
    return x/breite;
  }
  double getY(int y) {
    return ROOT075 - y/hoehe;
  }
  double check(double d) {
    if (d < 0.0) return 0.0;
    if (d > 1.0) return 1.0;
    return d;
  }

}
