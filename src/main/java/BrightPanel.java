/*
 * Vertical brightness slider for one hue and saturation: a 10×150 gradient strip with a black
 * triangular marker to its right. setCurrentColor takes hue and saturation from a colour and moves
 * the marker, while paint builds and caches the gradient and marker images. Dragging or releasing
 * sets lum to pos/height and posts an Event carrying the resulting colour to the parent.
 */
import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;

public class BrightPanel extends Panel
{
  Image bim;
  // marker triangle, shared by all panels
  public static Image mim;
  Graphics bg;
  Color color;
  int height = 150;
  int width = 10;
  int mdim = 10;
  float lum = 0.5F;
  float[] HSL = new float[3];
  float delta = (float)(1.0/height);
  int step = 1;
  int pos = 0;
  boolean redraw = true;
  boolean mouseDown, draggable;
 
  public BrightPanel()
  {
      setSize(width + mdim, height);
  }
  
  public BrightPanel(Color c)
  {
      this();
      color = c;
      setCurrentColor(color, true);
      setSize(width + mdim, height);
  }

  public void setCurrentColor(Color c, boolean flag)
  {
    int r, g, b;

    r = c.getRed();
    g = c.getGreen();
    b = c.getBlue();
    HSL = Color.RGBtoHSB(r, g, b, null);
    // With flag true the panel keeps its own brightness and adopts only hue and saturation;
    // otherwise it takes the colour's brightness too.
    if (flag)
      HSL[2] = lum;
    else
      lum = HSL[2];
    pos = (int)(height*HSL[2]);
    // Clearing bim makes the next paint rebuild the gradient for the new hue and saturation.
    bim = null;
    repaint();
  }

  public Color getCurrentColor()
  {
    return Color.getHSBColor(HSL[0], HSL[1], lum);
  }

  public void paint(Graphics g)
  {
    super.paint(g);
    
    if (mim == null)
    {
        mim = createImage(mdim, mdim);
        Graphics g1 = mim.getGraphics();
        int[] xp = new int[3];
        int[] yp = new int[3];
        xp[0] = 0; 
        xp[1] = mdim; 
        xp[2] = mdim; 
        yp[0] = mdim/2;
        yp[1] = 0;
        yp[2] = mdim; 
        g1.setColor(Color.black);
        g1.fillPolygon(xp, yp, 3);
    }
     
    if (bim == null)
    {
       bim = createImage(width, height);
       bg = bim.getGraphics();
       for (int i = 0; i < height/step; i++)
       {
          // Row i gets brightness i/150, so the top is black and the bottom nearly white; a
          // brightness of 0.5 puts the marker at 75.
          bg.setColor(Color.getHSBColor(HSL[0], HSL[1], delta*i*step));  
          bg.fillRect(0, i*step, width, step);
       }
       bg.dispose();
    }
    g.drawImage(bim, 0, 0, this);
    // The triangle's tip sits at mid-height of its image, so drawing it at pos-mdim/2 centres the
    // tip on pos.
    g.drawImage(mim, width, pos-mdim/2, this);
  }

  public boolean mouseUp(Event evt, int x, int y)
  {
    if (x <= width+mdim)
    {
      // a release above or below the panel keeps the marker at its end, as a drag does
      pos = Math.max(0, Math.min(height, y));
      lum = delta*pos;
      Event e = new Event(this, 0, getCurrentColor());
      getParent().postEvent(e);
      repaint(width, 0, width+mdim, height);
    } 
    mouseDown = false;
    draggable = false;
    return true;
  }

  public boolean mouseDown(Event evt, int x, int y)
  {
    mouseDown = true;
    // Only a press on the marker column within five pixels of pos arms dragging.
    if (x >= width && y >= pos-mdim/2 && y <= pos+mdim/2)
      draggable = true;
    return false;
  }

  public boolean mouseDrag(Event evt, int x, int y)
  {
    if (mouseDown && draggable)
    {
      if (y > height)
      {
        pos = height;
        lum = 1;
      }
      else if (y <= 0)
      {
        pos = 0;
        lum = 0;
      }
      else
      {
        pos = y;
        lum = delta*pos;
      }
      repaint(width, 0, width+mdim, height);
 
      Event e = new Event(this, 0, getCurrentColor());
      getParent().postEvent(e);
    } 
    return true;
  }

  public float getLum()
  {
    return lum;
  }
}
