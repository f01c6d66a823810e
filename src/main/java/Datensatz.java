/*
 * Holds one mapped variable: its values per region, optional densities per unit area, summary
 * statistics and a private copy of the painter that turns values into colours. A constructor
 * copies the input values and turns -999 into NaN. After that, doDensity or setClasses compute
 * statistics over the first Globals.nobsStat entries and pass minimum, bottom, top, maximum and a
 * middle value to the painter. Once doDensity has run, getColor colours regions by density instead
 * of raw value. The type letter in dataType decides which of these steps apply.
 */
import java.awt.Color;
import java.net.URL;

class Datensatz {

  public String name;	                        
  public String dataUnit= "";	           // also without "/km2" or "%"
  public String dataLongUnit= "";	                        
  public String dataType= "b";                   // a(bsolute)/r(elative)/n(ominal)/e(rror)=a
  public String weightVar;                      
  public double[] wert;	                        // periodicity == nobs
  public double[] density;
  public double minimum;		        // of variable
  public double maximum;	                     
  public double bottom;
  public double top;            	                     
  public double bottom0;
  public double top0;            	                     
  public double median;		                // may be n/a
  public double mittel;		                // may be n/a
  public double standardabweichung; 		// may be n/a
  public double sum;		                // may be n/a
  public Maler maler;	 		       
  public URL url;
  public boolean schon_eingelesen;
  public boolean densitySet = false;
  /**
   * Spread used for bottom and top. A positive value means mean minus or plus this many standard
   * deviations; a negative value means percent quantiles, so -10 gives the 10% and 90% quantiles.
   */
  double factor_s;
  public int zahlMissing;
  public boolean statisticsDone, hidden;

  /**
   * Name from the previous statistics run on this object, so the summary line is logged only once
   * per name.
   */
  String name_vorher;
  
  public Datensatz(String name, Maler m) {
    url = null;
    this.name = name;
    try {
      // Cloned so that scale and colour changes for this variable stay out of the painter passed
      // in.
      maler = (Maler) m.clone();
    } catch (Exception e) {
    }
    maler.resetColorSchemeNominal();
    factor_s = maler.getFactorS();
    schon_eingelesen = true;
    // Sized to Globals.nobs, so any array given to updateValues must be at least that long.
    wert = new double[Globals.nobs];
    statisticsDone = false; 
    hidden = false;
  }

  public Datensatz(String name, Maler m, double[] w,
     String dU, String dLU, String dT, String wV, boolean hi) {     
    this(name, m);
    dataUnit = dU;
    dataLongUnit = dLU;
    dataType = dT.toLowerCase();
    if (maler.getMtyp() == 3)
      dataType = "n";  // legend colors: treated as nominal
    weightVar = wV;
    // Non-relative data get a wider spread: 1.5 becomes 2.5. Negative quantile factors are left
    // unchanged.
    if (!isRelative() 
        && factor_s > 0)
      factor_s = factor_s * 2.5/1.5;
    updateValues(w);
    hidden = hi;                                    
  }

  public void updateValues(double[] w) {
    // Only non-relative data get a density array, which doDensity fills later.
    if (!isRelative()) 
      density = new double[Globals.nobs];
    int i;                          
    for (i = 0; i < Globals.nobs; i++) {
      wert[i] = w[i];
      // -999 marks a missing input value; it is stored as NaN so statistics skip it.
      if (wert[i] == -999)
        wert[i] = Double.NaN;
    }
    Log.showStatus();
  }
   
  public void doDensity(Geometrie geometrie) {
    
    if (isRelative() || isNominal()) return;
    Log.trace("doDensity");

    double w;
    double sumwert = 0;
    double sumarea = 0;
    double densitymax = -1;
    double a;           // area

    // Density is the value divided by the absolute region area. Missing values give NaN and are
    // left out of the totals.
    for (int i = 0; i < Globals.nobs; i++) {
      w = wert[i];
      a = Math.abs( geometrie.gebiet[i].area() );
      density[i] = w /a;
      if (w == -999)
        density[i] = Double.NaN;
      if (!Double.isNaN(w)) {
        sumwert += w;
        sumarea += a;
        if (!Double.isNaN(density[i]))
          if (density[i] > densitymax) 
          densitymax = density[i];
      }
    }
    if (densitymax < 1) {      // in km
      densitymax = -1;
      sumwert = 0;
      sumarea = 0;
      for (int i = 0; i < Globals.nobs; i++) {
        w = wert[i];
        // Runs only if even the largest density is below 1; areas are divided by 1e6 and densities
        // recomputed. For example, value 500 on area 2e9 first gives 2.5e-7 and then 0.25.
        a = Math.abs( geometrie.gebiet[i].area() ) / 1e6;
        if (w == -999) 
          density[i] = Double.NaN;
        else
          density[i] = w / a;
        if (!Double.isNaN(w)) {
          sumwert += w;
          sumarea += a;
          if (!Double.isNaN(density[i]))
            if (density[i] > densitymax) 
            densitymax = density[i];
        }
      }
    }

    // machDensityStatistik clears the painter's bottom and top first, so they come from factor_s
    // rather than from earlier settings.
    machDensityStatistik();
    setMinBotTopMax();
    // When the minimum density is not negative, a negative painter bottom is raised to zero.
    if (minimum >= 0 && maler.getBot() < 0)
      maler.setBotTop(0, maler.getTop());
    maler.setMtyp(2);
    maler.setMittel(sumwert/sumarea);  // mean over the total area, not of the densities
    densitySet = true; 
  }

  public boolean isAbsolute() {
    // The error type counts as absolute; the default type b is the hybrid case.
    return dataType.startsWith("a") || dataType.startsWith("e"); 
  }
  public boolean isRelative() {
    return dataType.startsWith("r"); 
  }  
  public boolean isNominal() {
    return dataType.startsWith("n");
  } 
  public boolean isHybrid() {
    return dataType.startsWith("b"); 
  }
  public boolean isAbsoluteOrHybrid() {
    return isAbsolute() || isHybrid(); 
  }
  public boolean couldBeAbsolute() {
    return !isRelative() && !isNominal(); 
  }

  public Color getColor(int i) {
    // After doDensity, the colour follows density; otherwise it follows the raw value.
    if (densitySet)
      return maler.wert2grau(density[i]);
    else                             
      return maler.wert2grau(wert[i]);
  }
  
  public double getTvColor(int i) {
    return  maler.wert2Tv(wert[i]);
  }

  public void machStatistik() {
    machStatistik0(wert);
    statisticsDone = true; 
  }
  
  public void machDensityStatistik() {
    maler.setBotTop(Double.NaN,Double.NaN);
    machStatistik0(density);
  }

  void machStatistik0(double[] values) {
    int zahlWerte = 0;
    Averager univariate = new Averager();
    // Only the first Globals.nobsStat values count, and NaN entries are skipped.
    for (int i = 0; i < Globals.nobsStat; i++) {
      if (!Double.isNaN(values[i])) {
        univariate.addDatum(values[i]);
        zahlWerte++;
      }
    }
    // With no values at all, the statistics are NaN and bottom and top fall back to 10 and 90.
    if (zahlWerte == 0) {
      mittel = Double.NaN;
      median = Double.NaN;
      minimum = Double.MAX_VALUE;
      maximum = Double.MIN_VALUE;
      standardabweichung = Double.NaN;
      sum = Double.NaN;
      bottom = 10;
      top = 90;
    } else {
      median = univariate.getMedian(values);
      mittel = univariate.getAverage();
      standardabweichung = univariate.getStandardDeviation();
      sum = univariate.getSum();
      minimum = univariate.getMinimum();
      maximum = univariate.getMaximum();
      if (factor_s < 0) {
        // negative factor: bottom/top as quantiles in percent
        bottom = univariate.getQuantile(-factor_s/100, values);
        top    = univariate.getQuantile(1 + (factor_s/100), values);
      } else {
        // A bottom or top already set on the painter wins. Otherwise the mean minus or plus
        // factor_s standard deviations is used, clamped to the data range: mean 50, sd 10 and
        // factor 1.5 give 35 and 65.
        if( Double.isNaN(maler.getBot()) ) {     
          bottom = mittel - factor_s*standardabweichung;
          if (bottom < minimum) bottom = minimum;
        }
        else
          bottom = maler.getBot();
        if( Double.isNaN(maler.getTop()) ) {
          top    = mittel + factor_s*standardabweichung; 
          if (top > maximum) top = maximum;
        }
        else
          top = maler.getTop();
      }
    }
    bottom0 = bottom;
    top0 = top;
    // The missing count is taken against nobsStat, not against the array length.
    zahlMissing = Globals.nobsStat - zahlWerte;
    // The shared flag makes the column legend print once for the whole run.
    if (!Globals.statLeg) {
      Log.info("    N - mean / median // std // min < bot < top < max");
      Globals.statLeg = true;
    }
    if (!name.equals(name_vorher))
      Log.info(" var: "+name+"\n        "
               +Globals.nobsStat+" - "+My.format0(mittel,5)+" / "+My.format0(median,5)+
               " // "+My.format0(standardabweichung,5)+" // "+
               My.format0(minimum,5)+" < "+My.format0(bottom,5)+
               " < "+My.format0(top,5)+" < "+My.format0(maximum,5));
    name_vorher = name;
    
    // -999 means no digit count has been chosen. It becomes 0 only if every non-NaN value is
    // whole; the first fractional value returns and leaves it unset.
    if (maler.zahlStellen == -999) {
      // no digits if all values are whole numbers
      for (int i = 0; i < Globals.nobsStat; i++) 
        if (!Double.isNaN(values[i]))
          if (Math.round(values[i]) != values[i])
            return;
      maler.setDigits(0);
    }
    
  }
  
  public boolean allAreMissing() {
    // The standard deviation is set to NaN when no value was present.
    return Double.isNaN(standardabweichung);  // oder auch: mittel
  }
  
  public void setClasses() {
    // Computes statistics on raw values and then sets the painter limits; doDensity does the same
    // with densities.
    machStatistik();     
    setMinBotTopMax();
  }

  public void setMinBotTopMax() {     
    maler.setMinMax(minimum,maximum);
    maler.setBotTop(bottom,top);
    // Chooses the middle of the colour scale only when the painter has none. It is 0 if the data
    // span zero. For non-negative data it is 50 when the maximum is from 50 to 100 and 0.5 when it
    // is from 0.5 to 1; otherwise it is the median. A maximum of 30 gives the median, and 0.8
    // gives 0.5.
    if (Double.isNaN(maler.getMittel())) {
      double zmed = median;
      if (minimum < 0 & maximum > 0) { // then use default zero
        zmed = 0;
      } else if (minimum >= 0) {
        if (maximum <= 100) 
          zmed = 50;
        if (maximum < 50) 
          zmed = median;
        if (maximum <= 1) 
          zmed = .5;
        if (maximum < .5) 
          zmed = median;
      }
      maler.setMittel(zmed);
    }       
  }

}
