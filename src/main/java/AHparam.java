/*
 * Reads applet parameters as text, numbers, number lists and colours, and builds painters from
 * them. Each typed reader returns the caller's default when a parameter is absent, and also after
 * logging a warning when its text does not parse. getMaler() fills a painter from Default and
 * passes it to getMaler(suffix, def), which copies it and its three colour schemes and then
 * applies every parameter named with that suffix. Inside getMaler(suffix, def) the order counts:
 * colorScheme may swap a scheme and set mtyp, and later steps may override that. Every lookup goes
 * through Globals.getApplet(), so that applet must be set before any call.
 */
import java.awt.Color;
import java.util.StringTokenizer;

/**
 * Reads the applet parameters: single values with their defaults, and the painters (Maler). A
 * painter's parameters are read under their name plus a suffix, so that a theme or a dataset can
 * change what it inherits.
 */
class AHparam {

   /**
    * Returns def itself when the parameter is absent, so callers may compare it with ==.
    */
   static String getParameter(String name, String def) {
      // Applet.getParameter gives null for a parameter the page does not define.
      String value = Globals.getApplet().getParameter(name);
      if (value == null) return def;
      return value;
   }

   static int getParameter(String name, int def) {
      // The cast picks the String overload, and the null default is how an absent parameter is
      // noticed here; " 12 " gives 12, while "1.5" logs warning 508 and returns def.
      String value = getParameter(name, (String)null);
      if (value == null) return def;
      try {
         return Integer.parseInt(value.trim());
      } catch (NumberFormatException e) {
         Log.warning(508, name + "=" + value);
         return def;
      }
   }

   static double getParameter(String name, double def) {
      String value = getParameter(name, (String)null);
      if (value == null) return def;
      try {
         return Double.parseDouble(value.trim());
      } catch (NumberFormatException e) {
         Log.warning(508, name + "=" + value);
         return def;
      }
   }

   /**
    * A list of numbers separated by commas, semicolons or blanks.
    */
   static double[] getNumbers(String name, double[] def) {
      String value = getParameter(name, (String)null);
      if (value == null) return def;
      // Repeated delimiters give no empty tokens, so "1,,2" yields two numbers; an empty value
      // yields a zero-length array rather than def.
      StringTokenizer st = new StringTokenizer(value, ",; ");
      double[] res = new double[st.countTokens()];
      try {
         // One unreadable token discards the whole list and returns def, never a partial array.
         for (int i = 0; i < res.length; i++) res[i] = Double.parseDouble(st.nextToken());
      } catch (NumberFormatException e) {
         Log.warning(508, name + "=" + value);
         return def;
      }
      return res;
   }

   static Color getColor(String name, Color def) {
      String value = getParameter(name, (String)null);
      if (value == null) return def;
      return toColor(name, value, def);
   }

   /**
    * "#rrggbb" (or another form that Color.decode reads); def after a warning otherwise.
    */
   static Color toColor(String name, String value, Color def) {
      try {
         // Color.decode reads "#rrggbb" as well as "0x" and plain decimal integers.
         return Color.decode(value.trim());
      } catch (NumberFormatException e) {
         Log.warning(502, name + "=" + value);
         return def;
      }
   }

   /**
    * The base painter: the defaults of Default.java, changed by the parameters without suffix.
    */
   static Maler getMaler() {
      Maler m = new Maler();
      // colors1 takes a four-colour ramp and colors2 a six-colour one, while colors3 receives only
      // the missing, background, border and text colours.
      m.colors1.setColors(Default.weiss, Default.hell, Default.dunkel, Default.schwarz);
      setOtherColors(m.colors1, Default.fehlend, Default.background, Default.border, Default.schrift);
      m.colors2.setColors(Default.weiss2, Default.hell2, Default.mittelhell2, Default.mitteldunkel2,
                          Default.dunkel2, Default.schwarz2);
      setOtherColors(m.colors2, Default.fehlend2, Default.background2, Default.border2, Default.schrift2);
      setOtherColors(m.colors3, Default.fehlend3, Default.background3, Default.border3, Default.schrift3);
      m.colors1.setEyeExp(Default.eyeexp);
      m.colors2.setEyeExp(Default.eyeexp);
      m.setMtyp(Default.mtyp);
      m.setDigits(Default.digits);
      m.setFactorS(Default.factor_s);
      m.setBotTop(Default.zbot, Default.ztop);
      m.setMittel(Default.zmed);
      // initCircles derives the circle sizes from this share of the map until a factor is given.
      m.setCoverPercentage(20);
      m.colors1.setWithBorders(Default.withBorders != 0);
      m.colors2.setWithBorders(Default.withBorders != 0);
      m.colors3.setWithBorders(Default.withBorders != 0);
      return getMaler("", m);
   }

   static void setOtherColors(ColorScheme c, Color missing, Color background, Color border, Color text) {
      c.setMissingColor(missing);
      c.setBackgroundColor(background);
      c.setBorderColor(border);
      c.setTextColor(text);
   }

   /**
    * A copy of def, with copies of its colour schemes, changed by the parameters NAME + suffix
    * that exist. The parameter names are those that Maler, ColorScheme and ColorSchemeBi write.
    */
   static Maler getMaler(String suffix, Maler def) {
      // The schemes are cloned on their own, so the setters below act on copies rather than on
      // def's schemes.
      Maler m = (Maler)def.clone();
      try {
         m.colors1 = (ColorScheme)def.colors1.clone();
         m.colors2 = (ColorSchemeBi)def.colors2.clone();
         m.colors3 = (ColorSchemeNominal)def.colors3.clone();
      } catch (CloneNotSupportedException e) {
         Log.error("getMaler", e);
      }
      // points colors at the copy of the current scheme
      m.setMtyp(def.getMtyp());

      // 0 means no preset; a number ColorBrewer does not know logs a warning and changes nothing.
      int nr = getParameter("colorScheme" + suffix, 0);
      if (nr != 0) {
         ColorScheme cs = ColorBrewer.getColorScheme(nr);
         if (cs == null) {
            Log.warning(508, "colorScheme" + suffix + "=" + nr);
         } else {
            try {
               // The copy keeps the later setters from changing the scheme ColorBrewer holds.
               cs = (ColorScheme)cs.clone();
            } catch (CloneNotSupportedException e) {
               Log.error("colorScheme", e);
            }
            // The two subclasses are tested before the plain ColorScheme case, and the painter
            // type follows the kind of preset chosen.
            if (cs instanceof ColorSchemeNominal) {
               m.colors3 = (ColorSchemeNominal)cs;
               m.setMtyp(3);
            } else if (cs instanceof ColorSchemeBi) {
               m.colors2 = (ColorSchemeBi)cs;
               m.setMtyp(2);
            } else {
               m.colors1 = cs;
               m.setMtyp(1);
            }
         }
      }
      // An explicit mtyp overrides the type a colorScheme chose; without one, the current type
      // stays.
      m.setMtyp(getParameter("mtyp" + suffix, m.getMtyp()));

      String value = getParameter("colors" + suffix, (String)null);
      if (value != null) {
         StringTokenizer st = new StringTokenizer(value, ",; ");
         String name = "colors" + suffix;
         // Six colours replace the colors2 ramp and four replace colors1, so "#fff,#ccc,#666,#000"
         // changes colors1; any other count only warns, and each unreadable colour keeps the one
         // it would replace.
         if (st.countTokens() == 6) {
            ColorSchemeBi c = m.colors2;
            c.setColors(toColor(name, st.nextToken(), c.getWhite()),
                        toColor(name, st.nextToken(), c.getBright()),
                        toColor(name, st.nextToken(), c.getMidBright()),
                        toColor(name, st.nextToken(), c.getMidDark()),
                        toColor(name, st.nextToken(), c.getDark()),
                        toColor(name, st.nextToken(), c.getBlack()));
         } else if (st.countTokens() == 4) {
            ColorScheme c = m.colors1;
            c.setColors(toColor(name, st.nextToken(), c.getWhite()),
                        toColor(name, st.nextToken(), c.getBright()),
                        toColor(name, st.nextToken(), c.getDark()),
                        toColor(name, st.nextToken(), c.getBlack()));
         } else {
            Log.warning(502, name + "=" + value);
         }
      }

      ColorScheme[] schemes = {m.colors1, m.colors2, m.colors3};
      // NaN marks an absent parameter; the exponent reaches colors1 and colors2 but not the
      // nominal scheme.
      double eyeexp = getParameter("eyeexp" + suffix, Double.NaN);
      if (!Double.isNaN(eyeexp)) {
         m.colors1.setEyeExp(eyeexp);
         m.colors2.setEyeExp(eyeexp);
      }
      Color missing = getColor("fehlend" + suffix, null);
      Color background = getColor("background" + suffix, null);
      Color border = getColor("border" + suffix, null);
      Color text = getColor("text" + suffix, null);
      // -1 marks an absent parameter; 0 turns borders off and any positive value turns them on.
      int withBorders = getParameter("withBorders" + suffix, -1);
      // The shared colours go to all three schemes, so a later change of mtyp keeps them.
      for (int i = 0; i < schemes.length; i++) {
         if (missing != null) schemes[i].setMissingColor(missing);
         if (background != null) schemes[i].setBackgroundColor(background);
         if (border != null) schemes[i].setBorderColor(border);
         if (text != null) schemes[i].setTextColor(text);
         if (withBorders >= 0) schemes[i].setWithBorders(withBorders != 0);
      }

      value = getParameter("calibration" + suffix, (String)null);
      if (value != null) {
         // 1.0,factor,bias,exponent,minval; a factor that is no number lets the circles cover a
         // share of the map
         StringTokenizer st = new StringTokenizer(value, ",; ");
         try {
            // All five fields are parsed before any setter runs, so a short or bad entry such as
            // "1.0,2" throws, logs warning 508 and leaves the painter as it was. The first field
            // is skipped, and only an exponent of exactly 3 selects cubic.
            st.nextToken();
            double factor = My.valueOf(st.nextToken());
            double bias = Double.parseDouble(st.nextToken());
            boolean cubic = Double.parseDouble(st.nextToken()) == 3;
            double minval = Double.parseDouble(st.nextToken());
            m.setAbsFactor(factor);
            m.setBias(bias);
            m.setCubic(cubic);
            m.setMinVal(minval);
            m.setCoverPercentage(Double.isNaN(factor) ? 20 : 0);
         } catch (RuntimeException e) {
            Log.warning(508, "calibration" + suffix + "=" + value);
         }
      }

      // Each default is the painter's current value, so absent parameters keep what def or the
      // preset gave.
      m.setDigits(getParameter("digits" + suffix, m.zahlStellen));
      m.setBotTop(getParameter("zbot" + suffix, m.getBot()), getParameter("ztop" + suffix, m.getTop()));
      m.setMittel(getParameter("zmed" + suffix, m.getMittel()));
      m.setFactorS(getParameter("factor_s" + suffix, m.getFactorS()));

      value = getParameter("nominal" + suffix, (String)null);
      if (value != null) {
         // code:name:#rrggbb;code:name:#rrggbb...
         m.setMtyp(3);
         StringTokenizer st = new StringTokenizer(value, ";");
         while (st.hasMoreTokens()) {
            String entry = st.nextToken();
            StringTokenizer parts = new StringTokenizer(entry, ":");
            try {
               // "5:Forest:#00ff00" adds code 5 in green; without a colour the category keeps a
               // random one, and so does an unreadable colour, after toColor's warning. A bad code
               // or a missing name skips only that entry.
               int code = Integer.parseInt(parts.nextToken().trim());
               String name = My.fixName(parts.nextToken());
               Color c = My.randomColor();
               if (parts.hasMoreTokens()) c = toColor("nominal" + suffix, parts.nextToken(), c);
               m.colors3.addIndex(code, name, c);
            } catch (RuntimeException e) {
               Log.warning(508, "nominal" + suffix + ": " + entry);
            }
         }
      }
      return m;
   }
}
