/*
 * Drives the whole applet on the example data: ExampleApplet.start builds it from the example
 * parameters with some replaced, and the tests dispatch item, mouse and old-style AWT events to
 * its controls. ExampleApplet.paint draws the map into an image. The tests then compare pixels at
 * region centres and legend boxes, the message field text, and dataset fields against the data.
 * The helpers choose datasets, send mouse events to the map, look up a region's centre and post
 * old-style events to a component.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import org.junit.Test;

/**
 * The applet on the example, driven through its controls and the mouse.
 */
public class InteractionTest {

   /**
    * Selects exactly the named items and deselects every other one. Programmatic select and
    * deselect on an AWT List fire no ItemEvent, so one ITEM_STATE_CHANGED event is dispatched
    * afterwards; it needs at least one name.
    */
   static void chooseDatasets(MAPresso a, String... names) {
      for (int i = 0; i < a.dataList.getItemCount(); i++) {
         if (Arrays.asList(names).contains(a.dataList.getItem(i))) a.dataList.select(i);
         else a.dataList.deselect(i);
      }
      a.dataList.dispatchEvent(new ItemEvent(a.dataList, ItemEvent.ITEM_STATE_CHANGED, names[0],
                                             ItemEvent.SELECTED));
   }

   static void mouse(MAPresso a, int id, int x, int y) {
      // Time 0, no modifiers, one click and no popup trigger.
      a.map.dispatchEvent(new MouseEvent(a.map, id, 0, 0, x, y, 1, false));
   }

   /**
    * The point the map keeps as the region's centre; the tests sample pixels there and point the
    * mouse at it.
    */
   static Point center(MAPresso a, int region) {
      return a.map.geometrie.gebiet[region].getCenter();
   }

   @Test
   public void choosingThemeAndDatasetRecoloursTheMap() throws Exception {
      MAPresso a = ExampleApplet.start("datahidden_2", "4", "withLabels", "0");
      assertEquals("Lake district", a.themeChoice.getSelectedItem());
      ViewTest.choose(a.themeChoice, 1);
      assertEquals("Economy", a.themeChoice.getSelectedItem());
      assertEquals(Arrays.asList("Agriculture", "Industry", "Services"),
                   Arrays.asList(a.dataList.getItems()));
      assertEquals("example/centres.cir", a.map.geometrie.name);
      chooseDatasets(a, "Services");
      BufferedImage img = ExampleApplet.paint(a);
      Datensatz services = a.theme.getDataset("Services");
      assertSame(services, a.map.datensatz);
      // Every region's pixel at its centre must carry the colour the dataset gives that region.
      for (int i = 0; i < Globals.nobs; i++)
         assertEquals(services.getColor(i).getRGB(), img.getRGB(center(a, i).x, center(a, i).y));
      // Lakeside has the highest share of services
      assertEquals(services.maler.colors.getBlack(), services.getColor(4));
   }

   @Test
   public void aDataFileOfAnyNameKeepsEmptyCellsInTheirColumnsAndAWeightInTheLast() throws Exception {
      // Eight column names; the first data row has seven empty cells and 8 in the last column, and
      // every other region gets a full row.
      StringBuilder data = new StringBuilder("a\tb\tc\td\te\tf\tg\th\n\t\t\t\t\t\t\t8\n");
      for (int i = 1; i < Globals.nobs; i++) data.append("1\t2\t3\t4\t5\t6\t7\t8\n");
      Files.write(Paths.get("target/cells.dat"), data.toString().getBytes());
      MAPresso a = ExampleApplet.start("themedat1", "target/cells.dat");
      assertNull(Globals.fatalError);
      assertEquals("a", a.dataList.getItem(0));
      // The empty cells must stay in their own columns, so g is missing and h still holds 8.
      assertTrue(Double.isNaN(a.theme.getDataset("g").wert[0]));
      assertEquals(8, a.theme.getDataset("h").wert[0], 0);
      // One line per variable, A to H; the line for A has 8 in its fifth field and the others have
      // 0, and the test expects A to be weighted by H.
      StringBuilder vnm = new StringBuilder("A\tr\tu\tu\t8\n");
      for (char c = 'B'; c <= 'H'; c++) vnm.append(c).append("\tr\tu\tu\t0\n");
      Files.write(Paths.get("target/cells.vnm"), vnm.toString().getBytes());
      a = ExampleApplet.start("themedat1", "target/cells.dat", "vnm1", "target/cells.vnm");
      assertEquals("H", a.theme.getDataset("A").weightVar);
   }

   @Test
   public void aThemeWithoutDataFileShowsRandomDatasets() throws Exception {
      // A null value removes themedat1, so the first theme has no data file.
      MAPresso a = ExampleApplet.start("themedat1", null);
      assertEquals("Random numbers 1", a.dataList.getItem(0));
      assertEquals(3, a.dataList.getItemCount());
      assertEquals(Globals.nobs, a.map.datensatz.wert.length);
   }

   @Test
   public void pointerOverARegionShowsItsNameAndValues() throws Exception {
      MAPresso a = ExampleApplet.start();
      chooseDatasets(a, "Unemployment", "Income");
      ExampleApplet.paint(a);
      // Turning the tip box on makes pointer moves also open a tooltip.
      a.tipBox.setState(true);
      mouse(a, MouseEvent.MOUSE_MOVED, center(a, 4).x, center(a, 4).y);
      String msg = a.msgField.getText();
      // matches needs the whole text to fit, and its dots match any character.
      assertTrue(msg, msg.matches(" Lakeside: Unemployment 7.900 %; Income 52,300 CHF"));
      assertTrue(a.map.tips.tp.isVisible());
      mouse(a, MouseEvent.MOUSE_EXITED, 0, 0);
      assertNull(a.map.tips.tp);
      // A point near the bottom-right corner of the 720 by 500 map, where the test expects no
      // region, so the message is empty.
      mouse(a, MouseEvent.MOUSE_MOVED, 715, 495);
      assertEquals("", a.msgField.getText().trim());
   }

   @Test
   public void legendClickAddsADigitAndTheLegendRepaints() throws Exception {
      MAPresso a = ExampleApplet.start();
      // The image before the click is kept for the pixel comparison below.
      BufferedImage before = ExampleApplet.paint(a);
      ChoroLegend leg = (ChoroLegend)a.map.legend;
      int digits = a.map.datensatz.maler.getDigits();
      Rectangle text = leg.histoTextBereich;
      mouse(a, MouseEvent.MOUSE_MOVED, text.x + 2, text.y + 2);
      assertEquals(" more digits", a.msgField.getText());
      // Releasing the mouse over the histogram's text area must add exactly one digit.
      mouse(a, MouseEvent.MOUSE_RELEASED, text.x + 2, text.y + 2);
      assertEquals(digits + 1, a.map.datensatz.maler.getDigits());
      BufferedImage after = ExampleApplet.paint(a);
      Rectangle r = leg.getLegRect();
      boolean changed = false;
      // Every pixel of the legend rectangle is compared; one differing pixel is enough.
      for (int x = r.x; x < r.x + r.width; x++)
         for (int y = r.y; y < r.y + r.height; y++) changed |= before.getRGB(x, y) != after.getRGB(x, y);
      assertTrue("legend numbers repainted", changed);

      // without values above the top colour there is no maximum box, and the top box is hit
      a = ExampleApplet.start("ztop_1_1", "9");
      ExampleApplet.paint(a);
      leg = (ChoroLegend)a.map.legend;
      mouse(a, MouseEvent.MOUSE_MOVED, leg.box_top.x + 2, leg.box_top.y + 2);
      assertEquals(" change TOP color", a.msgField.getText());
   }

   @Test
   public void customColoursCanBeStoredAndChosen() throws Exception {
      ExampleApplet.onlyParams();
      ColorPanel p = new ColorPanel(AHparam.getMaler().colors);
      assertSame(p, p.cstc.getParent());
      assertSame(p, p.addToCst.getParent());
      // The custom-colour strip and its add button must both lie inside the panel.
      Rectangle cst = p.addToCst.getBounds().union(p.cstc.getBounds());
      assertTrue(new Rectangle(p.getSize()).contains(cst));
      p.setCurColor(Color.green);
      // The action event stores the current colour as the newest swatch, found at index num - 1.
      p.addToCst.postEvent(new Event(p.addToCst, Event.ACTION_EVENT, null));
      BorderPanel swatch = (BorderPanel)CstColors.colors.elementAt(CstColors.num - 1);
      assertEquals(Color.green, swatch.getBackground());
      p.setCurColor(Color.blue);
      // A mouse-up on that swatch must make its colour current again, replacing blue.
      swatch.postEvent(new Event(swatch, 0, Event.MOUSE_UP, 1, 1, 0, 0));
      assertEquals(Color.green, p.curcolor);
   }

   /**
    * Posts an old-style Event with time 0, the given point, key 0 and no modifiers.
    */
   static void post(Component c, int id, int x, int y) {
      c.postEvent(new Event(c, 0, id, x, y, 0, 0));
   }

   @Test
   public void theColourDialogsPanelsPostOnlyColoursOfTheirOwn() throws Exception {
      ExampleApplet.onlyParams();
      ColorPanel p = new ColorPanel(AHparam.getMaler().colors);
      new Frame().add(p);
      // A known colour, so it is clear that the clicks below leave it alone.
      p.setCurColor(new Color(100, 150, 200));
      // the gaps between the basic and the custom colours are no colour
      for (Component c : p.getComponents())
         if (c instanceof StdColors) post(((StdColors)c).getComponent(0), Event.MOUSE_UP, 1, 1);
      post(p.cstc.getComponent(1), Event.MOUSE_UP, 1, 1);
      assertEquals(new Color(100, 150, 200), p.curcolor);
      // a minus typed before the red value gives red 0
      p.rgb.t1.setText("-100");
      // The key release makes the panel read the red field; the test expects it rewritten as "0".
      post(p.rgb.t1, Event.KEY_RELEASE, 0, 0);
      assertEquals("0", p.rgb.t1.getText());
      assertEquals(new Color(0, 150, 200), p.curcolor);
      // a brightness marker released below its panel gives full brightness
      post(p.bp, Event.MOUSE_UP, 5, p.bp.height + 50);
      // Hue and saturation of the colour (0, 150, 200) are kept, and only the brightness becomes
      // 1.
      float[] hsb = Color.RGBtoHSB(0, 150, 200, null);
      assertEquals(Color.getHSBColor(hsb[0], hsb[1], 1), p.curcolor);
   }

   @Test
   public void nominalDataGetTheirNamedColoursAndLegend() throws Exception {
      MAPresso a = ExampleApplet.start();
      chooseDatasets(a, "Land use");
      BufferedImage img = ExampleApplet.paint(a);
      NominalLegend leg = (NominalLegend)a.map.legend;
      ColorSchemeNominal cs = (ColorSchemeNominal)a.map.datensatz.maler.colors;
      Color forest = new Color(0x2e8b3c);
      assertEquals("Forest", cs.getIndexName(1));
      assertEquals(forest.getRGB(), img.getRGB(center(a, 0).x, center(a, 0).y));
      // The first legend box shows the same forest colour as region 0.
      assertEquals(forest.getRGB(), img.getRGB(leg.xLeg + 3, leg.yStartboxes + 3));
      // codes 3 and 5 have no name: a click below the boxes gives them new colours
      Color farm = cs.getIndexColor(2), c3 = cs.getIndexColor(3), c5 = cs.getIndexColor(5);
      // A release 20 pixels below the legend rectangle.
      mouse(a, MouseEvent.MOUSE_RELEASED, leg.xLeg + 3, leg.getLegRect().y + leg.getLegRect().height + 20);
      // Named code 2 keeps its colour; only the unnamed codes change.
      assertEquals(farm, cs.getIndexColor(2));
      assertNotEquals(c3, cs.getIndexColor(3));
      assertNotEquals(c5, cs.getIndexColor(5));
      img = ExampleApplet.paint(a);
      assertEquals(cs.getIndexColor(3).getRGB(), img.getRGB(center(a, 3).x, center(a, 3).y));
   }

   @Test
   public void absoluteDataAreShownAsDensities() throws Exception {
      MAPresso a = ExampleApplet.start();
      chooseDatasets(a, "Population");
      ExampleApplet.paint(a);
      Datensatz pop = a.map.datensatz;
      assertTrue(pop.densitySet);
      Gebiet[] g = a.map.geometrie.gebiet;
      for (int i = 0; i < Globals.nobs; i++)
         assertEquals(pop.wert[i] / g[i].area(), pop.density[i], 1e-9);
      // Lakeside: 61000 persons on 30 x 30 km
      assertEquals(61000 / 900.0, pop.density[4], 1e-9);
      chooseDatasets(a, "Unemployment");
      ExampleApplet.paint(a);
      // Switching to a dataset that is not absolute must clear densitySet.
      assertFalse(a.map.datensatz.densitySet);
   }
}
