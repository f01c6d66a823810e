/*
 * Checks how AHparam turns applet parameters into a painter (Maler) and its colour schemes. Each
 * test first installs, through ExampleApplet.onlyParams, an applet whose only parameters are the
 * given name, value pairs. It then reads painters with getMaler, either alone or with a suffix and
 * a parent painter. The checks cover the defaults, the inheritance and isolation of suffixed
 * values, warnings for unreadable values, and a round trip through the written param lines. They
 * also cover nominal schemes, a negative eye exponent and a ColorBrewer scheme.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;

public class AHparamTest {

   @Test
   public void withoutParametersThePainterHasTheDefaults() {
      // With no pairs every parameter is unset, so all values below must come from the defaults.
      ExampleApplet.onlyParams();
      String def = new String("none");
      // assertSame shows that an absent parameter returns the default object itself, not an equal
      // copy.
      assertSame(def, AHparam.getParameter("exclude", def));
      Maler m = AHparam.getMaler();
      assertEquals(1, m.getMtyp());
      // Type 1 must make colors1 itself the active scheme.
      assertSame(m.colors1, m.colors);
      assertEquals(Default.weiss, m.colors1.getWhite());
      assertEquals(Default.dunkel, m.colors1.getDark());
      assertEquals(Default.fehlend, m.colors1.getMissingColor());
      assertEquals(Default.background, m.colors1.getBackgroundColor());
      assertEquals(Default.mittelhell2, m.colors2.getMidBright());
      assertEquals(Default.fehlend2, m.colors2.getMissingColor());
      assertEquals(Default.fehlend3, m.colors3.getMissingColor());
      // -999 is what zahlStellen holds when no digits parameter is given.
      assertEquals(-999, m.zahlStellen);
      assertTrue(Double.isNaN(m.getBot()) && Double.isNaN(m.getTop()) && Double.isNaN(m.getMittel()));
      assertEquals(20.0, m.getCoverPercentage(), 0);
      assertEquals(Default.factor_s, m.getFactorS(), 0);
   }

   @Test
   public void suffixedParametersWinAndDoNotLeak() {
      // Here "_1" is a theme suffix and "_1_2" a dataset suffix below it; the second entry of each
      // colours list is the one read back as bright.
      ExampleApplet.onlyParams("colors", "#010101,#020202,#030303,#040404", "colors_1",
         "#111111,#121212,#131313,#141414", "border_1_2", "#00ff00", "digits_1_2", "2");
      Maler base = AHparam.getMaler();
      // Each suffixed painter starts from the values of the painter passed in and takes its own
      // suffixed parameters on top.
      Maler theme = AHparam.getMaler("_1", base);
      Maler dataset = AHparam.getMaler("_1_2", theme);
      Maler other = AHparam.getMaler("_1_3", theme);
      assertEquals(new Color(2, 2, 2), base.colors.getBright());
      assertEquals(new Color(0x12, 0x12, 0x12), theme.colors.getBright());
      assertEquals(new Color(0x12, 0x12, 0x12), dataset.colors.getBright());
      assertEquals(Color.green, dataset.colors.getBorderColor());
      assertEquals(2, dataset.getDigits());
      // border_1_2 must reach only the dataset with exactly that suffix, not its theme or the
      // sibling "_1_3".
      assertEquals(Color.black, theme.colors.getBorderColor());
      assertEquals(Color.black, other.colors.getBorderColor());
      assertEquals(-999, other.zahlStellen);
      // a legend click on one dataset's colours leaves the others alone
      dataset.colors.setDark(Color.blue);
      // The other dataset keeps the third entry of the "_1" list (#131313), so each painter owns
      // its scheme.
      assertEquals(new Color(0x13, 0x13, 0x13), other.colors.getDark());
   }

   @Test
   public void badNumbersAndColoursWarnAndKeepTheDefault() {
      // "ten" is no integer, "1,5x" is no double, and "#zzzzzz" is no hex colour.
      ExampleApplet.onlyParams("nobs", "ten", "fleg", "1,5x", "background", "#zzzzzz");
      String out = console(() -> {
         assertEquals(5, AHparam.getParameter("nobs", 5));
         assertEquals(1.0, AHparam.getParameter("fleg", 1.0), 0);
      });
      assertTrue(out, out.contains("[warning 508] nobs=ten"));
      assertTrue(out, out.contains("[warning 508] fleg=1,5x"));
      // A one-element array lets the lambda hand out the painter, since a lambda can't assign a
      // local variable.
      Maler[] m = new Maler[1];
      out = console(() -> m[0] = AHparam.getMaler());
      // The colour warning appears while getMaler runs, so colours are checked there.
      assertTrue(out, out.contains("[warning 502] background=#zzzzzz"));
      assertEquals(Default.background, m[0].colors1.getBackgroundColor());
   }

   /**
    * Swaps System.out for an auto-flushing buffer, runs r and restores the old stream in finally,
    * so a failing assertion inside r still restores the console; returns everything printed
    * meanwhile.
    */
   static String console(Runnable r) {
      PrintStream old = System.out;
      ByteArrayOutputStream buf = new ByteArrayOutputStream();
      System.setOut(new PrintStream(buf, true));
      try {
         r.run();
      } finally {
         System.setOut(old);
      }
      return buf.toString();
   }

   /**
    * The param lines with the X placeholder removed, as name, value pairs.
    */
   static String[] readBack(String paramLines) {
      List<String> nv = new ArrayList<>();
      // Takes only names ending in X and drops the X; for example name="abcX" value="1" gives the
      // pair "abc", "1".
      Matcher p = Pattern.compile("name=\"(\\w+)X\"\\s+value=\"([^\"]*)\"").matcher(paramLines);
      while (p.find()) {
         nv.add(p.group(1));
         nv.add(p.group(2));
      }
      return nv.toArray(new String[0]);
   }

   @Test
   public void writtenParametersReadBackToTheSamePainter() {
      ExampleApplet.onlyParams();
      Maler m = AHparam.getMaler();
      m.setMtyp(2);
      m.colors2.setColors(Color.red, Color.orange, Color.yellow, Color.cyan, Color.blue, Color.magenta);
      m.colors2.setMissingColor(Color.gray);
      m.colors2.setBackgroundColor(Color.white);
      m.colors2.setTextColor(Color.darkGray);
      m.setAbsFactor(2.5);
      m.setBias(1);
      m.setCubic(true);
      m.setMinVal(3);
      // The painter's and scheme's param lines become the only parameters, so getMaler must
      // rebuild the painter from text alone.
      ExampleApplet.onlyParams(readBack(m.toString() + m.colors.toString()));
      Maler r = AHparam.getMaler();
      assertEquals(2, r.getMtyp());
      assertEquals(Color.red, r.colors.getWhite());
      // The cast only works if type 2 came back as a ColorSchemeBi.
      assertEquals(Color.yellow, ((ColorSchemeBi)r.colors).getMidBright());
      assertEquals(Color.cyan, ((ColorSchemeBi)r.colors).getMidDark());
      assertEquals(Color.magenta, r.colors.getBlack());
      assertEquals(Color.gray, r.colors.getMissingColor());
      assertEquals(Color.darkGray, r.colors.getTextColor());
      assertEquals(2.5, r.getAbsFactor(), 0);
      assertEquals(1, r.getBias(), 0);
      assertTrue(r.isCubic());
      assertEquals(3, r.getMinVal(), 0);
      // a factor that is a number replaces the covered share
      assertEquals(0, r.getCoverPercentage(), 0);

      // A second round for type 1, where the eye exponent and a plain painter without an absolute
      // factor are written.
      ExampleApplet.onlyParams();
      m = AHparam.getMaler();
      m.colors1.setEyeExp(2);
      m.colors1.setColors(Color.white, Color.yellow, Color.red, Color.black);
      ExampleApplet.onlyParams(readBack(m.toString() + m.colors.toString()));
      r = AHparam.getMaler();
      assertEquals(1, r.getMtyp());
      assertEquals(2.0, r.colors.getEyeExp(), 0);
      assertEquals(Color.red, r.colors.getDark());
      assertFalse(r.isCubic());
      // Without an absolute factor, the cover percentage stays at its default of 20.
      assertEquals(20, r.getCoverPercentage(), 0);
   }

   @Test
   public void nominalNamesAndColoursGoIntoTheNominalScheme() {
      // Entries are separated by ";", each entry is code:name:colour, and the test expects
      // "M$uhle" to be read back as "Mühle".
      ExampleApplet.onlyParams("nominal_1_3", "1:Forest:#228822; 4:M$uhle:#0000ff");
      Maler m = AHparam.getMaler("_1_3", AHparam.getMaler());
      // A nominal parameter alone switches the painter to type 3.
      assertEquals(3, m.getMtyp());
      ColorSchemeNominal n = (ColorSchemeNominal)m.colors;
      assertEquals("Forest", n.getIndexName(1));
      assertEquals("M\u00fchle", n.getIndexName(4));
      assertEquals(Color.blue, n.getIndexColor(4));
      // wert2grau on a code gives that code's named colour.
      assertEquals(new Color(0x22, 0x88, 0x22), m.wert2grau(1));

      // a colour changed in one dataset's copy of a theme's names stays in that dataset
      ExampleApplet.onlyParams("nominal_1", "1:Forest:#228822");
      Maler theme = AHparam.getMaler("_1", AHparam.getMaler());
      Maler one = AHparam.getMaler("_1_3", theme), other = AHparam.getMaler("_1_4", theme);
      one.colors3.setIndexColor(1, Color.red);
      assertEquals(new Color(0x22, 0x88, 0x22), other.colors3.getIndexColor(1));
      assertEquals(new Color(0x22, 0x88, 0x22), theme.colors3.getIndexColor(1));
   }

   @Test
   public void aNegativeEyeExponentGivesTheLogisticCurve() {
      // The colours list runs white, black, white, black.
      ExampleApplet.onlyParams("eyeexp", "-2", "colors", "#ffffff,#000000,#ffffff,#000000");
      ColorScheme c = AHparam.getMaler().colors;
      assertEquals(Color.black, c.wert2grau(0));
      assertEquals(Color.white, c.wert2grau(1));
      // with eyeK 4 a quarter of the way gives (1/3 - 1/5) * 5/3 = 2/9 of the ramp: 57 of 255
      assertEquals(new Color(57, 57, 57), c.wert2grau(0.25));
   }

   @Test
   public void aColorBrewerSchemeReplacesACopyOfTheSchemeOfItsKind() {
      ExampleApplet.onlyParams("colorScheme", "-205", "fehlend", "#808080");
      // init runs before getMaler, which reads colorScheme.
      ColorBrewer.init();
      Maler m = AHparam.getMaler();
      assertEquals(2, m.getMtyp());
      // The painter holds a copy, so the fehlend colour set on it can't change the shared table
      // entry.
      assertNotSame(ColorBrewer.getColorScheme(-205), m.colors);
      assertEquals(new Color(178, 24, 43), m.colors.getBright());
      assertEquals(Color.gray, m.colors.getMissingColor());
      // a linear ramp: a quarter of the way is half way from bright to mid-bright
      assertEquals(new Color(216, 122, 121), m.colors.wert2grau(0.25));
      // a painter told the scheme number takes the type of that scheme
      Maler s = new Maler();
      s.setColorScheme(-205);
      assertEquals(2, s.getMtyp());
      assertSame(ColorBrewer.getColorScheme(-205), s.colors);
   }
}
