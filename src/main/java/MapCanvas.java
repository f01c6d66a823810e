import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * The map: paints the current geometry in the colours of the current datasets, the layers and the
 * legend, and takes the mouse: region info under the pointer, clicks on the legend.
 */
class MapCanvas extends Canvas implements MouseListener, MouseMotionListener {

   MAPresso applet;
   Geometrie geometrie;
   /**
    * The datasets shown; datensatz is the first of them.
    */
   Datensatz[] datasets;
   Datensatz datensatz;
   Legend legend;
   int xleg, yleg, xmap, ymap;
   double fleg;
   int boxw, boxh, dybox;
   Font font = new Font("SansSerif", Font.PLAIN, 11);
   Image buffer;
   TipWindowMouseAdapter tips;
   /**
    * The region under the pointer: -1 none, -2 not known (over the legend or outside).
    */
   int region = -2;

   public MapCanvas(MAPresso applet) {
      this.applet = applet;
      xleg = AHparam.getParameter("xleg", Default.xleg);
      yleg = AHparam.getParameter("yleg", Default.yleg);
      fleg = AHparam.getParameter("fleg", Default.fleg);
      xmap = AHparam.getParameter("xmap", Default.xmap);
      ymap = AHparam.getParameter("ymap", Default.ymap);
      boxw = AHparam.getParameter("boxw", Default.boxw);
      boxh = AHparam.getParameter("boxh", Default.boxh);
      dybox = AHparam.getParameter("dybox", Default.dybox);
      addMouseListener(this);
      addMouseMotionListener(this);
   }

   void setGeometrie(Geometrie g) {
      geometrie = g;
      repaint();
   }

   /**
    * Nominal data (type n or painted with mtyp 3) get their nominal colours and a NominalLegend,
    * the others a ChoroLegend.
    */
   void setDatasets(Datensatz[] d) {
      datasets = d;
      datensatz = d[0];
      if (datensatz.isNominal() || datensatz.maler.getMtyp() == 3) {
         // a painter that is nominal already keeps its scheme with the names
         if (datensatz.maler.getMtyp() != 3) datensatz.maler.setMtyp(3);
         NominalLegend nl = new NominalLegend(xleg, yleg, fleg, this);
         nl.setBoxSize(boxw, boxh, dybox);
         legend = nl;
      } else {
         legend = new ChoroLegend(xleg, yleg, fleg, this);
      }
      legend.setDataset(datensatz);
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
      // absolute and hybrid data on polygons are shown as densities
      if (geometrie.isPoly() && !datensatz.densitySet) datensatz.doDensity(geometrie);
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

   /**
    * The legend takes the pointer over its box and in the strip left of the map, where a click
    * below a nominal legend's boxes recolours the categories that no parameter named.
    */
   boolean overLegend(int x, int y) {
      return legend != null && (legend.getLegRect().contains(x, y) || x < mapRect().x);
   }

   /**
    * Over the legend its hint, over a region its name and values (also in a tip window when that
    * option is on), elsewhere nothing.
    */
   public void mouseMoved(MouseEvent e) {
      if (Globals.fatalError != null || geometrie == null || !geometrie.transformed) return;
      int x = e.getX(), y = e.getY();
      if (overLegend(x, y)) {
         if (legend instanceof ChoroLegend) Log.showMsg(((ChoroLegend)legend).getMsgOfMouseMovedAt(x, y));
         else if (legend instanceof NominalLegend) Log.showMsg(((NominalLegend)legend).getMsgOfMouseMovedAt(x, y));
         region = -2;
         return;
      }
      int i = geometrie.getGebietsnummer(x, y);
      if (i == region) return;
      region = i;
      String msg = i < 0 ? "" : applet.regionInfo(i);
      if (i < 0) Log.clearMsg();
      else Log.showMsg(msg);
      if (applet.tipsOn()) {
         if (tips == null) tips = new TipWindowMouseAdapter(My.getFrame());
         tips.showTip(e.getXOnScreen(), e.getYOnScreen(), msg);
      }
   }

   public void mouseExited(MouseEvent e) {
      region = -2;
      if (tips != null) tips.mouseExited(e);
   }

   /**
    * A click on the legend changes a colour, the histogram or the digits; map and legend repaint.
    */
   public void mouseReleased(MouseEvent e) {
      if (Globals.fatalError != null) return;
      int x = e.getX(), y = e.getY();
      if (overLegend(x, y)) {
         if (legend instanceof ChoroLegend) ((ChoroLegend)legend).mouseReleasedAt(x, y);
         else if (legend instanceof NominalLegend) ((NominalLegend)legend).mouseReleasedAt(x, y);
         repaint();
      }
   }

   public void mouseDragged(MouseEvent e) { }
   public void mousePressed(MouseEvent e) { }
   public void mouseClicked(MouseEvent e) { }
   public void mouseEntered(MouseEvent e) { }
}
