/*
 * Base for one outline of a region: a java.awt.Polygon that also stores its center, area and box,
 * which the getters return as stored.
 */
import java.awt.Point;
import java.awt.Polygon;

public abstract class GebietsUmriss extends Polygon implements Cloneable {

	Point center;
	FPoint fCenter;
	double area;
	double perimeter;
	FRectangle fBox;
	Point labelPosition;

	public Point getCenter() {
		return center;
	}
	
	public FPoint getFCenter() {
		return fCenter;
	}
	
	public void setfCenter(FPoint p) {
		fCenter = p;   
	}
	
	public double area() {
		return area;
	}

	public FRectangle box() {
    	return fBox;
    	}

	abstract public void transform(Transformer t);
	
}
