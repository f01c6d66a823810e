import java.awt.Graphics;

/**
 * An object on a graph.  A simple interface to allow an object which
 *  knows how to draw itself on a X/Y graph.
 */
public interface GraphObj {
  /**
   * Paint it.
   */
  void paint(Graphics g);
}
