import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;

/**
 * store circle as tupel of FPoint (center) and its double radius<p>
 * store int pixel values of same circle<p>
 * methods: transform(pan), paint
 *
 *
 */
class CircleUmriss extends GebietsUmriss implements Cloneable	{

   /**
    * The radius is kept as double for area and clone, and as float for the transformer's float
    * overload.
    */
   float fRadius;
   double radius;
   int iRadius;
   int iRadius2;
   boolean labelSet;
   boolean labeltoshow;
   String label2;
   Transformer tt;

   /**
	 * creates a circle from its center and radius in world coordinates
    *
	 */
   public CircleUmriss(FPoint f, double r) {
      fCenter = new FPoint(f.x, f.y);
      setRadius(r);
      labelSet = false;
   }

   /**
	 * checks if point x,y is inside circle<p>
	 * @param x x koord
	 * @param y y koord
	 * @return true/false in circle<p>
	 */
   public boolean contains(int x, int y) {
      // Cheap bounding-square tests reject most points before the squared distance check.
      if (Math.abs(y - center.y) > iRadius) return false;
      if (Math.abs(x - center.x) > iRadius) return false;
      if ( (x-center.x)*(x-center.x) + (y-center.y)*(y-center.y) > iRadius2) return false;
      return true;
   }

   public void setRadius(double r) {
      radius=r;
      fRadius=(float)r;
      area = Math.PI * radius * radius;
      perimeter = 2*Math.PI * radius;
      fBox = new FRectangle(fCenter.x-r, fCenter.y-r, fCenter.x+r,fCenter.y+r);
   }

   public double getRadius() {
      return radius;
   }

   public void prepareLabel(String label, FontMetrics fm) {
      if (fm==null) return;
      labeltoshow=false;
      label2=null;
      if (label == null) return;
      // The label must fit inside the diameter less a 2-pixel margin; it is shortened from the end
      // until it fits, otherwise no label is shown.
      int dm2 =(2*iRadius) -2;
      for (int i=label.length(); i > 0; i--) {
         int width = stringW(label, i, fm);
         if (fm.stringWidth(label.substring(0,i))+2 <= dm2) {
            label2 = label.substring(0,i);
            labelPosition=new Point(center.x +1- width/2, center.y + fm.getHeight()/2-1);
            labeltoshow=true;
            break;
         }
      }
      labelSet=true;
   }

   //width of the first nchars characters plus margin
   int stringW(String s, int nchars, FontMetrics fm) {
      if (s.length()<nchars) return 9999;
      return fm.stringWidth(s.substring(0,nchars))+2;
   }

   public void resetLabel() {
      labelSet=false;
   }


   public void transform(Transformer t) {
      tt = t; //refer transformer for label calc
      center = new Point(t.transformx( fCenter.x), t.transformy( fCenter.y));
      iRadius = Math.round(t.transform(fRadius));
      iRadius2=iRadius*iRadius;
   }

   public void drawLabel(Graphics g, Color fillColor, String label, FontMetrics fm) {
      if (!labelSet) prepareLabel(label, fm);
      // Channel sum above 382, about half of 765, counts as a light fill and gets black text.
      if (fillColor.getRed()+fillColor.getGreen()+fillColor.getBlue() > 382) g.setColor(Color.black);
      else g.setColor(Color.white);
      if (label2!=null) g.drawString(label2, labelPosition.x, labelPosition.y);
   }

   public void paint(Graphics g, Color fillColor0, Color borderColor, FontMetrics fm) {
      // If transform has never run, tt is also null here.
      if (center==null) transform(tt);  //still null -> transform was not yet called. do it now.
      int xlinks, yoben, dm;
      xlinks=center.x-iRadius;
      yoben =center.y-iRadius;
      dm=2*iRadius;
      //draw circle content
      Color fillColor=fillColor0;
      if (fillColor!=null) {
         g.setColor(fillColor);
         g.fillOval(xlinks,yoben,dm,dm);
      }
      // Without a fill colour the border is still drawn, two shades darker than dark grey.
      if (fillColor==null ) fillColor=Color.darkGray;
      //draw circle border
         Color c = fillColor.darker();
         c=c.darker();
         g.setColor(c);
         g.drawOval(xlinks,yoben,dm,dm);        
   }

   public String paintPS(Color fillColor, Color borderColor, int oben) {
	   return PS.fillCircle(center.x,center.y,iRadius,fillColor, borderColor);
   }
   
   public Object clone() {
      // The clone carries only centre and radius; pixel values and label state are recomputed on
      // the next transform and label call.
      return new CircleUmriss(fCenter, radius);
   }

   public String toString(){
      return center.x+"/"+center.y+"_"+iRadius+" /// "+fCenter.x+"/"+fCenter.y+"_"+radius;
   }

}
