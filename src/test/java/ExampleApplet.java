import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Starts the applet as javaws does: with the parameters of example/map.jnlp (some replaced or
 * removed by the test) and the project root as document base.
 */
class ExampleApplet implements AppletStub {

   Map<String, String> params = new HashMap<>();

   static Map<String, String> exampleParams() throws Exception {
      Map<String, String> p = new HashMap<>();
      // The jnlp is read as UTF-8.
      String jnlp = new String(Files.readAllBytes(new File("example/map.jnlp").toPath()), "UTF-8");
      Matcher m = Pattern.compile("<param name=\"([^\"]*)\" value=\"([^\"]*)\"").matcher(jnlp);
      while (m.find()) p.put(m.group(1), m.group(2).replace("&amp;", "&"));
      return p;
   }

   /**
    * changes: name, value pairs; a null value removes the parameter.
    */
   static MAPresso start(String... changes) throws Exception {
      ExampleApplet stub = new ExampleApplet();
      stub.params = exampleParams();
      // Taken in pairs; an odd count throws ArrayIndexOutOfBoundsException.
      for (int i = 0; i < changes.length; i += 2) {
         if (changes[i+1] == null) stub.params.remove(changes[i]);
         else stub.params.put(changes[i], changes[i+1]);
      }
      // fatalError is static, so it is cleared to keep an error from an earlier test out of this
      // one.
      Globals.fatalError = null;
      MAPresso applet = new MAPresso();
      applet.setStub(stub);
      // The applet is put into a Frame so that it has a parent container before init.
      new Frame().add(applet);
      applet.init();
      applet.start();
      // The same size as the image that paint draws into.
      applet.map.setSize(720, 500);
      return applet;
   }

   /**
    * For the parts below the applet: an applet that has only these parameters (name, value pairs).
    */
   static void onlyParams(String... nameValues) {
      ExampleApplet stub = new ExampleApplet();
      for (int i = 0; i < nameValues.length; i += 2) stub.params.put(nameValues[i], nameValues[i+1]);
      MAPresso applet = new MAPresso();
      applet.setStub(stub);
      // No init runs here, so the static holders are given the applet directly.
      Globals.setApplet(applet);
      My.setApplet(applet);
      Log.init(applet);
      My.setTranslator(java.util.ResourceBundle.getBundle("Texte"));
   }

   static BufferedImage paint(MAPresso applet) {
      BufferedImage img = new BufferedImage(720, 500, BufferedImage.TYPE_INT_RGB);
      Graphics g = img.getGraphics();
      applet.map.paint(g);
      g.dispose();
      return img;
   }

   public boolean isActive() { return true; }
   /**
    * Relative paths such as example/map.jnlp resolve against the working directory.
    */
   public URL getDocumentBase() { return getCodeBase(); }
   public URL getCodeBase() {
      try {
         return new File(".").getCanonicalFile().toURI().toURL();
      } catch (Exception e) {
         throw new RuntimeException(e);
      }
   }
   public String getParameter(String name) { return params.get(name); }
   /**
    * A context that takes the status line and answers nothing else.
    */
   public AppletContext getAppletContext() {
      // Every call returns null. Void calls such as showStatus are thereby ignored.
      return (AppletContext)Proxy.newProxyInstance(getClass().getClassLoader(),
         new Class<?>[] {AppletContext.class}, (proxy, method, args) -> null);
   }
   public void appletResize(int width, int height) { }
}
