/*
 * Draws a vertical colour legend with a smoothed histogram beside it, and answers clicks and hover
 * messages on it. paint reads the data range and the painter's top and bottom cut values and lays
 * out the colour boxes. It then counts values into numberClasses classes, smooths the counts with
 * ash and scales them to a peak of 80. Each legend box is drawn by paintBox, which takes the
 * histogram width for every pixel row from gibAshWert. The mouse methods hit-test the rectangles
 * and positions left by the last paint, and a class count changed by modLeg is applied at the next
 * paint.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.StringTokenizer;

/**
 * 
 * class for type chorochrom<p>
 *
 */
public class ChoroLegend extends Legend
{
   /**
    * Pixel rows of the three legend sections: the maximum box from legMaxTop to legMaxBot, the
    * colour ramp from legTop to legBot, and the minimum box from legMinTop to legMinBot; a box
    * that is not shown gets zero height.
    */
   int legMaxTop, legMaxBot, legTop, legBot, legMinTop, legMinBot, legMid, legLeft, legWidth, legRight;
   int numberClasses = 100;
   /**
    * Class counts; paint resizes this to numberClasses+1 slots, because a value equal to zmax
    * falls into index numberClasses.
    */
   int[] nc = new int[numberClasses];
   int zahlStellen;
   /**
    * zmin and zmax are the data extremes, zbot and ztop the ramp limits from the painter, and
    * zrange is ztop minus zbot.
    */
   double zmin, zbot, ztop, zmax, zrange;
   int legBoxHeight;
   int lineheight;

   int xHisto, xmax = 0;
   String sZahl;
   Rectangle box_max = new Rectangle();
   Rectangle box_min ;
   Rectangle box_top = new Rectangle();
   Rectangle box_bot ;
   Rectangle box_midtop = new Rectangle();
   Rectangle box_midbot = new Rectangle();
   Rectangle box_miss ;
   Rectangle box_bg;
   Rectangle box_range;

   Rectangle histoBereich;
   Rectangle histoTextBereich;

   int steps, xText, breiteO, breiteU;
   /**
    * Smoothed class heights, rescaled by paint so that the highest is 80.
    */
   double[] fAsh;
   double classWidth;

   public ChoroLegend(int x, int y, double f, Component component) {
      super(x, y, f, component);
      box_bot = new Rectangle();
      box_min = new Rectangle();
      box_miss = new Rectangle();
      box_bg = new Rectangle();
      box_range = new Rectangle();
      histoBereich = new Rectangle();
      histoTextBereich = new Rectangle();
   }

   public void move(int x,int y) {
      super.move(x, y);
   }

   public void mouseReleasedAt(int x, int y) {
      // In the histogram area the upper half raises the class count by a factor of 1.1 and the
      // lower half lowers it by 10/11; in the text area left of the bar the missing and background
      // boxes come first, otherwise the upper half adds a digit and the lower half removes one.
      if (box_max.contains(x, y)) datensatz.maler.colors.setColorMax();
      else if (box_top.contains(x, y)) datensatz.maler.colors.setColorTop();
      else if (box_bot.contains(x, y)) datensatz.maler.colors.setColorBot();
      else if (box_midtop.contains(x, y)) datensatz.maler.colors.setColorMidTop();
      else if (box_midbot.contains(x, y)) datensatz.maler.colors.setColorMidBot();
      else if (box_min.contains(x, y)) datensatz.maler.colors.setColorMin();
      else if (histoBereich.contains(x, y))
         if (y - histoBereich.y < histoBereich.height/2) modLeg(11./10.);
         else                                        modLeg(10./11.);
      else if (histoTextBereich.contains(x, y))
         if      (box_miss.contains(x, y)) datensatz.maler.colors.setColorMiss();
         else if (box_bg.contains(x, y))   datensatz.maler.colors.setColorBg();
         else {
            int zs = datensatz.maler.getDigits();
            if (y - histoTextBereich.y < histoTextBereich.height/2) zs++;
            else{
               zs--;
               // Digits never go below -1: from -1, zs becomes -2 and is set back to -1.
               if (zs<-1) zs++;
            }
            datensatz.maler.setDigits(zs);
            // Cached so that hover values use the new digit count before the next paint.
            zahlStellen = zs;
         }
   }

   public String getMsgOfMouseMovedAt(int x, int y) {
      if (box_max.contains(x, y)) return My.getText ("change MAXIMUM color");
      else if (box_top.contains(x, y)) return My.getText ("change TOP color");
      else if (box_bot.contains(x, y)) return My.getText ("change BOTTOM color");
      else if (box_min.contains(x, y)) return My.getText ("change MINIMUM color");
      else if (box_midtop.contains(x, y)) {
         // The mid boxes only report a message when getMtyp() is 2; otherwise the method falls
         // through to the empty string.
         if (datensatz.maler.getMtyp() == 2) return My.getText ("change MID-TOP color");
      }
      else if (box_midbot.contains(x, y)) {
         if (datensatz.maler.getMtyp() == 2) return My.getText ("change MID-BOTTOM color");
      }
      else if (histoBereich.contains(x, y))
         if (x >= histoBereich.x + 30)
             if (y - histoBereich.y < histoBereich.height/2) return My.getText("finer histogram");
             else                                          return My.getText("coarser histogram");
         else {
            // The left 30 pixels of the histogram area show the data value at the pointer height;
            // zfromleg gives NaN off the legend, which leaves the empty message.
            double zz = zfromleg(yLeg+idd(y-yLeg));
            if (!Double.isNaN(zz))  return My.format(zz,zahlStellen);
         }
      else if (histoTextBereich.contains(x, y))
         if      (box_miss.contains(x, y)) return My.getText("change MISSING color");
         else if (box_bg.contains(x, y))   return My.getText("change BACKGROUND color");
         else if (y - histoTextBereich.y < histoTextBereich.height/2) return My.getText("more digits");
         else return My.getText("less digits");
      return "";
   }

   public void paint(Graphics g) {
      zmin = datensatz.minimum;
      zmax = datensatz.maximum;
      // Constant data give no range to draw, and the class width would be zero, so nothing is
      // painted.
      if (zmin == zmax) return;
      zbot = datensatz.maler.getBot();
      ztop = datensatz.maler.getTop();
      double median = datensatz.median;
      zrange = ztop - zbot;
      legLeft = xLeg;
      legWidth = dd(14);
      legRight = legLeft+legWidth;
      xText = legLeft - 4;
      legBoxHeight = dd(12);
      steps = dd(75);

      //algorithmus: wo kaem abschnitt 0/100 hin?
      //und wo die kaesten zur farbeinstellung
      legMaxTop = yLeg;
      zahlStellen = datensatz.maler.getDigits();
      // The top overflow box appears only when data exceed ztop; otherwise it has zero height and
      // the ramp starts at yLeg.
      if (zmax > ztop)  {
         legMaxBot = legMaxTop + legBoxHeight;
         legTop = legMaxBot + dd(3);
      }
      else {
         legMaxBot = legMaxTop;
         legTop = legMaxBot;
      }
      legBot = legTop + steps;
      if (zmin < zbot) {
			legMinTop = legBot + dd(3);
         legMinBot = legMinTop + legBoxHeight;
      }
      else {
         legMinTop = legBot;
         legMinBot = legMinTop;
      }
      textColor = datensatz.maler.colors.getTextColor();
      // In PostScript mode fm is not refreshed, so the metrics from an earlier screen paint are
      // used.
      if (!Globals.ps) fm = component.getFontMetrics( g.getFont());
      else             My.psAppend(PS.setFont("SansSerif", 10));

      lineheight = fm.getHeight();
      Log.trace("lineheight "+lineheight);
      // Line spacing is 80 percent of the font height, for example 12 for a height of 15.
      lineheight = (int)Math.round(0.8*fm.getHeight());
      Log.trace("lineheigth "+lineheight);

      legMid = (legTop+legBot)/2;
      setBounds(box_max, legLeft, legMaxTop, legWidth, legMaxBot - legMaxTop);
      setBounds(box_top, legLeft, legTop, legWidth, legBoxHeight);
      setBounds(box_bot, legLeft, legTop + steps - legBoxHeight, legWidth, legBoxHeight);
      setBounds(box_min, legLeft, legMinTop, legWidth, legBoxHeight);
      setBounds(box_midtop, legLeft, legMid - legBoxHeight, legWidth, legBoxHeight);
      setBounds(box_midbot, legLeft, legMid, legWidth, legBoxHeight);
      // Background and missing-colour boxes sit one legWidth left of the bar, above and below
      // legMid.
      setBounds(box_bg, legLeft-legWidth, legMid - legBoxHeight, legWidth, legBoxHeight);
      setBounds(box_miss, legLeft-legWidth, legMid, legWidth, legBoxHeight);

      setBounds(box_range, legLeft, legTop, legWidth, 1+legBot-legTop);

      xHisto = box_range.x + box_range.width + dd(3);
      double fAshMax = 0;

      // Example: zmin 0, zmax 50 and 100 classes give a width of 0.5, so 12.3 lands in class 24
      // and 50 in the extra class 100.
      classWidth = (zmax-zmin)/ numberClasses;
      if (nc.length != numberClasses+1) nc= new int[numberClasses+1];
      //das nc wird ungueltig weil werte neue
      for (int i = 0; i < nc.length; i++) nc[i] = 0;
      for (int i = 0; i < Globals.nobsStat; i++) {
         // Density values replace the raw values whenever datensatz has them set.
         double wert = datensatz.densitySet? datensatz.density[i]:datensatz.wert[i];
			if (Double.isNaN(wert)) continue;
			int iklasse = (int) ((wert-zmin)/classWidth);

			//values outside the class range are not counted
			if (iklasse < 0 || iklasse > nc.length-1) continue;

			nc[iklasse]+=1;
		}

		// Five shifted histograms with weights (1-(k/5)^2)^2 for offsets k from 0 to 4.
		fAsh = ash(5,nc,numberClasses,zmin,zmax,2,2);
		fAshMax = 0;
      for (int i = 0; i < fAsh.length; i++) {
         if (fAsh[i]>fAshMax) fAshMax = fAsh[i];
      }
      double factorAsh = 80/fAshMax;
      for (int i = 0; i < fAsh.length; i++) {
         fAsh[i] = fAsh[i]*factorAsh;
      }
      // The left edge of the background leaves room for the wider of the two end labels.
      int xBgL = xText - Math.max( fm.stringWidth(My.format(zmax,zahlStellen)),
                                   fm.stringWidth(My.format(zmin,zahlStellen)) );
      int yBgTop = legMaxTop - lineheight/2;
      String dataLongUnitText = datensatz.dataLongUnit;
      if (datensatz.isAbsolute()) {
         dataLongUnitText+="\n("+My.getText("density")+")";
      }
      StringTokenizer t = new StringTokenizer(dataLongUnitText,"\n");
      int numlines = t.countTokens();
      int xBgR = 0;
      for (int i = 0; i < numlines; i++) {
         String line = t.nextToken();
         if (fm.stringWidth(line) > xBgR) xBgR = fm.stringWidth(line);
      }
      xBgR += xLeg;
      // Keeps the background at least wide enough for the 80-pixel histogram.
      if (xHisto+dd(80) > xBgR) xBgR=xHisto+dd(82);
      // The bottom edge leaves room for the extra lines of a multi-line unit text.
      int yBgBot = yLeg + dd(legMinBot-yLeg)+16 + (numlines-1)*lineheight;
      sizeLegendRect(xBgL, yBgTop, 1+xBgR-xBgL, 1+yBgBot-yBgTop);
      if (!Globals.ps) fillLegendBackground(g);

      String sZahl = My.format(zmax,zahlStellen);
      drawString2(g,sZahl, xText - fm.stringWidth(sZahl), box_max.y +lineheight/2);

      // Reset so that paintBox can record the widest histogram row drawn on screen.
      xmax = 0;
      if (zmax > ztop) {
         paintBox(g, box_max,zmax,ztop,true);
         sZahl = My.format(ztop,zahlStellen);
         drawString2(g,sZahl, xText - fm.stringWidth(sZahl), box_range.y +lineheight/2);
      }
      //Balken zwischen min und max zeichnen
      paintBox(g, box_range, ztop, zbot, false);
      // Linear position of the median on the ramp; e.g. legTop 0, legBot 75, zbot 0, ztop 100 and
      // median 25 give 75*0.75 = 56.25, rounded to 56. It is labelled only when it lies more than
      // 10 pixels from both ends.
      int medpos = (int)Math.round(legTop+(legBot-legTop)*(1-(median-zbot)/zrange));
      setColor(g, textColor);
      if (medpos > legTop+10 && medpos < legBot - 10) {
         sZahl = My.format(median, datensatz.maler.getDigits());
         drawLine(g, legLeft-2, medpos, legLeft, medpos);
         drawString(g,sZahl, xText - idd(fm.stringWidth(sZahl)), medpos + idd(lineheight/2));
      }

      setColor(g, textColor);
      if (zmin < zbot) {
         paintBox(g, box_min, zbot, zmin, true);
         sZahl = My.format(zbot, zahlStellen);
         // The zbot label is centred between the bottom of the ramp and the minimum box.
         drawString2(g,sZahl, xText - fm.stringWidth(sZahl), (box_min.y + box_range.y+box_range.height)/2 +lineheight / 2);
      }
      sZahl = My.format( zmin, zahlStellen);
      drawString2(g,sZahl, xText - fm.stringWidth(sZahl), box_min.y + box_min.height +lineheight/2);

      //Einheit, ggf. mehrzeilig
      if (datensatz.isAbsolute()) {
         dataLongUnitText = datensatz.dataLongUnit+"\n("+My.getText("density")+")";
      }
      else dataLongUnitText = datensatz.dataLongUnit;
      t = new StringTokenizer(dataLongUnitText,"\n");
      numlines = t.countTokens();
      setColor(g,textColor);
      for (int i = 0; i < numlines; i++) {
         drawString(g,t.nextToken(),legLeft, legMinBot+13+i*lineheight);
      }

      //Histogramm
      drawString(g,My.getText("histogram"),xHisto+15, yLeg+1);
      // Hit areas for the mouse methods are 60 and 30 pixels wide, reaching 4 pixels above and
      // below the legend.
      setBounds(histoBereich, xLeg+legWidth+3,yLeg-4,60,legMinBot-yLeg+8);
      setBounds(histoTextBereich, xLeg-30,yLeg-4,30,legMinBot-yLeg+8);
	}

   /**
    * Fills r row by row while the value runs from zo at the top toward zu at the bottom. Overflow
    * boxes take a single colour from the midpoint of the two values; for the ramp, each row gets
    * its own colour. Every row also adds a histogram stripe of width factLeg times the smoothed
    * height, starting 3 pixels right of the box.
    */
   void paintBox(Graphics g, Rectangle r, double zo, double zu, boolean oneColor) {
      //zeichnet box r
      //y1 wird von 0 bis r.hoehe laufen
      //zo liegt bei 0; zu bei r.hoehe -1
      if (oneColor) {
         setColor(g, datensatz.maler.wert2grau((zu+zo)/2.));
         fillRect2(g,r.x, r.y, r.width, r.height);
      }
      int xHistoBasis = r.x+ r.width + dd(3);
      int steps = r.height-1;
      if (Globals.ps) {
         // PostScript draws one row more and joins each row to the next as a trapezoid, using the
         // width of row i+1.
         steps++;
         My.psAppend("\n/xh "+xHistoBasis+" def ");
         My.psAppend("/xx "+r.x+" def /dx "+r.width+" def ");
      }
      for (int i=0; i < steps; i++) {
         //zeichnet linie i von insgesamt r.height
         int iy = i+r.y;
         double znow = My.interpol(i,0,r.height, zo, zu);
         int breiteO =   (int) Math.round(factLeg*gibAshWert(znow, classWidth, fAsh));
         if (!oneColor) {
            setColor(g, datensatz.maler.wert2grau(znow));
            if (!Globals.ps) fillRect2(g,r.x, iy, r.width, 1);
            else My.psAppend(PS.fillRectLeg(iy));
         }
         //dann wird der histogrammstreifen daneben ausgefüllt
         if (!Globals.ps) {
            fillRect2(g, xHistoBasis, iy, breiteO,1);
            if (breiteO > xmax) xmax = breiteO;
         }
         else {
            breiteU = (int) Math.round(factLeg*gibAshWert(My.interpol(i+1,0,r.height, zo, zu),classWidth,fAsh));
            My.psAppend(PS.fillMountain(xHistoBasis,iy+1,breiteO,breiteU));
         }
      }
      setColor(g, Color.black);
      drawRect(g, r);
   }

   /**
    * Three linear maps by section: maximum box, ramp and minimum box. When the maximum box is
    * absent, legMaxBot equals legMaxTop, so the NaN test already excludes every y that could reach
    * its zero-height branch.
    */
   double zfromleg(double y) {
      //gibt die zu einer pos auf der legende passende daten zurück
      // return NaN wenn man nicht mit der maus in den box faehrt
      if ((y>legMinBot+1) | (y<legMaxTop+1))  return Double.NaN;
      if (y >= legMinTop) { //fall: 'bottom' bis 'minimum'
         double zoben = legMinTop+1;
         return zbot - (zbot-zmin) * (y-zoben) / (legMinBot-zoben);
      }
      else
         if (y <= legMaxBot) { //fall: 'maximum' bis 'top'
            return zmax - (y-1-legMaxTop) / (legMaxBot-legMaxTop) * (zmax - ztop);
         }
         else { //fall: 'top' bis 'bottom' 'normal'
            double zoben = legTop+1;
            return ztop - (ztop - zbot) * (y-zoben) / (legBot-zoben);
         }
   }

   //veraendert die klassenzahl um einen faktor
   void modLeg(double klFactor) {
      // Rounding can leave a small count unchanged, so it is forced one step; e.g. 9*1.1 = 9.9
      // rounds to 10, while 9*10/11 = 8.18 rounds to 8 and is raised back to the floor of 9.
      int nKlassAlt = numberClasses;
		numberClasses = (int) Math.round(numberClasses * klFactor);
      if (klFactor < 1.)  {
			if ((nKlassAlt - numberClasses) == 0)
				numberClasses--;
			if (numberClasses < 9)
				numberClasses = 9;
      }
      else if ((numberClasses - nKlassAlt) == 0)
           numberClasses++;
   }

   //gibt fuer gewichte datenwert aus klassenmitte das passende
   //ash zurück
   double gibAshWert(double z, double d, double[] f) {

      // t is a fractional class index from the data minimum; heights are interpolated between
      // neighbouring classes. For example t = 3.25 gives 0.25*f[4] + 0.75*f[3], and any index from
      // numberClasses upward returns the last slot.
      double t = (z - datensatz.minimum) / d;
      if (t < 0) return 0;
      int iu = (int) t;
      if (iu >= numberClasses) return f[numberClasses];
      if (iu < 0) return f[0];
      double g = t - iu;
      return (g * f[iu + 1] + (1 - g) * f[iu]);
   }

   //averaged shifted histogram
   double[] ash(int m, int[] nc, int nbin, double a, double b, int kopt1, int kopt2) {
      int ier = 0;
      int n = 0;
      int i, l, mm1 = m - 1;
      double xm = m;
      double[] t = new double[nbin + 1];
      double[] f = new double[nbin + 1];
      double[] w = new double[m];
      double dkopt1 = kopt1;
      double dkopt2 = kopt2;
      double delta, h, c, cons;
      w[0] = 1.0;
      cons = 1.0;
      for (i = 0; i < mm1; i++) {
         // With m 5 and both exponents 2, w[1] = (1-0.04)^2 = 0.9216.
         w[i + 1] = Math.pow(1.0 - Math.pow(Math.abs((i + 1) / xm), dkopt1), dkopt2);
         cons += 2.0 * w[i + 1];
      }
      cons = m / cons;
      for (i = 0; i < mm1; i++)
         if (nc[i] + nc[nbin - i - 1] > 0)
            ier =1;
      delta = (b - a) / nbin;
      h = m * delta;
      for (i = 0; i < nbin; i++) {
         t[i] = a + (i + 0.5) * delta;
         f[i] = 0;
         n += nc[i];
      }
      for (i = 0; i < nbin; i++) {
         if (nc[i] != 0) {
            // Dividing by the total count n and the window width h = m*delta scales each bin's
            // share like a density; the share is then spread to bins up to m-1 away, weighted by
            // distance.
            c = nc[i] / (n * h);
            for (l = Math.max(0, i - mm1);
                 l <= Math.min(nbin - 1, i + mm1); l++) {
               f[l] += c * w[Math.abs(l - i)];
            }
         }
      }
      return (f);
   }
}
