/*
 * Models one map region as a list of outlines, either circles or polygons, built in steps. A
 * constructor puts the first outline in part. addFPoint fills it, newPart stores it and starts
 * another, and endPart stores the last one. Until endPart has run, parts is empty, so methods that
 * read the first part throw. Regions with several polygon parts also need doOnePoly before paint,
 * clone or transform, since those use toDraw. The cached box, center and fCenter are derived from
 * the stored parts.
 */
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.util.Vector;

class Gebiet implements Cloneable {
    public boolean fixed;
    public int typ;
    public int id;
    public int nr;
    public String label;
    FRectangle fBox;
    Point center;
    FPoint fCenter;
    /**
     * Running point count: the polygon constructor sets it, addFPoint and newPart add to it, and
     * doOnePoly uses it as the size of toDraw.
     */
    public int npoints;
    
    public Vector parts = new Vector();
    public GebietsUmriss part;
    
    PolygonUmriss toDraw;

    public void print() {}
      
    public Gebiet(FPoint f, double r) {
        center = null;
        fBox = null;
        part = new CircleUmriss(f, r);
    }
    
    public Gebiet(int npoints) {
        this.npoints = npoints;
        center = null;
        fBox = null;
        part = new PolygonUmriss(npoints);
    }
    
    /**
     * Sets the first part's center, not this region's cached fCenter.
     */
    public void setfCenter(FPoint p) {
        ((GebietsUmriss)parts.firstElement()).setfCenter(p);   
    }
    
    /**
     * The first call runs area(), which points fCenter at the largest part's center, then replaces
     * it with the first part's center and caches that. A later area() or transform switches it
     * back to the largest part's center.
     */
    public FPoint getFCenter() {
        if (fCenter == null) {
            fCenter = new FPoint();
            area();
            fCenter = ((GebietsUmriss)parts.firstElement()).getFCenter();   
        }
        return fCenter;
    }

    public void setLabel(String label) {
        this.label = label;        
    }
    
    public void resetLabel() {
    	for (int i = 0; i < parts.size(); i++) {
    		((CircleUmriss)parts.elementAt(i)).resetLabel();
    		}
    }
    
    /**
     * Only the first part is resized, and it must be a CircleUmriss.
     */
    public void setRadius(double r) {
        ((CircleUmriss)parts.elementAt(0)).setRadius(r); 
    }
    
    public double getRadius() {
        return ((CircleUmriss)parts.elementAt(0)).getRadius(); 
    }
    
    /**
     * The outline being built must be a polygon, and it is not in parts until newPart or endPart.
     */
    public void addFPoint(float x, float y) {
        npoints++;
        ((PolygonUmriss)part).addFPoint(x, y);
    }
    
    /**
     * Union of all part boxes, computed once and cached until boxReset.
     */
    public FRectangle box() {
        if (fBox == null) {
            fBox = new FRectangle();
            for (int i = 0; i < parts.size(); i++) {
                fBox.checkRectangle(((GebietsUmriss)(parts.elementAt(i))).box());
            } 
        }
        return fBox;
    }
     
    public void boxReset() {
        fBox = null;    
    }
    
    /**
     * Object.clone copies fields shallowly, so part, fBox, center and fCenter still refer to the
     * source's objects. Only the parts list, each part in it and, for several parts, toDraw are
     * duplicated.
     */
    public Object clone() {
        try {
            Gebiet c = (Gebiet)super.clone();
            Vector pp = (Vector)parts.clone();
            GebietsUmriss gu;
            for (int i = 0; i < parts.size(); i++) {
                if (pp.elementAt(i) instanceof CircleUmriss) {
                    gu = (CircleUmriss)(((CircleUmriss)pp.elementAt(i)).clone());
                    }
                else {
        		    gu = (PolygonUmriss)(((PolygonUmriss)pp.elementAt(i)).clone());
        		    }
                pp.setElementAt(gu, i);
            }
            c.parts = pp;
            if (parts.size() > 1) c.toDraw = (PolygonUmriss)(toDraw.clone());
            return c;
        } catch(CloneNotSupportedException e) {
            return null;
        }
    }
    
    public void endPart() {
        parts.addElement(part);
    }
    
    public void newPart(int npts) {
        npoints += npts;
        parts.addElement(part);
        part = new PolygonUmriss(npts);
    }

    /**
     * Joins all parts into one polygon for filling: each later part is entered from the first
     * part's first point and led back to it. Example: parts a0 a1 a2 and b0 b1 give a0 a1 a2 a0 b0
     * b1 a0.
     */
    public void doOnePoly() {
        float fx0 = 0;
        float fy0 = 0;
        toDraw = new PolygonUmriss(npoints);
        boolean first = true;
        PolygonUmriss p;
        for (int i = 0; i < parts.size(); i++) {
            p = (PolygonUmriss)(parts.elementAt(i));
            if (first) {
                fx0 = p.fxpoints[0];
                fy0 = p.fypoints[0];
                first = false;
            }
            else {
                toDraw.addFPoint(fx0, fy0);            
            }
            for (int j = 0; j < p.nFpoints; j++) {
                toDraw.addFPoint(p.fxpoints[j], p.fypoints[j]);
            }
            if (i > 0) toDraw.addFPoint(fx0, fy0);
        }
    }
    
    public boolean inside(int x, int y) {
        for (int i = 0; i < parts.size(); i++) {
            if (((GebietsUmriss)(parts.elementAt(i))).contains(x, y)) return true;
        }
        return false;
    }

    public void paint(Graphics g, Color fillcolor, Color bordercolor, 
                      Color labelcolor, FontMetrics fm, double ignore) {
        paint(g, fillcolor, bordercolor, labelcolor, fm);
    }
    
    public void paint(Graphics g, Color fillcolor, Color bordercolor, 
                      Color labelcolor, FontMetrics fm) {
        paint(g, fillcolor, bordercolor, fm);
        // Labels are drawn only for circle regions.
        if (parts.firstElement() instanceof PolygonUmriss) return;
    	drawLabel(g, labelcolor, fm);
    }
    
    /**
     * Several polygon parts are filled through the merged toDraw, while borders are drawn part by
     * part.
     */
    public void paint(Graphics g, Color fillcolor, Color bordercolor, FontMetrics fm) {
        if (parts.firstElement() instanceof PolygonUmriss) {
            if (parts.size() == 1) {
                ((PolygonUmriss)parts.firstElement()).paintF(g, fillcolor);
                ((PolygonUmriss)parts.firstElement()).paintB(g, bordercolor);
            }
            else {
                toDraw.paintF(g, fillcolor);
                for (int i = 0; i < parts.size(); i++) {
       			    ((PolygonUmriss)parts.elementAt(i)).paintB(g, bordercolor);
       			}
   			}
        }
        else {
            for (int i = 0; i < parts.size(); i++) {
                ((CircleUmriss)parts.elementAt(i)).paint(g, fillcolor, bordercolor, fm);
            }
        }
    }
    
    public void drawLabel(Graphics g, Color fillcolor, FontMetrics fm) {
    	if (parts.firstElement() instanceof PolygonUmriss) return;
        for (int i = 0; i < parts.size(); i++) {
            ((CircleUmriss)parts.elementAt(i)).drawLabel(g, fillcolor, label, fm);
    		}
    }
    
    /**
     * Concatenates each part's PostScript text after a leading space.
     */
    public String paintPS(Color fillcolor, Color bordercolor, int oben) {
        String res = " ";
        for (int i = 0; i < parts.size(); i++) {
            GebietsUmriss p = (GebietsUmriss)(parts.elementAt(i));
            if (p instanceof PolygonUmriss) {
                res += ((PolygonUmriss)p).paintPS(fillcolor, bordercolor, oben) ;
            }
            else if (p instanceof CircleUmriss) {
                res += ((CircleUmriss)p).paintPS(fillcolor, bordercolor, oben) ;
            }
        }
        return res;
    }
    
    /**
     * Sums absolute part areas, so a negative signed area still counts, and points center and
     * fCenter at the largest part. Example: areas -30, 50 and 10 give 90, with the second part's
     * centers. Because fmax starts at Double.MIN_VALUE, zero-area parts never set the centers.
     */
    public double area() {
        double f = 0;
        double ff;
        double fmax = Double.MIN_VALUE;
        for (int i = 0; i < parts.size(); i++) {
            ff = ((GebietsUmriss)(parts.elementAt(i))).area();
            if (ff < 0.0f) ff = -ff;
            f += ff;
            if (ff > fmax) {
                center = ((GebietsUmriss)(parts.elementAt(i))).getCenter();
                fCenter =((GebietsUmriss)(parts.elementAt(i))).getFCenter();
                fmax = ff;
            }
        }
        return f;
    }

    public Point getCenter() {
        if (center == null) area();
        return center;
    }
    
    /**
     * area() runs after the parts move so the cached centers follow them. The cached box is not
     * reset here.
     */
    public void transform(Transformer t) {
        for (int i = 0; i < parts.size(); i++) {
            ((GebietsUmriss)(parts.elementAt(i))).transform(t);
        }
        area();
        if (parts.size() > 1) toDraw.transform(t);
    }
    
}
