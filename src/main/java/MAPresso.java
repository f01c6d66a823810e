import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.TextField;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The applet: reads the parameters, creates the geometries, names and themes, and joins them with
 * the map canvas, the controls and the message field.
 */
public class MAPresso extends Applet {

   static final String version = "1.0";

   Daten daten;
   Theme theme;
   /**
    * The file names of geometry 1..5, which are also their names in Geometrien.
    */
   String[] geoNames = new String[Default.hiNumGeo];
   MapCanvas map;
   Panel controls = new Panel(new FlowLayout(FlowLayout.LEFT));
   TextField msgField = new TextField();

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
      map = new MapCanvas();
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
      Globals.geometrien.setLabels(
         new Namen(names == null ? null : My.makeURL(Globals.documentBase, names)));

      daten = new Daten();
      showTheme(daten.getNameOf1stTheme());
   }

   /**
    * Makes the theme current and shows its first geometry with its first dataset.
    */
   void showTheme(String name) {
      daten.setCurrentTheme(name);
      theme = daten.getCurrentTheme();
      String[] names = theme.getAllNames();
      map.setGeometrie(getGeometrie(daten.getFirstGeoOfcurrentTheme()));
      map.setDatensatz(theme.getDataset(names[0]));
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
