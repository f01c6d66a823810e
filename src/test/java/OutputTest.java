/*
 * Presses the applet's output buttons and checks what each produces. The statistics and parameter
 * texts are read from the dialog's datenwerte area, and the geometry is captured from the console.
 * The EPS text is also rendered with Ghostscript and compared with the screen colours pixel by
 * pixel. The parameter output is fed back into a second start as name/value overrides, and that
 * start must rebuild the same map.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;
import org.junit.Test;

/**
 * Statistics, EPS, parameter and geometry output, through the applet's buttons.
 */
public class OutputTest {

   static String shownText(MAPresso a) {
      // Reads the text and then disposes the dialog, so no window opened by the button stays
      // behind for the next test.
      String text = a.dialog.datenwerte.getText();
      a.dialog.dispose();
      return text;
   }

   @Test
   public void statisticsGiveMeansCountsAndCorrelations() throws Exception {
      MAPresso a = ExampleApplet.start();
      InteractionTest.chooseDatasets(a, "Unemployment", "Income");
      ViewTest.press(a.statButton);
      String text = shownText(a);
      // Stonebridge has no unemployment value: 9 values, mean 44.2 / 9
      assertTrue(text, text.contains("Unemploy: 4.91111"));
      assertTrue(text, text.matches("(?s).*Unemploy:( +[^ ]+){4} +9 .*"));
      assertTrue(text, text.contains("Income  :   40840"));
      // Pearson over the nine pairs with both values
      assertTrue(text, text.contains(" 1.0000  0.5505 Unemployment"));
   }

   @Test
   public void epsHoldsThePrologAPathPerRegionAndTheTrailerAndRendersTheMap() throws Exception {
      MAPresso a = ExampleApplet.start();
      ExampleApplet.paint(a);
      ViewTest.press(a.epsButton);
      String eps = shownText(a);
      // The bounding box spans the full 720 by 500 canvas.
      assertTrue(eps.startsWith("%!PS-Adobe-3.0 EPSF-3.0\n%%BoundingBox:  0 0 720 500\n"));
      assertTrue(eps.contains("%%EndProlog\n"));
      assertTrue(eps.trim().endsWith("grestore showpage\n%%Trailer\nend\n%%EOF"));
      // Each ring's path ends in a digit followed by the v operator, so counting this pattern
      // counts rings: ten regions, one of them in two parts, give 11.
      Matcher m = Pattern.compile("\\d v\n").matcher(eps);
      int paths = 0;
      while (m.find()) paths++;
      assertEquals("ten regions, one of them in two parts", 11, paths);

      File f = File.createTempFile("map", ".eps"), png = File.createTempFile("map", ".png");
      // ISO-8859-1 writes each char as one byte, which keeps the PostScript text unchanged on
      // disk.
      Files.write(f.toPath(), eps.getBytes("ISO-8859-1"));
      // Ghostscript renders at 72 dpi, cropped to the bounding box, so one PostScript point
      // becomes one pixel and the screen centres can serve as image coordinates. -dSAFER restricts
      // file access during rendering.
      Process gs = new ProcessBuilder("gs", "-q", "-dBATCH", "-dNOPAUSE", "-dSAFER", "-dEPSCrop",
         "-sDEVICE=png16m", "-r72", "-sOutputFile=" + png, f.toString()).inheritIO().start();
      assertEquals(0, gs.waitFor());
      BufferedImage img = ImageIO.read(png);
      assertEquals(720, img.getWidth());
      for (int i = 0; i < Globals.nobs; i++) {
         Point c = InteractionTest.center(a, i);
         Color want = a.map.color(i), got = new Color(img.getRGB(c.x, c.y));
         // A tolerance of 1 per channel allows for rounding between the screen colour and
         // Ghostscript's colour.
         assertEquals("region " + i, want.getRed(), got.getRed(), 1);
         assertEquals(want.getGreen(), got.getGreen(), 1);
         assertEquals(want.getBlue(), got.getBlue(), 1);
      }
      // the legend's median tick, left of its bar, is drawn in the text colour
      ChoroLegend leg = (ChoroLegend)a.map.legend;
      // Places the median on the legend bar: its fraction of zrange above zbot is measured up from
      // legBot. A median equal to zbot lands on legBot, and one equal to zbot + zrange lands on
      // legTop.
      int medpos = (int)Math.round(leg.legTop + (leg.legBot - leg.legTop)
         * (1 - (a.map.datensatz.median - leg.zbot) / leg.zrange));
      int dark = 0;
      // xx and yy turn legend coordinates into image pixels; the window covers the two pixels left
      // of the bar and the two rows ending at the tick. Pixels whose green is below 128 count as
      // dark.
      for (int x = leg.xx(leg.legLeft - 2); x < leg.xx(leg.legLeft); x++)
         for (int y = leg.yy(medpos) - 1; y <= leg.yy(medpos); y++)
            if (new Color(img.getRGB(x, y)).getGreen() < 128) dark++;
      assertTrue("median tick drawn", dark > 0);
   }

   @Test
   public void writtenParametersReadBackToTheSameMap() throws Exception {
      MAPresso a = ExampleApplet.start();
      Datensatz d = a.map.datensatz;
      // Non-default dark and missing colours make the round trip detectable, since a map rebuilt
      // from defaults would differ.
      d.maler.colors.setDark(new Color(20, 40, 160));
      d.maler.colors.setMissingColor(Color.pink);
      BufferedImage before = ExampleApplet.paint(a);
      ViewTest.press(a.paramButton);
      String text = shownText(a);
      assertTrue(text, text.contains("<param name=\"colorsX\""));

      java.util.List<String> changes = new java.util.ArrayList<>();
      // Each written parameter named like colorsX becomes the override colors_1_1 with the same
      // value, and the pairs go in order to a fresh start.
      Matcher m = Pattern.compile("name=\"(\\w+)X\"\\s+value=\"([^\"]*)\"").matcher(text);
      while (m.find()) {
         changes.add(m.group(1) + "_1_1");
         changes.add(m.group(2));
      }
      MAPresso b = ExampleApplet.start(changes.toArray(new String[0]));
      Datensatz r = b.map.datensatz;
      assertEquals(new Color(20, 40, 160), r.maler.colors.getDark());
      assertEquals(Color.pink, r.maler.colors.getMissingColor());
      // The bottom and top bounds must come back exactly, with zero tolerance.
      assertEquals(d.maler.getBot(), r.maler.getBot(), 0);
      assertEquals(d.maler.getTop(), r.maler.getTop(), 0);
      BufferedImage after = ExampleApplet.paint(b);
      for (int i = 0; i < Globals.nobs; i++) {
         Point c = InteractionTest.center(b, i);
         // Equal pixels at every centre show that the rebuilt map paints like the original.
         assertEquals(before.getRGB(c.x, c.y), after.getRGB(c.x, c.y));
      }
   }

   @Test
   public void writeGeometryPrintsTheRingsOfEachArea() throws Exception {
      MAPresso a = ExampleApplet.start();
      ExampleApplet.paint(a);
      // console returns what the geometry button prints while the lambda runs.
      String out = AHparamTest.console(() -> ViewTest.press(a.geoButton));
      // Region 10 appears once as a comma-separated line and once as a space-separated header
      // before its ring. The ring's first point, 110,62, is repeated to close it before end,end.
      assertTrue(out, out.contains("\n10,118.0,69.0\n"));
      assertTrue(out, out.contains("\n10 118.0 69.0\n110.0,62.0\n110.0,76.0\n126.0,76.0\n126.0,62.0\n110.0,62.0\nend,end\n"));
      // the area in two parts has two rings
      assertEquals(2, out.split("\n9 ").length - 1);
   }
}
