import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The applet: reads the parameters, creates the geometries, names and themes, and joins them with
 * the map canvas, the controls and the message field.
 */
public class MAPresso extends Applet implements ItemListener {

   static final String version = "1.0";

   Daten daten;
   Theme theme;
   /**
    * The file names of geometry 1..5, which are also their names in Geometrien.
    */
   String[] geoNames = new String[Default.hiNumGeo];
   Namen namen;
   MapCanvas map;
   Panel controls = new Panel(new FlowLayout(FlowLayout.LEFT));
   TextField msgField = new TextField();
   Choice themeChoice = new Choice();
   /**
    * The datasets of the current theme; the map shows those selected.
    */
   List dataList = new List(4, true);
   Checkbox tipBox;

   public void init() {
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
      My.setTranslator(ResourceBundle.getBundle(Globals.bundlename, Globals.locale));

      setLayout(new BorderLayout());
      msgField.setEditable(false);
      Log.setField(msgField);
      map = new MapCanvas(this);
      controls.add(themeChoice);
      controls.add(dataList);
      if (AHparam.getParameter("tipWindowMenu", Default.tipWindowMenu) == 1) {
         tipBox = new Checkbox(My.getText("tip window"));
         controls.add(tipBox);
      }
      themeChoice.addItemListener(this);
      dataList.addItemListener(this);
      add(controls, BorderLayout.NORTH);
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

   void load() {
      int nobs = AHparam.getParameter("nobs", Default.nobs);
      Globals.setNobs(nobs);
      Globals.setNobsStat(AHparam.getParameter("nobsstat", nobs));
      double[] nobsPart = AHparam.getNumbers("nobspart", new double[] {nobs});
      double[] weightPart = AHparam.getNumbers("weightpart", new double[0]);
      int[] parts = new int[nobsPart.length];
      double[] weights = new double[nobsPart.length];
      for (int i = 0; i < parts.length; i++) {
         parts[i] = (int)nobsPart[i];
         weights[i] = i < weightPart.length ? weightPart[i] : 1.0;
      }
      Globals.setParts(parts, weights);
      double[] box = AHparam.getNumbers("minmaxbox", new double[] {-1, -1, -1, -1});
      Globals.setMinMaxBox(new FRectangle(box[0], box[1], box[2], box[3]));
      ColorBrewer.init();

      Globals.setGeometrien(new Geometrien());
      int ngeos = 0;
      for (int i = 1; i <= Default.hiNumGeo; i++) {
         String fn = AHparam.getParameter(i == 1 ? "geo" : "geo" + i, (String)null);
         if (fn != null) {
            geoNames[i-1] = fn;
            Globals.geometrien.create(My.makeURL(Globals.documentBase, fn), fn);
            ngeos = i;
         }
      }
      if (geoNames[0] == null) {
         Log.error(101);
         return;
      }
      Globals.setNgeos(ngeos);
      String names = AHparam.getParameter("names", (String)null);
      namen = new Namen(names == null ? null : My.makeURL(Globals.documentBase, names));
      Globals.geometrien.setLabels(namen);

      daten = new Daten();
      for (int j = 0; j < daten.themeOrder.length; j++) {
         String name = daten.getNameOfTheme(daten.themeOrder[j] + 1);
         if (name != null) themeChoice.add(name);
      }
      themeChoice.select(daten.getNameOf1stTheme());
      showTheme(daten.getNameOf1stTheme());
   }

   public void itemStateChanged(ItemEvent e) {
      if (e.getSource() == themeChoice) showTheme(themeChoice.getSelectedItem());
      else if (e.getSource() == dataList) showDatasets();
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
      return tipBox != null && tipBox.getState();
   }

   /**
    * Geometry number n (1..5), loaded on first use.
    */
   Geometrie getGeometrie(int n) {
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
