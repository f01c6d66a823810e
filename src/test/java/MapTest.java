/*
 * Starts the applet on the example data, paints it into an image and compares the pixel at each
 * region's centre with the colour its dataset assigns. It then checks that a missing geometry
 * parameter or an unreadable file leaves a message in Globals.fatalError. Each test calls
 * ExampleApplet.start first, and later assertions read the map, dataset and geometry that this
 * start built.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Point;
import java.awt.image.BufferedImage;
import org.junit.Test;

/**
 * The applet started on the example: the first map, and errors that reach the user.
 */
public class MapTest {

   @Test
   public void choroplethShowsEachRegionInItsDatasetColour() throws Exception {
      MAPresso applet = ExampleApplet.start();
      // Globals.fatalError is shared static state; null here means the start reached the first map
      // without a fatal message.
      assertNull(Globals.fatalError);
      BufferedImage img = ExampleApplet.paint(applet);
      Datensatz d = applet.map.datensatz;
      Gebiet[] gebiet = applet.map.geometrie.gebiet;
      assertEquals("Unemployment", d.name);
      for (int i = 0; i < Globals.nobs; i++) {
         Point c = gebiet[i].getCenter();
         // The centre pixel must show exactly the dataset colour, so anything else drawn at a
         // region's centre would break this check.
         assertEquals("region " + i, d.getColor(i).getRGB(), img.getRGB(c.x, c.y));
      }
      // Stonebridge has no value, Harbour Bay the highest, Gull Island the lowest
      assertEquals(Default.fehlend.getRGB(), rgb(img, gebiet[6]));
      assertEquals(Default.schwarz.getRGB(), rgb(img, gebiet[8]));
      assertEquals(Default.hell.getRGB(), rgb(img, gebiet[9]));
      // This point is expected to lie outside every region and to show the background colour.
      assertEquals(Default.background.getRGB(), img.getRGB(715, 495));

      // a smaller canvas refits the map
      applet.map.setSize(360, 250);
      // The map is painted again before centres are read, because getCenter gives screen
      // coordinates that must fall inside the new 360 by 250 canvas.
      img = ExampleApplet.paint(applet);
      Point c = gebiet[4].getCenter();
      assertTrue(c.x < 360 && c.y < 250);
      assertEquals(d.getColor(4).getRGB(), img.getRGB(c.x, c.y));
   }

   static int rgb(BufferedImage img, Gebiet g) {
      return img.getRGB(g.getCenter().x, g.getCenter().y);
   }

   @Test
   public void startWithoutGeoShowsError101() throws Exception {
      MAPresso applet = ExampleApplet.start("geo", null);
      // The message text is passed as the failure message, so a failure shows what was actually
      // reported.
      assertTrue(Globals.fatalError, Globals.fatalError.contains("error 101"));
      BufferedImage img = ExampleApplet.paint(applet);
      boolean red = false;
      // Scans the top left 200 by 30 strip for any pure red pixel, which the test takes as
      // evidence that the error text was painted.
      for (int x = 0; x < 200; x++)
         for (int y = 0; y < 30; y++) red |= img.getRGB(x, y) == Color.red.getRGB();
      assertTrue("error text drawn", red);
   }

   @Test
   public void unreadableDataOrGeometryFileShowsItsError() throws Exception {
      // Both starts run in one test: the data file error must name the missing file, and the
      // geometry error must begin with a fixed prefix.
      ExampleApplet.start("themedat1", "example/nothere.txt");
      assertTrue(Globals.fatalError, Globals.fatalError.contains("nothere.txt"));
      ExampleApplet.start("geo", "example/nothere.psc");
      assertTrue(Globals.fatalError, Globals.fatalError.startsWith("[error] exception psc"));
   }
}
