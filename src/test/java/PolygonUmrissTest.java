/*
 * Builds small rings with PolygonUmriss, mainly an L shape of area 7, and checks several results:
 * its signed area, centroid and box; hit tests after a Transformer maps world onto a screen
 * rectangle; that a clone can change alone; and the PostScript text the ring writes.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Rectangle;
import org.junit.Test;

public class PolygonUmrissTest {

   /**
    * Takes flat x,y pairs and appends them as points in the given order.
    */
   static PolygonUmriss ring(float... xy) {
      PolygonUmriss p = new PolygonUmriss(2);
      for (int i = 0; i < xy.length; i += 2) p.addFPoint(xy[i], xy[i+1]);
      return p;
   }

   // an L of a 4 x 1 bar and a 1 x 3 post, counter-clockwise
   static PolygonUmriss ell() {
      return ring(0, 0, 4, 0, 4, 1, 1, 1, 1, 4, 0, 4);
   }

   @Test
   public void areaCentroidAndBox() {
      PolygonUmriss p = ell();
      assertEquals(7.0, p.area(), 1e-9);
      // The bar (area 4, centre 2,0.5) and the post (area 3, centre 0.5,2.5) give x = (8 + 1.5) /
      // 7 = 9.5/7, and y comes out the same.
      assertEquals(9.5/7, p.getFCenter().x, 1e-5);
      assertEquals(9.5/7, p.getFCenter().y, 1e-5);
      assertEquals(4f, p.box().xmax, 0f);
      assertEquals(0f, p.box().ymin, 0f);
      // clockwise gives the negative area, which Gebiet takes absolute
      assertEquals(-7.0, ring(0, 4, 1, 4, 1, 1, 4, 1, 4, 0, 0, 0).area(), 1e-9);
   }

   @Test
   public void transformedRingHitTestsOnScreen() {
      PolygonUmriss p = ell();
      // Maps the world square 0..4 onto a 400 pixel square at 10,20: 100 pixels per unit with y
      // flipped, so world y 0.5 becomes screen 20 + 400 - 50 = 370.
      p.transform(new Transformer(new FRectangle(0f, 0f, 4f, 4f), new Rectangle(10, 20, 400, 400)));
      assertTrue(p.contains(10 + 50, 20 + 350));     // world 0.5, 0.5
      assertTrue(p.contains(10 + 350, 20 + 350));    // world 3.5, 0.5
      assertFalse(p.contains(10 + 300, 20 + 100));   // world 3, 3: beside the post
      assertEquals(10 + Math.round(100 * 9.5f/7), p.getCenter().x);
      assertEquals(20 + 400 - Math.round(100 * 9.5f/7), p.getCenter().y);
   }

   @Test
   public void cloneIsChangedAloneAndRecomputesAfterReset() {
      PolygonUmriss p = ell();
      p.area();
      PolygonUmriss c = (PolygonUmriss)p.clone();
      // Doubling x in the clone doubles its area to 14, while the original keeps 7 and its point
      // 4; resetArea makes the clone's area be computed again.
      for (int i = 0; i < c.nFpoints; i++) c.fxpoints[i] *= 2;
      c.resetArea();
      assertEquals(14.0, c.area(), 1e-9);
      assertEquals(7.0, p.area(), 1e-9);
      assertEquals(4f, p.fxpoints[1], 0f);
   }

   @Test
   public void postScriptUsesTheVOperatorWithFlippedY() {
      PolygonUmriss p = ring(0, 0, 4, 0, 0, 4);
      p.transform(new Transformer(new FRectangle(0f, 0f, 4f, 4f), new Rectangle(0, 0, 400, 400)));
      // screen (0,400) (400,400) (0,0); PostScript with oben 400: (0,0) (400,0) (0,400)
      assertEquals("1.0 0.0 0.0 C -400 400 400 0 2 0 0 v\n", p.paintPS(Color.red, Color.black, 400));
      assertEquals("1.0 0.0 0.0 C -400 400 400 0 2 0 0 N m {rlineto} repeat closepath fill\n",
                   p.paintPS(Color.red, null, 400));
   }
}
