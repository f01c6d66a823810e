import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Layer-Object containing a Rectangle and mothods to paint it.
 */

public class LayerRect extends Layer
{
  Rectangle rect; 
  FRectangle fRect;
  int ixmin;
  int ixmax;
  int iymin;
  int iymax;

/**
 * The constructor sets the FRectangle and the 
 * Rectangle fill and border color values from the Background layer
 * @param cFill The Rectangle fill color
 * @param cBord The Rectangle border line color
 */
  public LayerRect(FRectangle fr, Color cFill, Color cBord)
   {
    super();
    fRect=fr;
    fillColor=cFill;
    borderColor=cBord;
   }
       
/**
 * Stores the Dougenik transformation; 
 * the rectangle itself is not transformed
 * @param dougenik   Dougenik transformation
 */
	
  public void  doDougenik(Dougenik dougenik)
   {
    this.dougenik=dougenik;
	}      
       
 
       
/**
 * Paints the Rectangle using the Transformer
 * @param g  the graphics
 * @param trans  the Transformer
 */
 public void paint(Graphics g, Transformer trans)
   {
    // Pixel bounds are recomputed each paint so they follow the current Transformer.
    prepare(trans);
    if (fillColor!=null)
	  {
	   g.setColor(fillColor);
	   // Screen y grows downward, so ymax maps to the top edge and iymin-iymax is the height.
	   g.fillRect(ixmin, iymax, ixmax-ixmin, iymin-iymax);
     }
    if (borderColor!=null) 
      {
      g.setColor(borderColor);
      g.drawRect(ixmin, iymax, ixmax-ixmin, iymin-iymax);
      }
   }
/**
 * Paints the Rectangle to postscript using the Transformer
 * @param trans  the Transformer
 */
  public void paintPS(Transformer trans)
    {
    prepare(trans);
    if (fillColor!=null)
       {
	   My.psAppend(PS.setColor(fillColor));
       My.psAppend(PS.fillRect(ixmin, iymax, ixmax-ixmin, iymin-iymax));
       }
    if (borderColor!=null) 
      {
	  My.psAppend(PS.setColor(borderColor));
      My.psAppend(PS.drawRect(ixmin, iymax, ixmax-ixmin, iymin-iymax));
      }
    }

/**
 * Creates the Rectangle to be painted using the Transformer
 * @param trans  the Transformer
 */	
  void prepare(Transformer trans)
    {
    ixmin = trans.transformx(fRect.xmin);
    ixmax = trans.transformx(fRect.xmax);
    iymin = trans.transformy(fRect.ymin);
    iymax = trans.transformy(fRect.ymax);
    rect= new Rectangle(ixmin, iymax, ixmax-ixmin, iymin-iymax);
    }
	
  public String toString()
    {
	// rect stays null until the first paint or paintPS.
	return getClass().getName()+":: "+rect;
    } 
   }
