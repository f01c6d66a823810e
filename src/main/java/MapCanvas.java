import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.util.Vector;

/**
 * The map: paints the current geometry in the colours of the current datasets, the layers and the
 * legend, and takes the mouse: region info under the pointer, clicks on the legend, the zoom
 * tools. Its views show the theme's geometry, circles at the regions' centres, or a cartogram.
 */
class MapCanvas extends Canvas implements MouseListener, MouseMotionListener {

   /**
    * The view and tool numbers are the item indexes of viewChoice and toolChoice.
    */
   static final int MAP = 0, CIRCLES = 1, CARTOGRAM = 2;
   static final int SELECT = 0, ZOOM_IN = 1, ZOOM_OUT = 2, PAN = 3;

   MAPresso applet;
   /**
    * The theme's geometry, and what the view draws: the same, its circles or its cartogram. A
    * geometry of circles or points is drawn as circles in every view.
    */
   Geometrie base, geometrie;
   int view = MAP;
   /**
    * The background first, then the frame of a fixed start box and the overlays.
    */
   Vector layers;
   /**
    * The dataset the circle radii were made for.
    */
   Datensatz circlesFor;
   int tool = SELECT;
   Point pressed, dragged;
   boolean withLabels;
   /**
    * With bitri, two datasets give a bivariate map (corners of the BiPainter: bottom left, bottom
    * right, top left, top right), three a trivariate one (variable k takes the colour channel
    * sequence[k] - 1; RGB or CMY).
    */
   boolean bitri;
   Color[] corners;
   BiPainter biPainter;
   int[] sequence;
   boolean isRGB;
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
      withLabels = AHparam.getParameter("withLabels", Default.withLabels) == 1;
      bitri = AHparam.getParameter("bitri", Default.bitri) == 1;
      addMouseListener(this);
      addMouseMotionListener(this);
   }

   /**
    * A new theme geometry drops the cartogram of the old one.
    */
   void setGeometrie(Geometrie g) {
      // Only a different geometry drops the cartogram; choosing the same one again keeps it.
      if (g != base) Globals.geometrien.ht.remove(My.getText("$lac"));
      base = g;
      setView(view);
   }

   void setView(int v) {
      view = v;
      // Geometries that are not polygons show themselves in every view.
      geometrie = base;
      if (base.isPoly() && view == CIRCLES) {
         String name = base.name + " (" + My.getText("centers") + ")";
         // The centres geometry is made once per polygon geometry and then reused.
         if (Globals.geometrien.getGeometrie(name) == null) Globals.geometrien.circleFromPolygon(base.name);
         geometrie = Globals.geometrien.getGeometrie(name);
      } else if (base.isPoly() && view == CARTOGRAM) {
         geometrie = Globals.geometrien.doCartoClone(base.name);
      }
      // The new geometry needs its own radii, and its first frame holds the circles whole.
      circlesFor = null;
      repaint();
   }

   /**
    * Scales all circles; after a zoom they keep their share of the map.
    */
   void circleFactor(double f) {
      if (!geometrie.isCircle()) return;
      geometrie.circleFactor(f);
      repaint();
   }

   /**
    * One step of the cartogram: the areas move towards the values (those of the weight variable
    * where the dataset has one), and the overlays move with them.
    */
   void cartogramStep() {
      // Outside a cartogram of ready polygons, a step does nothing.
      if (view != CARTOGRAM || !geometrie.isPoly() || !geometrie.isReady()) return;
      Datensatz d = weightVariable();
      if (d == null) d = datensatz;
      Dougenik dougenik = new Dougenik();
      dougenik.setDesired(d.wert);
      double[] area = new double[Globals.nobs], cx = new double[Globals.nobs], cy = new double[Globals.nobs];
      // Areas and centres come from the shapes as they are now, so each step continues the
      // previous one.
      for (int i = 0; i < Globals.nobs; i++) {
         area[i] = geometrie.gebiet[i].area();
         cx[i] = geometrie.gebiet[i].getFCenter().x;
         cy[i] = geometrie.gebiet[i].getFCenter().y;
      }
      dougenik.initCarto(area, cx, cy);
      geometrie.setDougenik(dougenik);
      // The geometry itself is moved through a temporary LayerPoly.
      new LayerPoly(geometrie, null, null, "").doDougenik(dougenik);
      for (int i = 0; i < layers.size(); i++) {
         Layer l = (Layer)layers.elementAt(i);
         // Circle overlays do not take part in the cartogram.
         if (!(l instanceof LayerPoly && ((LayerPoly)l).geometrie.isCircle())) l.doDougenik(dougenik);
      }
      // The view is fitted again to the moved shapes.
      geometrie.resetTransformation();
      repaint();
   }

   /**
    * Back to the untouched geometry and overlays; the next cartogram starts from a fresh clone.
    */
   void rewind() {
      Globals.geometrien.ht.remove(My.getText("$lac"));
      // The overlays are rebuilt from the parameters, since the steps moved them.
      layers = applet.makeLayers();
      setView(view);
   }

   Datensatz weightVariable() {
      return datensatz.weightVar == null ? null : applet.theme.getDataset(datensatz.weightVar);
   }

   /**
    * Back to the whole map (or the fixed start box).
    */
   void resetZoom() {
      geometrie.resetTransformation();
      // As after a zoom or pan in mouseReleased.
      if (geometrie.isCircle()) geometrie.modifyCircles();
      repaint();
   }

   /**
    * Two or three datasets (with bitri) get a QuadrLegend or a TriLegend; nominal data (type n or
    * painted with mtyp 3) their nominal colours and a NominalLegend, the others a ChoroLegend.
    */
   void setDatasets(Datensatz[] d) {
      datasets = d;
      datensatz = d[0];
      if (bitri && d.length == 2) {
         // a nominal scheme has no bright or dark colour: its painter's ramp scheme gives them
         ColorScheme s1 = d[0].maler.colors instanceof ColorSchemeNominal ? d[0].maler.colors1 : d[0].maler.colors;
         ColorScheme s2 = d[1].maler.colors instanceof ColorSchemeNominal ? d[1].maler.colors1 : d[1].maler.colors;
         Color dark1 = s1.getDark(), dark2 = s2.getDark();
         // Bottom left is the first scheme's bright colour; bottom right and top left are the two
         // dark colours; top right is the mean of the darks.
         corners = new Color[] {s1.getBright(), dark1, dark2, My.meanColorRGB(dark1, dark2)};
         legend = new QuadrLegend(xleg, yleg, fleg, this);
         newBiPainter();
      } else if (bitri && d.length == 3) {
         // At first, variable k takes channel k + 1, in RGB.
         sequence = new int[] {1, 2, 3};
         isRGB = true;
         TriLegend tl = new TriLegend(xleg, yleg, fleg, this);
         tl.initPaint(isRGB, sequence);
         legend = tl;
      } else if (datensatz.isNominal() || datensatz.maler.getMtyp() == 3) {
         // a painter that is nominal already keeps its scheme with the names
         if (datensatz.maler.getMtyp() != 3) datensatz.maler.setMtyp(3);
         NominalLegend nl = new NominalLegend(xleg, yleg, fleg, this);
         nl.setBoxSize(boxw, boxh, dybox);
         legend = nl;
      } else {
         legend = new ChoroLegend(xleg, yleg, fleg, this);
      }
      // Bivariate and trivariate legends also receive only the first dataset.
      legend.setDataset(datensatz);
      repaint();
   }

   void newBiPainter() {
      biPainter = new BiPainter(corners[0], corners[1], corners[2], corners[3]);
      ((QuadrLegend)legend).initPaint(biPainter);
   }

   /**
    * The colour of region i: from the first dataset, or mixed from two or three.
    */
   Color color(int i) {
      if (legend instanceof QuadrLegend)
         return biPainter.getColor(datasets[0].getTvColor(i), datasets[1].getTvColor(i));
      if (legend instanceof TriLegend) {
         double[] c = new double[3];
         // sequence holds 1..3, so subtracting 1 gives the channel index. With {2, 1, 3}, dataset
         // 0 takes channel 1.
         for (int k = 0; k < 3; k++) c[sequence[k] - 1] = datasets[k].getTvColor(i);
         return isRGB ? My.meanColorRGB(c[0], c[1], c[2]) : My.meanColorCMY(c[0], c[1], c[2]);
      }
      return datensatz.getColor(i);
   }

   /**
    * The map lies right of a strip for the legend.
    */
   Rectangle mapRect() {
      Dimension d = getSize();
      // Example: xmap 10 and fleg 1 give a strip of 190 pixels. The map then keeps 5 pixels on the
      // right and 5 below, and starts 5 below ymap.
      int strip = xmap + (int)Math.round(180*fleg);
      return new Rectangle(strip, ymap + 5, d.width - strip - 5, d.height - ymap - 10);
   }

   /**
    * Fits the geometry into the map's rectangle when it is new or the canvas was resized.
    */
   void fit(Geometrie g) {
      Rectangle r = mapRect();
      // A repaint at the same size keeps the current zoom and pan.
      if (!g.isReady() || !r.equals(g.screenRect)) {
         g.setScreenRect(r);
         g.resetTransformation();
      }
   }

   public void update(Graphics g) {
      Dimension d = getSize();
      // The buffer is remade only when the size changes. paint covers the whole canvas with the
      // background, so update need not clear it.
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
      // After a fatal error, only its text is shown.
      if (Globals.fatalError != null) {
         g.setColor(Color.white);
         g.fillRect(0, 0, d.width, d.height);
         g.setColor(Color.red);
         g.drawString(Globals.fatalError, 10, 20);
         return;
      }
      // Nothing is drawn until a geometry and a dataset exist and the canvas has been laid out.
      if (geometrie == null || datensatz == null || !geometrie.ok || d.width <= 0) return;
      // absolute and hybrid data on polygons are shown as densities
      if (geometrie.isPoly() && !datensatz.densitySet) datensatz.doDensity(geometrie);
      ColorScheme colors = datensatz.maler.colors;
      LayerScreenRect background = (LayerScreenRect)layers.elementAt(0);
      background.rect = new Rectangle(0, 0, d.width, d.height);
      // The background follows the scheme of the first dataset on every paint.
      background.fillColor = colors.getBackgroundColor();
      fit(geometrie);
      // another view may have moved these regions on screen
      geometrie.transform();
      // The circles are rebuilt when the dataset changes. The weight variable sizes them; without
      // one, an absolute or hybrid dataset sizes them itself.
      if (geometrie.isCircle() && circlesFor != datensatz) {
         Datensatz w = weightVariable();
         if (w == null && datensatz.isAbsoluteOrHybrid()) w = datensatz;
         boolean first = circlesFor == null;
         geometrie.initCircles(w);
         circlesFor = datensatz;
         // the first frame of a view holds the circles whole
         if (first) geometrie.resetTransformation();
      }
      Rectangle r = mapRect();
      Graphics mg = g.create();
      mg.clipRect(r.x, r.y, r.width, r.height);
      for (int l = 0; l < layers.size(); l++) {
         ((Layer)layers.elementAt(l)).paint(l == 0 ? g : mg, geometrie.t);
         if (l == 0) paintRegions(mg, colors.getBorderColor());
      }
      // The zoom rectangle shows only while a zoom in is being dragged.
      if (pressed != null && dragged != null && tool == ZOOM_IN) {
         mg.setColor(colors.getTextColor());
         mg.drawRect(Math.min(pressed.x, dragged.x), Math.min(pressed.y, dragged.y),
                     Math.abs(dragged.x - pressed.x), Math.abs(dragged.y - pressed.y));
      }
      mg.dispose();
      // The legend is placed again on every paint, because its size depends on the dataset and its
      // numbers.
      placeLegend(g);
      legend.paint(g);
   }

   /**
    * Circles go largest first, so that small ones stay visible, over the polygons they come from;
    * the pointer finds them smallest first.
    */
   void paintRegions(Graphics g, Color border) {
      FontMetrics fm = withLabels ? getFontMetrics(font) : null;
      // Under circles of a derived geometry, the polygons they come from are drawn in fill0.
      if (geometrie.isCircle() && base != geometrie)
         new LayerPoly(base, Default.fill0, border, "").paint(g, geometrie.t);
      int[] order = paintOrder();
      for (int k = 0; k < order.length; k++) {
         Color c = color(order[k]);
         geometrie.gebiet[order[k]].paint(g, c, border, c, fm);
      }
   }

   /**
    * The regions in the order they are painted: circles largest first.
    */
   int[] paintOrder() {
      int[] order = new int[Globals.nobs];
      for (int i = 0; i < Globals.nobs; i++) order[i] = i;
      if (!geometrie.isCircle()) return order;
      int[] serie = new int[Globals.nobs];
      int[] size = new int[Globals.nobs];
      for (int i = 0; i < Globals.nobs; i++)
         size[i] = (int)Math.abs(Math.round(1000.0 * geometrie.gebiet[i].getRadius()));
      My.sort2(size, serie);
      geometrie.setSort(serie);
      // serie lists the regions by growing size, so reading it backwards paints the largest first.
      for (int k = 0; k < Globals.nobs; k++) order[k] = serie[Globals.nobs - 1 - k];
      return order;
   }

   /**
    * The map and its legend as Encapsulated PostScript, as they were painted last. The prolog
    * stays outside My.psGet, whose compaction of "3.0 " would change the header's version.
    */
   String eps(String title) {
      Dimension d = getSize();
      My.psInit();
      // Globals.ps must be reset afterwards, or later screen paints of the legend would also write
      // PostScript.
      Globals.setPS(true);
      PS.setDim(d.height);
      Color border = datensatz.maler.colors.getBorderColor();
      int[] order = paintOrder();
      for (int l = 0; l < layers.size(); l++) {
         ((Layer)layers.elementAt(l)).paintPS(geometrie.t);
         // As on screen, the regions follow the background and lie under the overlays.
         if (l > 0) continue;
         for (int k = 0; k < order.length; k++)
            My.psAppend(geometrie.gebiet[order[k]].paintPS(color(order[k]), border, d.height));
      }
      // the legend writes PostScript while Globals.ps is set; its Graphics stays unused
      My.psAppend(PS.setFont("SansSerif", 10));
      legend.paint(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics());
      My.psAppend(PS.endPS());
      Globals.setPS(false);
      return PS.startPS(MAPresso.version, title, 0, 0, d.width, d.height) + My.psGet();
   }

   /**
    * Moves the legend so that its box, numbers included, starts at xleg, yleg: a first paint
    * without visible output measures it.
    */
   void placeLegend(Graphics g) {
      legend.move(xleg, yleg);
      Graphics sg = g.create();
      // The empty clip lets this paint measure the legend without showing anything.
      sg.clipRect(0, 0, 0, 0);
      legend.paint(sg);
      sg.dispose();
      Rectangle r = legend.getLegRect();
      // Example: xleg 10, and the box measured at x 4 after moving to 10, gives a move to 16,
      // which puts the box at 10.
      legend.move(2*xleg - r.x, 2*yleg - r.y);
   }

   /**
    * The legend takes the pointer over its box and in the strip left of the map, where a click
    * below a nominal legend's boxes recolours the categories that no parameter named.
    */
   boolean overLegend(int x, int y) {
      // The whole strip left of the map counts as legend, even outside the box.
      return legend != null && (legend.getLegRect().contains(x, y) || x < mapRect().x);
   }

   /**
    * Over the legend its hint, over a region its name and values (also in a tip window when that
    * option is on), elsewhere nothing.
    */
   public void mouseMoved(MouseEvent e) {
      // The pointer is ignored until the geometry has been transformed by a paint.
      if (Globals.fatalError != null || geometrie == null || !geometrie.transformed) return;
      int x = e.getX(), y = e.getY();
      if (overLegend(x, y)) {
         if (legend instanceof ChoroLegend) Log.showMsg(((ChoroLegend)legend).getMsgOfMouseMovedAt(x, y));
         else if (legend instanceof NominalLegend) Log.showMsg(((NominalLegend)legend).getMsgOfMouseMovedAt(x, y));
         else if (legend instanceof QuadrLegend) Log.showMsg(((QuadrLegend)legend).getMsgOfMouseMovedAt(x, y));
         else if (legend instanceof TriLegend) Log.showMsg(((TriLegend)legend).getMsgOfMouseMovedAt(x, y));
         // -2 matches no region, so the next region reached always updates the message.
         region = -2;
         return;
      }
      int i = geometrie.getGebietsnummer(x, y);
      // Moving within the same region leaves the message and tip as they are.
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
      if (Globals.fatalError != null || geometrie == null || !geometrie.transformed) return;
      Point p = e.getPoint();
      Point from = pressed;
      pressed = null;
      dragged = null;
      // No press means it fell on the legend, so the release goes to the legend. A press on the
      // map with the select tool only repaints.
      if (from == null) {
         if (legend instanceof ChoroLegend) ((ChoroLegend)legend).mouseReleasedAt(p.x, p.y);
         else if (legend instanceof NominalLegend) ((NominalLegend)legend).mouseReleasedAt(p.x, p.y);
         else if (legend instanceof QuadrLegend) quadrClicked(((QuadrLegend)legend).getBoxOfmouseReleasedAt(p.x, p.y));
         else if (legend instanceof TriLegend) triClicked(((TriLegend)legend).getBoxOfmouseReleasedAt(p.x, p.y));
      } else if (tool == ZOOM_IN && Math.abs(p.x - from.x) > 2 && Math.abs(p.y - from.y) > 2) {
         geometrie.zoomIn(from, p);
      } else if (tool == ZOOM_OUT) {
         // Zooms out by a factor of 2 around the release point.
         geometrie.zoomOut(2, p.x, p.y);
      } else if (tool == PAN) {
         geometrie.pan(from, p);
      }
      // Circles are fitted again after every zoom or pan.
      if (from != null && tool != SELECT && geometrie.isCircle()) geometrie.modifyCircles();
      repaint();
   }

   /**
    * A corner box (1..4) opens the colour dialog for that corner; the centre box (9) swaps the
    * colours of the two variables.
    */
   void quadrClicked(int box) {
      if (box >= 1 && box <= 4) {
         ColorDialog cd = new ColorDialog(new Frame(), corners[box - 1], datensatz.maler.colors);
         // On cancel the corner keeps its colour.
         if (cd.isOK) corners[box - 1] = cd.color;
      } else if (box == 9) {
         Color c = corners[1];
         corners[1] = corners[2];
         corners[2] = c;
      }
      newBiPainter();
   }

   /**
    * Box 9 toggles RGB and CMY; boxes 12, 13 and 23 swap the two variables they name.
    */
   void triClicked(int box) {
      // Box 12 names variables 1 and 2, which are indexes 0 and 1.
      if (box == 9) isRGB = !isRGB;
      else if (box == 12) swap(0, 1);
      else if (box == 13) swap(0, 2);
      else if (box == 23) swap(1, 2);
      ((TriLegend)legend).initPaint(isRGB, sequence);
   }

   void swap(int i, int j) {
      int s = sequence[i];
      sequence[i] = sequence[j];
      sequence[j] = s;
   }

   /**
    * A press on the map starts a zoom or pan; on the legend, the release goes to the legend.
    */
   public void mousePressed(MouseEvent e) {
      if (!overLegend(e.getX(), e.getY())) pressed = e.getPoint();
   }

   public void mouseDragged(MouseEvent e) {
      if (pressed == null) return;
      dragged = e.getPoint();
      // Only zoom in draws while dragging; a pan moves the map on release.
      if (tool == ZOOM_IN) repaint();
   }

   public void mouseClicked(MouseEvent e) { }
   public void mouseEntered(MouseEvent e) { }
}
