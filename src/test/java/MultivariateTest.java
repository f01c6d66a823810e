/*
 * Selects two or three datasets through InteractionTest.chooseDatasets, paints the map and
 * compares each region's centre pixel with a colour the test computes itself. It builds that
 * colour with BiPainter or the My colour means from each dataset's getTvColor value. Legend boxes
 * are clicked with a single mouse release at their centre. The next paint must then show the
 * colours swapped, the variables reordered or the mixing mode changed.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import org.junit.Test;

/**
 * Two and three selected datasets: bivariate and trivariate maps and their legends.
 */
public class MultivariateTest {

   static int pixel(MAPresso a, BufferedImage img, int region) {
      // The pixel is read at the region's centre under the current transform, so it follows zooms
      // and resizes.
      return img.getRGB(InteractionTest.center(a, region).x, InteractionTest.center(a, region).y);
   }

   static void click(MAPresso a, Rectangle box) {
      // Only a release is sent; the tests expect the legend to react to it without a preceding
      // press.
      InteractionTest.mouse(a, MouseEvent.MOUSE_RELEASED, box.x + box.width / 2, box.y + box.height / 2);
   }

   @Test
   public void twoDatasetsGiveABivariateMapAndTheCentreBoxSwapsTheirColours() throws Exception {
      MAPresso a = ExampleApplet.start();
      InteractionTest.chooseDatasets(a, "Unemployment", "Income");
      BufferedImage img = ExampleApplet.paint(a);
      Datensatz d1 = a.theme.getDataset("Unemployment"), d2 = a.theme.getDataset("Income");
      QuadrLegend leg = (QuadrLegend)a.map.legend;
      Color dark1 = d1.maler.colors.getDark(), dark2 = d2.maler.colors.getDark();
      assertNotEquals(dark1, dark2);
      // The expected colours come from a BiPainter built from the first dataset's bright colour,
      // both dark colours and their RGB mean. For each region it is fed the two datasets'
      // getTvColor values.
      BiPainter bp = new BiPainter(d1.maler.colors.getBright(), dark1, dark2, My.meanColorRGB(dark1, dark2));
      for (int i = 0; i < Globals.nobs; i++)
         assertEquals(bp.getColor(d1.getTvColor(i), d2.getTvColor(i)).getRGB(), pixel(a, img, i));
      // Stonebridge has no unemployment value
      assertEquals(new Color(190, 222, 190).getRGB(), pixel(a, img, 6));
      // the legend's top left pixel lies on its corner and has that corner's colour
      assertEquals(dark2.getRGB(), img.getRGB(leg.biTopLeft.x, leg.biTopLeft.y));

      // A click in the centre box swaps the two dark colours, which the rebuilt BiPainter mirrors
      // by exchanging its second and third arguments.
      click(a, leg.biCenter);
      img = ExampleApplet.paint(a);
      bp = new BiPainter(d1.maler.colors.getBright(), dark2, dark1, My.meanColorRGB(dark1, dark2));
      assertEquals(bp.getColor(d1.getTvColor(4), d2.getTvColor(4)).getRGB(), pixel(a, img, 4));
      // the legend's bottom right corner shows the swapped colour
      Rectangle br = leg.biBottomRight;
      // The expected corner colour is the swapped painter's colour at 79/80 for the first variable
      // and 1/80 for the second.
      assertEquals(bp.getColor(79 / 80.0, 1 / 80.0).getRGB(), img.getRGB(br.x + br.width - 1, br.y + br.height - 1));
   }

   @Test
   public void aNominalDatasetWithANumericOneGivesABivariateMapFromItsRampColours() throws Exception {
      MAPresso a = ExampleApplet.start();
      // Land use is chosen alone first and then together with Income; as a nominal dataset it
      // takes its ramp from colors1 rather than colors.
      InteractionTest.chooseDatasets(a, "Land use");
      InteractionTest.chooseDatasets(a, "Land use", "Income");
      assertTrue(a.map.legend instanceof QuadrLegend);
      BufferedImage img = ExampleApplet.paint(a);
      Datensatz d1 = a.theme.getDataset("Land use"), d2 = a.theme.getDataset("Income");
      // colors1 supplies the bright and dark ends for the nominal dataset, while Income still uses
      // colors.
      Color dark1 = d1.maler.colors1.getDark(), dark2 = d2.maler.colors.getDark();
      BiPainter bp = new BiPainter(d1.maler.colors1.getBright(), dark1, dark2, My.meanColorRGB(dark1, dark2));
      for (int i = 0; i < Globals.nobs; i++)
         assertEquals(bp.getColor(d1.getTvColor(i), d2.getTvColor(i)).getRGB(), pixel(a, img, i));
   }

   /**
    * Builds the expected trivariate colour: channelOfVariable[k] names the channel that dataset k
    * drives, so {1,0,2} puts dataset 0 on the second channel and dataset 1 on the first. The rgb
    * flag chooses the RGB mean over the CMY mean.
    */
   static Color tri(MAPresso a, int region, int[] channelOfVariable, boolean rgb) {
      double[] c = new double[3];
      for (int k = 0; k < 3; k++) c[channelOfVariable[k]] = a.map.datasets[k].getTvColor(region);
      return rgb ? My.meanColorRGB(c[0], c[1], c[2]) : My.meanColorCMY(c[0], c[1], c[2]);
   }

   @Test
   public void threeDatasetsMixTheirChannelsAsTheTriangleShowsThem() throws Exception {
      MAPresso a = ExampleApplet.start();
      InteractionTest.chooseDatasets(a, "Unemployment", "Population", "Income");
      BufferedImage img = ExampleApplet.paint(a);
      TriLegend leg = (TriLegend)a.map.legend;
      for (int i = 0; i < Globals.nobs; i++)
         assertEquals(tri(a, i, new int[] {0, 1, 2}, true).getRGB(), pixel(a, img, i));
      // Stonebridge lacks a value, and the trivariate map shows it in dark gray.
      assertEquals(Color.darkGray.getRGB(), pixel(a, img, 6));
      // the legend's corner (1) is red, as variable 1 is on the map
      assertEquals(0, leg.ddd[0]);

      // the EPS places the triangle's labels as the screen does
      Rectangle onScreen = new Rectangle(leg.getLegRect());
      a.map.eps("");
      assertEquals(onScreen, leg.getLegRect());

      // r12 exchanges the first two variables: ddd[0] goes from 0 to 1 and the channel order
      // becomes {1,0,2}.
      click(a, leg.r12);
      img = ExampleApplet.paint(a);
      assertEquals(1, leg.ddd[0]);
      assertEquals(tri(a, 4, new int[] {1, 0, 2}, true).getRGB(), pixel(a, img, 4));

      // r9 switches the mixing from RGB to CMY and keeps the channel order.
      click(a, leg.r9);
      img = ExampleApplet.paint(a);
      assertEquals(tri(a, 4, new int[] {1, 0, 2}, false).getRGB(), pixel(a, img, 4));

      // r23 exchanges the channels of the second and third datasets, turning {1,0,2} into {1,2,0}.
      click(a, leg.r23);
      img = ExampleApplet.paint(a);
      assertEquals(tri(a, 4, new int[] {1, 2, 0}, false).getRGB(), pixel(a, img, 4));
   }
}
