import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Panel;

/**
 * A colour swatch: a Panel that shows its background colour inside a thin border. It stays a
 * plain Panel without listeners, so its clicks travel on to the colour panels that hold it.
 */
public class BorderPanel extends Panel {

  public void paint(Graphics g) {
    Dimension d = getSize();
    g.setColor(Color.black);
    // The rectangle is one pixel smaller than the panel, so its right and bottom edges stay inside
    // it.
    g.drawRect(0, 0, d.width-1, d.height-1);
  }
}
