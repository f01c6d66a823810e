/**
 * Axis-aligned float box used both as a bounding box and as a viewport. Its bounds grow as points
 * or boxes are fed to checkPoint and checkRectangle. pan, zoomOut and notOutside move or resize
 * the box; pan and zoomOut also set zoomed. checkMinMax swaps bounds back to min not above max
 * where a method needs it.
 */
public class FRectangle implements Cloneable {
  public float xmin, ymin, xmax, ymax;
  public boolean zoomed;
  
  public FRectangle() { reset(); }
  public FRectangle(float x, float y) {
    this(x, y, x, y); }
  public FRectangle(FPoint p) {
    this(p.x, p.y, p.x, p.y); }
  public FRectangle(FPoint p1, FPoint p2) {
    this(p1);
    checkPoint(p2); }
  public FRectangle(FRectangle p) {
    // Copies through checkPoint, so the copy matches the source only when the source's minima do
    // not exceed its maxima.
    this(p.xmin, p.ymin); checkPoint(p.xmax, p.ymax); }

  public FRectangle(double xmi, double ymi, double xma, double yma) {
    this((float) xmi, (float) ymi, (float) xma, (float) yma); }

  public FRectangle(float xmi, float ymi, float xma, float yma) {
    xmin = xmi;
    ymin = ymi;
    xmax = xma;
    ymax = yma;
    zoomed = false;
  }

  public Object clone() {
    return new FRectangle(xmin, ymin, xmax, ymax);  }

  public void checkPoint (float x, float y) {
    if (x < xmin) xmin = x;
    if (y < ymin) ymin = y;
    if (x > xmax) xmax = x;
    if (y > ymax) ymax = y;
  }

  public void checkPoint (FPoint f) { checkPoint(f.x, f.y); }

  public void reset() {
    // Empty box: any first point above -1e9 lowers both minima and raises both maxima.
    xmin = Float.MAX_VALUE;
    ymin = Float.MAX_VALUE;
    xmax = (float)-1e9;
    ymax = (float)-1e9;
  }

  /**
   * Takes the union of the two boxes, then restores min-before-max order.
   */
  public void checkRectangle (FRectangle r) {
    if (r.xmin < xmin) xmin = r.xmin;
    if (r.ymin < ymin) ymin = r.ymin;
    if (r.xmax > xmax) xmax = r.xmax;
    if (r.ymax > ymax) ymax = r.ymax;
    checkMinMax();
  }

  public void pan(FPoint from, FPoint to) {
    // The box moves by from minus to; from (5,0) to (8,0) moves it 3 to the left.
    float dx = from.x-to.x;
    float dy = from.y-to.y;
    xmin+=dx; xmax+=dx; ymin+=dy; ymax+=dy;
    zoomed = true;
  }

  public void zoomOut(double factor, FPoint p) {
    // The new box is centred on p with the old width and height times factor; factor 2 on a box 10
    // wide gives a width of 20.
    float f = (float) factor;
    float dx = f*(xmax-xmin)/2;
    float dy = f*(ymax-ymin)/2;
    xmin = p.x-dx; xmax = p.x+dx; ymin = p.y-dy; ymax = p.y+dy;
    zoomed = true;
  }

  public String toString() {
    return "FRectangle[xmin="+xmin+",ymin="+ymin+",xmax="+xmax+",ymax="+ymax+"]";
  }

  public void notOutside(FRectangle rectmin) {
    checkMinMax();
    // todo: ev. checkPoint?
    float dx = xmax - xmin;
    float dy = ymax - ymin;
    if (xmin < rectmin.xmin) 
      {xmin = rectmin.xmin; xmax = xmin + dx;}
    if (xmax > rectmin.xmax) 
      {xmax = rectmin.xmax; xmin = xmax - dx;}
    if (ymin < rectmin.ymin) 
      {ymin = rectmin.ymin; ymax = ymin + dy;}
    if (ymax > rectmin.ymax) 
      {ymax = rectmin.ymax; ymin = ymax - dy;}
    if (xmin < rectmin.xmin) xmin = rectmin.xmin;
    if (xmin < rectmin.xmin) xmin = rectmin.xmin;
    if (ymin < rectmin.ymin) ymin = rectmin.ymin;
    if (xmax > rectmin.xmax) xmax = rectmin.xmax;
    if (ymax > rectmin.ymax) ymax = rectmin.ymax;
  }

  void checkMinMax() {
    float tmp;
    if (xmin > xmax) {
      tmp = xmin;
      xmin = xmax;
      xmax = tmp;
    }
    if (ymin > ymax) {
      tmp = ymin;
      ymin = ymax;
      ymax = tmp;
    }
  }

}
