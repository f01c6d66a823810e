import java.awt.Color;
import java.awt.Graphics;

/**
 * One ring of a region: its points in world coordinates, and after transform the screen points
 * in Polygon's own xpoints, ypoints and npoints, so that contains hit-tests the ring.
 */
class PolygonUmriss extends GebietsUmriss implements Cloneable {

   public float[] fxpoints;
   public float[] fypoints;
   public int nFpoints;
   /**
    * area, fCenter and fBox hold for the current points only while this is set.
    */
   boolean areaDone;

   /**
    * npts is the room reserved; the points themselves are added with addFPoint.
    */
   public PolygonUmriss(int npts) {
      // At least one slot, so that the doubling in addFPoint grows from a nonzero length. With
      // zero, 2*0 would leave no room.
      fxpoints = new float[Math.max(npts, 1)];
      fypoints = new float[fxpoints.length];
   }

   public void addFPoint(float x, float y) {
      if (nFpoints == fxpoints.length) {
         // Full: the capacity doubles, so n points cost about n copies in all.
         fxpoints = (float[])My.resizeArray(fxpoints, 2*nFpoints);
         fypoints = (float[])My.resizeArray(fypoints, 2*nFpoints);
      }
      fxpoints[nFpoints] = x;
      fypoints[nFpoints] = y;
      nFpoints++;
      // A new point makes the cached area, centre and box stale.
      areaDone = false;
   }

   /**
    * To be called after the points were moved in place.
    */
   public void resetArea() {
      areaDone = false;
   }

   /**
    * Signed area (shoelace, positive for counter-clockwise rings), centroid and box. Coordinates
    * are taken relative to the first point to keep precision with large world coordinates.
    */
   void doArea() {
      double x0 = fxpoints[0], y0 = fypoints[0];
      double a = 0, cx = 0, cy = 0, sx = 0, sy = 0;
      fBox = new FRectangle();
      for (int i = 0; i < nFpoints; i++) {
         // j wraps to 0, so the closing edge from the last point back to the first is counted.
         int j = (i+1) % nFpoints;
         double xi = fxpoints[i]-x0, yi = fypoints[i]-y0;
         double xj = fxpoints[j]-x0, yj = fypoints[j]-y0;
         // Cross product of the edge ends. Terms touching the first point are zero. For the unit
         // square (0,0),(1,0),(1,1),(0,1) the crosses are 0, 1, 1, 0, so a = 2, area = 1 and cx =
         // 3, giving a centre x of 3/(3*2) = 0.5.
         double cross = xi*yj - xj*yi;
         a += cross;
         cx += (xi+xj)*cross;
         cy += (yi+yj)*cross;
         sx += xi;
         sy += yi;
         fBox.checkPoint(fxpoints[i], fypoints[i]);
      }
      area = a/2;
      // A ring without area has no centroid; the mean of its points stands in.
      if (area == 0) fCenter = new FPoint((float)(x0+sx/nFpoints), (float)(y0+sy/nFpoints));
      else fCenter = new FPoint((float)(x0+cx/(3*a)), (float)(y0+cy/(3*a)));
      areaDone = true;
   }

   public double area() {
      if (!areaDone) doArea();
      return area;
   }

   public FPoint getFCenter() {
      if (!areaDone) doArea();
      return fCenter;
   }

   public FRectangle box() {
      if (!areaDone) doArea();
      return fBox;
   }

   public void transform(Transformer t) {
      // Screen arrays are only replaced when too short. Longer ones are reused and npoints says
      // how many count.
      if (xpoints.length < nFpoints) {
         xpoints = new int[nFpoints];
         ypoints = new int[nFpoints];
      }
      for (int i = 0; i < nFpoints; i++) {
         xpoints[i] = t.transformx(fxpoints[i]);
         ypoints[i] = t.transformy(fypoints[i]);
      }
      npoints = nFpoints;
      // Polygon caches its bounds; after the points were rewritten in place they must be
      // recomputed for contains and getBounds.
      invalidate();
      center = t.transform(getFCenter());
   }

   public void paintF(Graphics g, Color fill) {
      if (fill == null) return;
      g.setColor(fill);
      g.fillPolygon(this);
   }

   public void paintB(Graphics g, Color border) {
      if (border == null) return;
      g.setColor(border);
      g.drawPolygon(this);
   }

   /**
    * The screen ring for the prolog's v operator: the relative segments, last one first, their
    * count and the start point. Without a border colour the ring is only filled.
    */
   public String paintPS(Color fill, Color border, int oben) {
      StringBuffer res = new StringBuffer(PS.setColor(fill));
      // Segments are appended last first, so the one leaving the start point lies nearest the top
      // of the stack. y is negated because screen y grows downward.
      for (int i = npoints-1; i > 0; i--) {
         res.append(xpoints[i]-xpoints[i-1]).append(' ')
            .append(ypoints[i-1]-ypoints[i]).append(' ');
      }
      // oben - y turns the start point's screen y into a PostScript y, which grows upward.
      res.append(npoints-1).append(' ').append(xpoints[0]).append(' ').append(oben-ypoints[0]);
      if (border == null) res.append(" N m {rlineto} repeat closepath fill\n");
      else res.append(" v\n");
      return res.toString();
   }

   public Object clone() {
      try {
         PolygonUmriss c = (PolygonUmriss)super.clone();
         // The point arrays are copied so the clone can be moved without touching this ring.
         c.fxpoints = fxpoints.clone();
         c.fypoints = fypoints.clone();
         c.xpoints = xpoints.clone();
         c.ypoints = ypoints.clone();
         // super.clone shares fBox and fCenter with this ring. Clearing areaDone makes the clone
         // build its own.
         c.invalidate();
         c.areaDone = false;
         return c;
      } catch (CloneNotSupportedException e) {
         // Cannot happen, since the class implements Cloneable.
         return null;
      }
   }
}
