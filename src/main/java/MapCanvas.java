import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

/**
 * The map: paints the current geometry in the colours of the current dataset, the layers and the
 * legend, and takes the mouse.
 */
class MapCanvas extends Canvas {

   Geometrie geometrie;
   Datensatz datensatz;
   Legend legend;
   int xleg, yleg, xmap, ymap;
   double fleg;
   Font font = new Font("SansSerif", Font.PLAIN, 11);
   Image buffer;

   public MapCanvas() {
      xleg = AHparam.getParameter("xleg", Default.xleg);
      yleg = AHparam.getParameter("yleg", Default.yleg);
      fleg = AHparam.getParameter("fleg", Default.fleg);
      xmap = AHparam.getParameter("xmap", Default.xmap);
      ymap = AHparam.getParameter("ymap", Default.ymap);
   }

   void setGeometrie(Geometrie g) {
      geometrie = g;
      repaint();
   }

   void setDatensatz(Datensatz d) {
      datensatz = d;
      legend = new ChoroLegend(xleg, yleg, fleg, this);
      legend.setDataset(d);
      repaint();
   }

   /**
    * The map lies right of a strip for the legend.
    */
   Rectangle mapRect() {
      Dimension d = getSize();
      int strip = xmap + (int)Math.round(180*fleg);
      return new Rectangle(strip, ymap + 5, d.width - strip - 5, d.height - ymap - 10);
   }

   /**
    * Fits the geometry into the map's rectangle when it is new or the canvas was resized.
    */
   void fit(Geometrie g) {
      Rectangle r = mapRect();
      if (!g.isReady() || !r.equals(g.screenRect)) {
         g.setScreenRect(r);
         g.resetTransformation();
      }
   }

   public void update(Graphics g) {
      Dimension d = getSize();
      if (buffer == null || buffer.getWidth(null) != d.width || buffer.getHeight(null) != d.height)
         buffer = createImage(d.width, d.height);
      Graphics bg = buffer.getGraphics();
      paint(bg);
      bg.dispose();
      g.drawImage(buffer, 0, 0, null);
   }

   public void paint(Graphics g) {
      Dimension d = getSize();
      g.setFont(font);
      if (Globals.fatalError != null) {
         g.setColor(Color.white);
         g.fillRect(0, 0, d.width, d.height);
         g.setColor(Color.red);
         g.drawString(Globals.fatalError, 10, 20);
         return;
      }
      if (geometrie == null || datensatz == null || !geometrie.ok || d.width <= 0) return;
      ColorScheme colors = datensatz.maler.colors;
      new LayerScreenRect(new Rectangle(0, 0, d.width, d.height), colors.getBackgroundColor(), null)
         .paint(g, null);
      fit(geometrie);
      FontMetrics fm = getFontMetrics(font);
      for (int i = 0; i < Globals.nobs; i++) {
         Color c = datensatz.getColor(i);
         geometrie.gebiet[i].paint(g, c, colors.getBorderColor(), c, fm);
      }
      placeLegend(g);
      legend.paint(g);
   }

   /**
    * Moves the legend so that its box, numbers included, starts at xleg, yleg: a first paint
    * without visible output measures it.
    */
   void placeLegend(Graphics g) {
      legend.move(xleg, yleg);
      Graphics sg = g.create();
      sg.clipRect(0, 0, 0, 0);
      legend.paint(sg);
      sg.dispose();
      Rectangle r = legend.getLegRect();
      legend.move(2*xleg - r.x, 2*yleg - r.y);
   }
}
