import static org.junit.Assert.*;

import org.junit.Test;

/**
 * One step of the spatial filter on the example's unemployment rates, computed by hand.
 */
public class FilterTest {

   // Westvale: itself 100 x 5.6; borders Northwood 25, Lakeside 30, Southmarsh 25 and 30 of coast,
   // so each neighbour counts border / 80 times its own weight
   static final double WESTVALE = (100 * 5.6 + 25 / 80.0 * 100 * 3.2 + 30 / 80.0 * 150 * 7.9
      + 25 / 80.0 * 110 * 6.3) / (100 + 25 / 80.0 * 100 + 30 / 80.0 * 150 + 25 / 80.0 * 110);

   @Test
   public void aStepTakesTheWeightedMeanOfTheNeighbours() throws Exception {
      // Uses the example's parameters unchanged.
      MAPresso a = ExampleApplet.start();
      Datensatz d = a.map.datensatz;
      double max = d.maximum;
      ViewTest.press(a.filterButton);
      assertEquals(WESTVALE, d.wert[3], 1e-12);
      // Eastfell's neighbour Stonebridge has no value and takes no part
      double eastfell = (120 * 2.1 + 30 / 70.0 * 80 * 4.8 + 20 / 70.0 * 100 * 4.1)
                        / (120 + 30 / 70.0 * 80 + 20 / 70.0 * 100);
      assertEquals(eastfell, d.wert[2], 1e-12);
      // Stonebridge has no value itself and stays without one.
      assertTrue(Double.isNaN(d.wert[6]));
      // Gull Island has no neighbours
      assertEquals(1.5, d.wert[9], 0);
      // the statistics follow the new values
      assertTrue(d.maximum < max);

      ViewTest.press(a.filterButton);
      // A second step filters the already filtered values again.
      assertNotEquals(WESTVALE, d.wert[3], 1e-6);
      // Unfiltering restores the original values and their statistics.
      ViewTest.press(a.unfilterButton);
      assertEquals(5.6, d.wert[3], 0);
      assertEquals(max, d.maximum, 0);
   }

   @Test
   public void withoutItsWeightsFileEveryAreaWeighs100() throws Exception {
      MAPresso a = ExampleApplet.start("filterweights", "example/nothere.txt");
      // Without the weights file, every weight is 100.
      for (int i = 0; i < Globals.nobs; i++) assertEquals(100, a.filter.weight[i], 0);
      ViewTest.press(a.filterButton);
      // The same borders as WESTVALE, with every weight 100.
      double westvale = (100 * 5.6 + 25 / 80.0 * 100 * 3.2 + 30 / 80.0 * 100 * 7.9 + 25 / 80.0 * 100 * 6.3)
                        / (100 + 25 / 80.0 * 100 + 30 / 80.0 * 100 + 25 / 80.0 * 100);
      assertEquals(westvale, a.map.datensatz.wert[3], 1e-12);
   }
}
