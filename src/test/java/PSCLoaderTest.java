/*
 * Loads example/geo.psc straight into a Geometrie, after first setting the region count and part
 * split in Globals. The test then checks the region count, the region in two parts, its areas and
 * the first bounding box.
 */
import static org.junit.Assert.*;

import java.io.File;
import org.junit.Test;

public class PSCLoaderTest {

   @Test
   public void readsTheExampleWithAnAreaInTwoParts() throws Exception {
      ExampleApplet.onlyParams();
      Globals.setNobs(10);
      Globals.setParts(new int[] {10}, new double[] {1});
      Geometrie g = new Geometrie(new File("example/geo.psc").toURI().toURL(), "geo");
      g.startLoading();
      assertTrue(g.ok);
      assertEquals(10, g.gebiet.length);
      Gebiet harbour = g.gebiet[8];
      assertEquals(9, harbour.id);
      assertEquals(2, harbour.parts.size());
      // the island part is 10 x 10 km; the joined outline adds two bridge points
      assertEquals(100.0, Math.abs(((GebietsUmriss)harbour.parts.elementAt(1)).area()), 1e-6);
      assertEquals(8 + 1 + 5 + 1, harbour.toDraw.nFpoints);
      assertEquals(1710 + 100, harbour.area(), 1e-3);
      assertEquals(0f, g.box[0].xmin, 0f);
      assertEquals(126f, g.box[0].xmax, 0f);
      assertEquals(94f, g.box[0].ymax, 0f);
   }
}
