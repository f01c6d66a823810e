import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.List;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The applet: reads the parameters, creates the geometries, names and themes, and joins them with
 * the map canvas, the controls and the message field.
 */
public class MAPresso extends Applet implements ItemListener, ActionListener {

   /**
    * Written into the EPS header by MapCanvas.eps.
    */
   static final String version = "1.0";

   Daten daten;
   Theme theme;
   /**
    * The file names of geometry 1..5, which are also their names in Geometrien.
    */
   String[] geoNames = new String[Default.hiNumGeo];
   Namen namen;
   MapCanvas map;
   /**
    * Theme and datasets on the left, the other controls in rows beside them.
    */
   Panel selection = new Panel(new FlowLayout(FlowLayout.LEFT));
   Panel controls = new Panel(new FlowLayout(FlowLayout.LEFT));
   TextField msgField = new TextField();
   Choice themeChoice = new Choice();
   /**
    * The datasets of the current theme; the map shows those selected.
    */
   List dataList = new List(5, true);
   Checkbox tipBox;
   /**
    * map, circles, cartogram (MapCanvas.MAP...), and the tools select, zoom in, zoom out, pan.
    */
   Choice viewChoice = new Choice();
   Choice toolChoice = new Choice();
   Button plusButton, minusButton, stepButton, rewindButton, resetButton;
   /**
    * Statistics always; EPS, parameters and geometry output as EPSMenu, writeParamMenu and
    * psctMenu say.
    */
   Button statButton, epsButton, paramButton, geoButton;
   ParamDialog dialog;
   /**
    * The spatial filter (parameters filter and filterweights), and the values each dataset had
    * before its first filter step.
    */
   Filter filter;
   Topo topo;
   Button filterButton, unfilterButton;
   Hashtable original = new Hashtable();

   public void init() {
      // The applet is registered before any parameter is read, since AHparam reads through
      // Globals.getApplet.
      Log.init(this);
      My.setApplet(this);
      Globals.setApplet(this);
      Globals.setDocumentBase(getDocumentBase());
      Log.setLogLevel(AHparam.getParameter("loglevel", Default.loglevel));
      String language = AHparam.getParameter("language", (String)null);
      if (language == null) Globals.setLocale(Locale.getDefault());
      else Globals.setLocale(new Locale(language,
               AHparam.getParameter("country", Locale.getDefault().getCountry())));
      Globals.bundlename = "Texte";
      // The bundle must be in place before the first My.getText, which labels every control below.
      My.setTranslator(ResourceBundle.getBundle(Globals.bundlename, Globals.locale));

      setLayout(new BorderLayout());
      msgField.setEditable(false);
      // Log gets the field before load, so loading errors show in it.
      Log.setField(msgField);
      map = new MapCanvas(this);
      selection.add(themeChoice);
      selection.add(dataList);
      if (AHparam.getParameter("tipWindowMenu", Default.tipWindowMenu) == 1) {
         tipBox = new Checkbox(My.getText("tip window"));
         controls.add(tipBox);
      }
      // The item order must match MapCanvas.MAP, CIRCLES and CARTOGRAM, because itemStateChanged
      // passes the selected index.
      viewChoice.add(My.getText("map"));
      viewChoice.add(My.getText("circles"));
      viewChoice.add(My.getText("cartogram"));
      // The item order must match SELECT, ZOOM_IN, ZOOM_OUT and PAN in MapCanvas.
      toolChoice.add(My.getText("select"));
      toolChoice.add(My.getText("zoom in"));
      toolChoice.add(My.getText("zoom out"));
      toolChoice.add(My.getText("pan"));
      controls.add(viewChoice);
      plusButton = addButton("+", 1);
      minusButton = addButton("-", 1);
      stepButton = addButton("step", 1);
      rewindButton = addButton("rewind", 1);
      controls.add(toolChoice);
      resetButton = addButton("reset", 1);
      statButton = addButton("statistics", 1);
      // A button that is not shown still exists; it is never added and so never fires.
      epsButton = addButton("EPS", AHparam.getParameter("EPSMenu", Default.EPSMenu));
      paramButton = addButton("parameters", AHparam.getParameter("writeParamMenu", Default.writeParamMenu));
      geoButton = addButton("write geometry", AHparam.getParameter("psctMenu", Default.psctMenu));
      // The filter buttons appear only when a filter file is named.
      int withFilter = AHparam.getParameter("filter", (String)null) == null ? 0 : 1;
      filterButton = addButton("filter", withFilter);
      unfilterButton = addButton("rewind filter", withFilter);
      themeChoice.addItemListener(this);
      dataList.addItemListener(this);
      viewChoice.addItemListener(this);
      toolChoice.addItemListener(this);
      Panel top = new Panel(new BorderLayout());
      top.add(selection, BorderLayout.WEST);
      top.add(controls, BorderLayout.CENTER);
      add(top, BorderLayout.NORTH);
      add(map, BorderLayout.CENTER);
      add(msgField, BorderLayout.SOUTH);
      try {
         load();
      } catch (RuntimeException e) {
         // A file that cannot be read has reported its error already; what fails after it is
         // only its consequence.
         if (Globals.fatalError == null) Log.error("init", e);
         else e.printStackTrace();
      }
   }

   /**
    * A button that this applet answers, shown when shown is 1.
    */
   Button addButton(String text, int shown) {
      Button b = new Button(My.getText(text));
      b.addActionListener(this);
      if (shown == 1) controls.add(b);
      return b;
   }

   void load() {
      int nobs = AHparam.getParameter("nobs", Default.nobs);
      Globals.setNobs(nobs);
      // nobsstat defaults to nobs.
      Globals.setNobsStat(AHparam.getParameter("nobsstat", nobs));
      // By default there is one part holding all nobs. Example: nobspart "10,5" with weightpart
      // "2" gives parts {10, 5} and weights {2, 1}.
      double[] nobsPart = AHparam.getNumbers("nobspart", new double[] {nobs});
      double[] weightPart = AHparam.getNumbers("weightpart", new double[0]);
      int[] parts = new int[nobsPart.length];
      double[] weights = new double[nobsPart.length];
      for (int i = 0; i < parts.length; i++) {
         // Fractions are cut off.
         parts[i] = (int)nobsPart[i];
         weights[i] = i < weightPart.length ? weightPart[i] : 1.0;
      }
      Globals.setParts(parts, weights);
      // The list must hold at least four numbers; any further ones are ignored.
      double[] box = AHparam.getNumbers("minmaxbox", new double[] {-1, -1, -1, -1});
      Globals.setMinMaxBox(new FRectangle(box[0], box[1], box[2], box[3]));
      ColorBrewer.init();

      Globals.setGeometrien(new Geometrien());
      int ngeos = 0;
      for (int i = 1; i <= Default.hiNumGeo; i++) {
         // Geometry 1 is read from "geo", the others from "geo2", "geo3" and so on. ngeos becomes
         // the highest number given, gaps included.
         String fn = AHparam.getParameter(i == 1 ? "geo" : "geo" + i, (String)null);
         if (fn != null) {
            geoNames[i-1] = fn;
            Globals.geometrien.create(My.makeURL(Globals.documentBase, fn), fn);
            ngeos = i;
         }
      }
      // Without the first geometry nothing else is loaded.
      if (geoNames[0] == null) {
         Log.error(101);
         return;
      }
      Globals.setNgeos(ngeos);
      String names = AHparam.getParameter("names", (String)null);
      namen = new Namen(names == null ? null : My.makeURL(Globals.documentBase, names));
      Globals.geometrien.setLabels(namen);
      map.layers = makeLayers();
      String fn = AHparam.getParameter("filter", (String)null);
      if (fn != null) {
         filter = new Filter(My.makeURL(Globals.documentBase, fn),
            My.makeURL(Globals.documentBase, AHparam.getParameter("filterweights", (String)null)));
         topo = new Topo();
         filter.liesFilter(topo);
      }

      daten = new Daten();
      // getNameOfTheme counts from 1, while themeOrder counts from 0. Themes without a name are
      // left out.
      for (int j = 0; j < daten.themeOrder.length; j++) {
         String name = daten.getNameOfTheme(daten.themeOrder[j] + 1);
         if (name != null) themeChoice.add(name);
      }
      themeChoice.select(daten.getNameOf1stTheme());
      showTheme(daten.getNameOf1stTheme());
   }

   /**
    * The background in the scheme's colour (set when painting), the frame of a fixed start box,
    * and the overlays layer1..layer5 ("file,fill,border,thickness"; colours #rrggbb or none).
    */
   Vector makeLayers() {
      Vector layers = new Vector();
      // Layer 0 must be the background: the canvas resets its rectangle and colour on every paint
      // and paints it without the map clip.
      layers.addElement(new LayerScreenRect(new Rectangle(), null, null));
      if (Globals.fixedBox) layers.addElement(new LayerRect(Globals.minmaxbox, null, Color.black));
      for (int i = 1; i <= Default.hiNumGeo; i++) {
         String value = AHparam.getParameter("layer" + i, (String)null);
         if (value == null) continue;
         StringTokenizer st = new StringTokenizer(value, ",");
         // A missing fill or border means none, and a missing thickness is empty. Example:
         // "f,none,#0000ff" gives no fill, a blue border and thickness "".
         String fn = st.nextToken().trim();
         Color fill = layerColor("layer" + i, st);
         Color border = layerColor("layer" + i, st);
         String thickness = st.hasMoreTokens() ? st.nextToken().trim() : "";
         Globals.geometrien.create(My.makeURL(Globals.documentBase, fn), fn, true);
         layers.addElement(new LayerPoly(Globals.geometrien.getGeometrie(fn), fill, border, thickness));
      }
      return layers;
   }

   static Color layerColor(String name, StringTokenizer st) {
      String c = st.hasMoreTokens() ? st.nextToken().trim() : "none";
      // A bad colour warns and gives null, which means none.
      return c.equalsIgnoreCase("none") ? null : AHparam.toColor(name, c, null);
   }

   public void itemStateChanged(ItemEvent e) {
      if (e.getSource() == themeChoice) showTheme(themeChoice.getSelectedItem());
      else if (e.getSource() == dataList) showDatasets();
      else if (e.getSource() == viewChoice) map.setView(viewChoice.getSelectedIndex());
      else if (e.getSource() == toolChoice) map.tool = toolChoice.getSelectedIndex();
   }

   public void actionPerformed(ActionEvent e) {
      // 1.25 and 0.8 are reciprocal, so "+" then "-" restores the size.
      if (e.getSource() == plusButton) map.circleFactor(1.25);
      else if (e.getSource() == minusButton) map.circleFactor(0.8);
      else if (e.getSource() == stepButton) map.cartogramStep();
      else if (e.getSource() == rewindButton) map.rewind();
      else if (e.getSource() == resetButton) map.resetZoom();
      else if (e.getSource() == statButton) {
         String[] names = dataList.getSelectedItems();
         dialog = new ParamDialog(My.getFrame(), My.getText("statistics"));
         theme.statistics(names, names.length, dialog);
         dialog.setVisible(true);
      } else if (e.getSource() == epsButton) {
         showText("EPS", map.eps(theme.getName() + ": " + map.datensatz.name));
      } else if (e.getSource() == paramButton) {
         Maler m = map.datensatz.maler;
         showText(My.getText("parameters"), m.toString() + m.colors.toString());
      } else if (e.getSource() == geoButton) {
         map.geometrie.writeGeo();
      } else if (e.getSource() == filterButton) {
         filterStep(map.datensatz);
      } else if (e.getSource() == unfilterButton) {
         // remove, not get: a second rewind does nothing, and the next filter step saves the
         // values again.
         double[] w = (double[])original.remove(map.datensatz);
         if (w != null) newValues(map.datensatz, w);
      }
   }

   /**
    * Each area's value becomes the weighted mean of its own value (weight Filter.weight[i]) and
    * its neighbours' (their Topo weight, times factorOut of the area, times Filter.weight[j]).
    * Missing values take no part, and a missing value stays missing.
    */
   void filterStep(Datensatz d) {
      // Only the first step saves a copy, so a rewind returns to the unfiltered values however
      // many steps were taken.
      if (original.get(d) == null) original.put(d, d.wert.clone());
      double[] w = new double[Globals.nobs];
      for (int i = 0; i < Globals.nobs; i++) {
         // w starts from the current value, so a missing value stays NaN.
         w[i] = d.wert[i];
         if (Double.isNaN(w[i])) continue;
         Topo.ArealUnit unit = topo.gebiet[i];
         // Sums read d.wert, never w, so every area in one step uses the values from before the
         // step, whatever the loop order.
         double sum = filter.weight[i] * d.wert[i];
         double weights = filter.weight[i];
         for (int n = 0; n < unit.neighbours; n++) {
            int j = unit.neighbour[n];
            if (Double.isNaN(d.wert[j])) continue;
            double f = unit.weight[n] * unit.factorOut * filter.weight[j];
            sum += f * d.wert[j];
            weights += f;
         }
         // Example: own value 10 with weight 1, and one neighbour 20 with f = 0.5, give (10 +
         // 0.5*20) / 1.5 = 13.33.
         w[i] = sum / weights;
      }
      newValues(d, w);
   }

   /**
    * New values: the statistics, densities and circles follow them.
    */
   void newValues(Datensatz d, double[] w) {
      d.updateValues(w);
      // paint recomputes densities when densitySet is false, and rebuilds the circles when
      // circlesFor is null.
      d.densitySet = false;
      d.setClasses();
      map.circlesFor = null;
      map.repaint();
   }

   void showText(String title, String text) {
      dialog = new ParamDialog(My.getFrame(), title);
      dialog.datenwerte.setText(text);
      dialog.setVisible(true);
   }

   /**
    * Makes the theme current, lists its datasets but the hidden ones, and shows its first
    * geometry with its first dataset.
    */
   void showTheme(String name) {
      daten.setCurrentTheme(name);
      theme = daten.getCurrentTheme();
      String[] names = theme.getAllNames();
      dataList.removeAll();
      for (int i = 0; i < names.length; i++)
         if (!theme.getDataset(names[i]).hidden) dataList.add(names[i]);
      dataList.select(0);
      map.setGeometrie(getGeometrie(daten.getFirstGeoOfcurrentTheme()));
      showDatasets();
   }

   void showDatasets() {
      String[] names = dataList.getSelectedItems();
      // With nothing selected, the map keeps its previous datasets.
      if (names.length == 0) return;
      Datensatz[] d = new Datensatz[names.length];
      for (int i = 0; i < names.length; i++) d[i] = theme.getDataset(names[i]);
      map.setDatasets(d);
   }

   /**
    * The region's name and the values of the datasets shown, with their units.
    */
   String regionInfo(int i) {
      StringBuffer s = new StringBuffer(namen.gibName(i));
      String[] names = dataList.getSelectedItems();
      String[] values = theme.getValues(names, i);
      String[][] units = theme.getTypeUnit(names, i);
      for (int j = 0; j < names.length; j++)
         s.append(j == 0 ? ": " : "; ").append(names[j]).append(' ').append(values[j])
          .append(' ').append(units[j][1]);
      return s.toString();
   }

   boolean tipsOn() {
      // tipBox is null unless tipWindowMenu is 1.
      return tipBox != null && tipBox.getState();
   }

   /**
    * Geometry number n (1..5), loaded on first use.
    */
   Geometrie getGeometrie(int n) {
      // n counts from 1.
      return Globals.geometrien.getGeometrie(geoNames[n-1]);
   }

   public void start() {
      My.setFrame();
   }

   /**
    * Called by the loaders: shows how far they are in the status line.
    */
   public void progress(String s, double fraction) {
      showStatus(s);
   }

   /**
    * The canvas paints the map, and the error text after Log.error.
    */
   public void paint(Graphics g) {
      map.repaint();
   }
}
