/*
 * Holds the anchor, scale and bounding box of a map legend and offers drawing helpers that send
 * each shape to an AWT Graphics or, when Globals.ps is set, through PS into My.psAppend. Most
 * helpers scale coordinates about the anchor (xLeg, yLeg) by factLeg; the helpers ending in 2, and
 * drawRect with a Rectangle, pass coordinates unchanged. setDataset must run before
 * fillLegendBackground, which reads the background color through the dataset.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

public class Legend implements GraphObj {

	int xLeg;
	int yLeg;
	int       yyy;
	Datensatz datensatz;
	Component component;

	Rectangle legendRect;
	FontMetrics fm;
	Color textColor;
    double  factLeg;
    /**
     * Padding added on every side of the area passed to sizeLegendRect.
     */
    final int    margin = 5; // linker rand, oben, rechts, unten

	public Legend(int x, int y, double f, Component c) {
	    factLeg = f;
        move(x, y);

		component = c;

		legendRect = new Rectangle();
    }

  public void move(int x, int y) {
	   xLeg = x;
	   yLeg = y;
  }

   /**
    * Scales a point's distance from the anchor, so the anchor itself stays put: with xLeg 100 and
    * factLeg 2, x 110 becomes 100 + round(20) = 120.
    */
   int xx(int x) { 
      return xLeg + ((int) Math.round(((x-xLeg) * factLeg))); 
   }
   int yy(int y) { 
      return yLeg + ((int) Math.round(((y-yLeg) * factLeg)));
   }
   /**
    * Scales a width or height with no anchor; idd below undoes it, so with factLeg 2, dd(5) is 10
    * and idd(10) is 5.
    */
   int dd(int dxy) { 
      return (int) Math.round(dxy * factLeg); 
   }
   int idd(double dxy) { 
      return (int) Math.round(dxy / factLeg); 
   }

  public void setDataset(Datensatz d) {
	  datensatz = d;
	  // Needs datensatz.maler.colors to be set; the text color is read here and kept in textColor.
	  textColor = datensatz.maler.colors.getTextColor();
	  
  } 

  public void paint(Graphics g) {
     // Font and metrics are set only for screen output, so fm stays unset if a PostScript pass
     // comes before any screen paint.
     if (! Globals.ps) { 
	    g.setFont(new Font("SansSerif", Font.PLAIN, 11));
	    fm = component.getFontMetrics(g.getFont());
     }
  }

   void drawString(Graphics g, String str, int x, int y) { 
      if (! Globals.ps) { 
         g.drawString(str, xx(x), yy(y)); 
      } else { 
         My.psAppend(PS.drawString(str, xx(x), yy(y)));
      }
   }
   void drawString2(Graphics g, String str, int x, int y) { 
      // ohne transformation von x|y
      if (! Globals.ps) { 
         g.drawString(str, x, y); 
      } else { 
         My.psAppend(PS.drawString(str, x, y));
      }
   }
 
   void fillRect(Graphics g, int x, int y, int dx, int dy) {
      if (! Globals.ps) { 
         g.fillRect(xx(x), yy(y), dd(dx), dd(dy));
      } else { 
         My.psAppend(PS.fillRect(xx(x), yy(y), dd(dx), dd(dy)));
      }
   }

   void fillRect2(Graphics g, int x, int y, int dx, int dy) { 
      if (! Globals.ps) { 
         g.fillRect(x, y, dx, dy);
      } else { 
         My.psAppend(PS.fillRect(x, y, dx, dy));
      }
   }
   void drawRect(Graphics g, int x, int y, int dx, int dy) { 
      if (! Globals.ps) { 
         g.drawRect(xx(x), yy(y), dd(dx), dd(dy));
      } else { 
         My.psAppend(PS.drawRect(xx(x), yy(y), dd(dx), dd(dy)));
      }
   }
   void drawRect(Graphics g, Rectangle r) {
      if (! Globals.ps) { 
         g.drawRect(r.x, r.y, r.width, r.height);
      } else { 
         My.psAppend(PS.drawRect(r.x, r.y, r.width, r.height));
      }
   }
   void drawLine(Graphics g, int x1, int y1, int x2, int y2) { 
      // transformations
      if (! Globals.ps) { 
         g.drawLine(xx(x1), yy(y1), xx(x2), yy(y2));
      } else { 
         My.psAppend(PS.drawLine(xx(x1), yy(y1), xx(x2), yy(y2)));
      }
   }
   void setColor(Graphics g, Color c) { 
      if (! Globals.ps) { 
         g.setColor(c);
      } else { 
         My.psAppend(PS.setColor(c));
      }
   }
   Rectangle scaleRect(int x, int y, int dx, int dy) { 
      return new Rectangle(xx(x), yy(y), dd(dx), dd(dy));
   }

  /**
   * Draws straight to the Graphics even when Globals.ps is set, and leaves the color at black for
   * whatever is drawn next.
   */
  public void fillLegendBackground(Graphics g) {
     g.setColor(datensatz.maler.colors.getBackgroundColor());
     g.fillRect(legendRect.x, legendRect.y, 
                legendRect.width, legendRect.height);
     g.setColor(Color.black);
  }

  void sizeLegendRect(int x, int y, int dx, int dy) {
     // With x 20, y 30, dx 50, dy 40 the box becomes (15, 25, 60, 50); the values are used as
     // given, not scaled.
     legendRect.setBounds(x - margin, y - margin,
                          dx + 2*margin, dy + 2*margin);
  }

  void setBounds(Rectangle r, int x, int y, int dx, int dy) {
     r.setBounds(xx(x), yy(y), dd(dx), dd(dy));
  }
  public Rectangle getLegRect() {
      return(legendRect);
  }
}
