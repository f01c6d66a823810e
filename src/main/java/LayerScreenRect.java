import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Layer-Object containing a Rectangle of pixels and mothods to paint it.
 */

public class LayerScreenRect extends Layer
{
  Rectangle rect; 

/**
 * The constructor sets the Rectangle and the 
 * Rectangle fill and border color values from the Background layer
 * @param cFill The Rectangle fill color
 * @param cBord The Rectangle border line color
 */
  public LayerScreenRect(Rectangle r, Color cFill, Color cBord)
   {
    super();
    rect=r;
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
 * Paints the Rectangle in screen coordinates
 * @param g  the graphics
 * @param trans  the Transformer (not used)
 */
 public void paint(Graphics g, Transformer trans)
   {
   // The rectangle is already in pixels, so the Transformer is ignored and map zoom or shift does
   // not move it.
   if (fillColor!=null)
      {
	   g.setColor(fillColor);
	   g.fillRect(rect.x, rect.y, rect.width, rect.height);
      }
   if (borderColor!=null) 
      {
      g.setColor(borderColor);
      g.drawRect(rect.x, rect.y, rect.width, rect.height);
      }
    
   }
      

/**
 * Paints the Rectangle to postscript in screen coordinates
 * @param trans  the Transformer (not used)
 */
  public void paintPS(Transformer trans)
    {
    // Uses the same pixel coordinates as paint.
    if (fillColor!=null)
       {
	    My.psAppend(PS.setColor(fillColor));
      My.psAppend(PS.fillRect(rect.x, rect.y, rect.width, rect.height));
      }
    if (borderColor!=null) 
      {
      My.psAppend(PS.setColor(borderColor));
      My.psAppend(PS.drawRect(rect.x, rect.y, rect.width, rect.height));
      }
   }

  public String toString()
    {
    return getClass().getName()+":: "+rect;
    } 
   }
