/*
 * Drives views through the applet's own controls by selecting Choice items and pressing Buttons
 * with events dispatched by hand. It then checks the geometry the map holds: circle radii sized by
 * values, cartogram steps that bring area shares closer to value shares, zoom transforms, a fixed
 * start box, and overlay layers painted over the regions. The tests paint after a view change
 * before they read radii, centres or areas.
 */
import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.Test;

/**
 * Circles, cartogram, zoom and overlays, driven through the applet's controls.
 */
public class ViewTest {

   static void choose(Choice c, int index) {
      // In AWT, select alone does not notify item listeners, so the ItemEvent is dispatched by
      // hand with the newly selected item.
      c.select(index);
      c.dispatchEvent(new ItemEvent(c, ItemEvent.ITEM_STATE_CHANGED, c.getSelectedItem(), ItemEvent.SELECTED));
   }

   static void press(Button b) {
      // Dispatching an ActionEvent runs the button's listeners as a click would, with the button's
      // label as the action command.
      b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getLabel()));
   }

   static double radius(MAPresso a, int i) {
      // The radius is in world units; the tests convert it to pixels through the geometry's
      // transformer.
      return a.map.geometrie.gebiet[i].getRadius();
   }

   @Test
   public void circlesAreSizedByTheirValuesAndTheSmallerOneIsOnTop() throws Exception {
      MAPresso a = ExampleApplet.start();
      InteractionTest.chooseDatasets(a, "Population");
      choose(a.viewChoice, MapCanvas.CIRCLES);
      ExampleApplet.paint(a);
      Datensatz pop = a.map.datensatz;
      assertTrue(a.map.geometrie.isCircle());
      assertFalse(pop.densitySet);
      for (int i = 1; i < Globals.nobs; i++)
         assertEquals(pop.wert[i] / pop.wert[0], Math.pow(radius(a, i) / radius(a, 0), 2), 1e-9);
      double r0 = radius(a, 0);
      // Each plus press scales the radius by 1.25, so three presses give r0 * 1.953125.
      for (int k = 0; k < 3; k++) press(a.plusButton);
      assertEquals(r0 * 1.25 * 1.25 * 1.25, radius(a, 0), 1e-9);
      BufferedImage img = ExampleApplet.paint(a);
      // Westvale's circle now overlaps Lakeside's larger one: the pointer finds Westvale there
      Point w = InteractionTest.center(a, 3), l = InteractionTest.center(a, 4);
      // Westvale's screen radius; a point 3 pixels inside its right edge also lies inside
      // Lakeside, yet it must resolve to Westvale and show Westvale's colour.
      int rw = Math.round(a.map.geometrie.t.transform((float)radius(a, 3)));
      Point p = new Point(w.x + rw - 3, w.y);
      assertTrue(a.map.geometrie.gebiet[4].inside(p.x, p.y));
      assertTrue(l.x - w.x < rw + a.map.geometrie.t.transform((float)radius(a, 4)));
      assertEquals(3, a.map.geometrie.getGebietsnummer(p.x, p.y));
      assertEquals(pop.getColor(3).getRGB(), img.getRGB(p.x, p.y));
   }

   @Test
   public void circlesTakeTheWeightVariableElseOwnAbsoluteValuesElseAreEqual() throws Exception {
      MAPresso a = ExampleApplet.start();
      choose(a.viewChoice, MapCanvas.CIRCLES);
      ExampleApplet.paint(a);
      // Unemployment, the starting dataset, gives circles of one radius.
      for (int i = 1; i < Globals.nobs; i++) assertEquals(radius(a, 0), radius(a, i), 1e-9);
      InteractionTest.chooseDatasets(a, "Income");
      ExampleApplet.paint(a);
      Datensatz pop = a.theme.getDataset("Population");
      // Income sizes its circles by its weight variable, Population.
      assertEquals("Population", a.map.datensatz.weightVar);
      for (int i = 1; i < Globals.nobs; i++)
         assertEquals(pop.wert[i] / pop.wert[0], Math.pow(radius(a, i) / radius(a, 0), 2), 1e-9);
      // circles sized anew after a zoom out cover the same share of the whole map as before
      InteractionTest.chooseDatasets(a, "Unemployment");
      ExampleApplet.paint(a);
      // r0 is Unemployment's radius before any zoom; after a zoom out with Income shown and a
      // return to Unemployment, the radius must match it again.
      double r0 = radius(a, 0);
      InteractionTest.chooseDatasets(a, "Income");
      ExampleApplet.paint(a);
      choose(a.toolChoice, MapCanvas.ZOOM_OUT);
      // A press and release at one point is a click with the zoom-out tool.
      InteractionTest.mouse(a, MouseEvent.MOUSE_PRESSED, 400, 300);
      InteractionTest.mouse(a, MouseEvent.MOUSE_RELEASED, 400, 300);
      InteractionTest.chooseDatasets(a, "Unemployment");
      ExampleApplet.paint(a);
      assertEquals(r0, radius(a, 0), 1e-9);
   }

   /**
    * Sums, over all regions, the gap between each region's share of the total area and its share
    * of the total value; 0 means the areas are proportional to the values. For example, areas 1
    * and 3 with values 1 and 1 give |0.25 - 0.5| + |0.75 - 0.5| = 0.5.
    */
   static double shareError(Geometrie g, double[] v) {
      double area = 0, value = 0, err = 0;
      for (int i = 0; i < Globals.nobs; i++) {
         area += g.gebiet[i].area();
         value += v[i];
      }
      for (int i = 0; i < Globals.nobs; i++) err += Math.abs(g.gebiet[i].area() / area - v[i] / value);
      return err;
   }

   @Test
   public void cartogramStepsMoveAreasTowardsTheValuesAndRewindRestores() throws Exception {
      MAPresso a = ExampleApplet.start();
      InteractionTest.chooseDatasets(a, "Population");
      choose(a.viewChoice, MapCanvas.CARTOGRAM);
      ExampleApplet.paint(a);
      Geometrie carto = a.map.geometrie;
      // The cartogram works on its own geometry and transformer, which leaves base as it was, as
      // checked after the steps.
      assertNotSame(a.map.base, carto);
      assertNotSame(a.map.base.t, carto.t);
      double[] pop = a.map.datensatz.wert;
      double before = shareError(carto, pop);
      Geometrie lakes = ((LayerPoly)a.map.layers.elementAt(1)).geometrie;
      // Records the left edge of lake 4 in the overlay: a step moves it, and rewind must put it
      // back.
      float lakeX = lakes.gebiet[4].part.box().xmin;
      press(a.stepButton);
      double after = shareError(carto, pop);
      assertTrue(before + " > " + after, after < before);
      press(a.stepButton);
      assertTrue(shareError(carto, pop) < after);
      // base keeps the starting error, so the steps changed the cartogram's copy alone.
      assertEquals(before, shareError(a.map.base, pop), 1e-12);
      assertNotEquals(lakeX, lakes.gebiet[4].part.box().xmin, 1e-6);

      press(a.rewindButton);
      // Rewind installs a new geometry object; the lakes layer is read again afterwards to compare
      // its restored edge.
      assertNotSame(carto, a.map.geometrie);
      assertEquals(before, shareError(a.map.geometrie, pop), 1e-12);
      lakes = ((LayerPoly)a.map.layers.elementAt(1)).geometrie;
      assertEquals(lakeX, lakes.gebiet[4].part.box().xmin, 0);
   }

   @Test
   public void zoomInMapsTheDraggedRectangleOntoTheMapAndResetReturns() throws Exception {
      MAPresso a = ExampleApplet.start();
      ExampleApplet.paint(a);
      Point lakeside = new Point(InteractionTest.center(a, 4));
      choose(a.toolChoice, MapCanvas.ZOOM_IN);
      Point p1 = new Point(300, 150), p2 = new Point(420, 250);
      // The world points under the drag corners are computed before the drag, because the zoom
      // replaces the transform.
      FPoint w1 = a.map.geometrie.t.transformback(p1);
      FPoint w2 = a.map.geometrie.t.transformback(p2);
      InteractionTest.mouse(a, MouseEvent.MOUSE_PRESSED, p1.x, p1.y);
      InteractionTest.mouse(a, MouseEvent.MOUSE_RELEASED, p2.x, p2.y);
      Rectangle r = a.map.mapRect();
      Transformer t = a.map.geometrie.t;
      // the top left corner lands on the map's corner, and the wider side fills the map's width
      assertEquals(new Point(r.x, r.y), t.transform(w1));
      assertEquals(r.x + r.width, t.transform(w2).x, 1);
      assertTrue(t.transform(w2).y <= r.y + r.height);
      press(a.resetButton);
      ExampleApplet.paint(a);
      // Reset must bring Lakeside's centre back to where the first paint put it.
      assertEquals(lakeside, InteractionTest.center(a, 4));
   }

   @Test
   public void aFixedStartBoxIsFramedAndStaysFixedWhenZoomingOut() throws Exception {
      // The box string reads as xmin,ymin,xmax,ymax: 20 and 70 come back as xmin and ymax, and 80
      // as xmax.
      MAPresso a = ExampleApplet.start("minmaxbox", "20,20,80,70");
      ExampleApplet.paint(a);
      FRectangle box = a.map.geometrie.boxRect;
      assertEquals(20f, box.xmin, 0);
      assertEquals(70f, box.ymax, 0);
      // With a fixed box a rectangle layer sits at index 1, where the other tests find the lakes
      // layer.
      assertTrue(a.map.layers.elementAt(1) instanceof LayerRect);
      choose(a.toolChoice, MapCanvas.ZOOM_OUT);
      InteractionTest.mouse(a, MouseEvent.MOUSE_PRESSED, 400, 300);
      InteractionTest.mouse(a, MouseEvent.MOUSE_RELEASED, 400, 300);
      // Zooming out leaves Globals.minmaxbox as it was given.
      assertEquals(20f, Globals.minmaxbox.xmin, 0);
      assertEquals(80f, Globals.minmaxbox.xmax, 0);
   }

   @Test
   public void theOverlayIsDrawnInItsColourOverTheRegions() throws Exception {
      MAPresso a = ExampleApplet.start();
      BufferedImage img = ExampleApplet.paint(a);
      LayerPoly lakes = (LayerPoly)a.map.layers.elementAt(1);
      // The lake count differs from the region count, so this checks a layer whose areas are not
      // the nobs regions.
      assertNotEquals(Globals.nobs, lakes.geometrie.gebiet.length);
      for (int i = 0; i < lakes.geometrie.gebiet.length; i++) {
         Point c = lakes.geometrie.gebiet[i].getCenter();
         // Masking drops the alpha byte, so only the RGB overlay colour is compared.
         assertEquals(0x6fa8dc, img.getRGB(c.x, c.y) & 0xffffff);
      }
   }

   @Test
   public void aCircleOverlayOfOtherThanNobsCirclesIsDrawn() throws Exception {
      // A file of three circles, a count other than nobs.
      Files.write(Paths.get("target/towns.cir"), "3\n1 30 60 3\n2 60 30 2\n3 100 70 4\n".getBytes());
      // The layer2 value lists the file and two colours; the first, red, is the colour expected at
      // a circle's centre.
      MAPresso a = ExampleApplet.start("layer2", "target/towns.cir,#ff0000,#000000");
      BufferedImage img = ExampleApplet.paint(a);
      Point c = ((LayerPoly)a.map.layers.elementAt(2)).geometrie.gebiet[2].getCenter();
      assertEquals(0xff0000, img.getRGB(c.x, c.y) & 0xffffff);
      // a cartogram step moves the areas and leaves the circles where they are
      choose(a.viewChoice, MapCanvas.CARTOGRAM);
      ExampleApplet.paint(a);
      double area = a.map.geometrie.gebiet[0].area();
      press(a.stepButton);
      // The step changed region 0's area, while the circle's centre pixel stays red, so the
      // overlay keeps its place.
      assertNotEquals(area, a.map.geometrie.gebiet[0].area(), 1e-9);
      assertEquals(0xff0000, ExampleApplet.paint(a).getRGB(c.x, c.y) & 0xffffff);
   }
}
