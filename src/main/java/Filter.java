/*
 * Reads two inputs for the regions of a Topo: a list of weights per region and a list of neighbour
 * relations. liesFilter first fills weight, falling back to 100 for every region if the weight
 * input cannot be read. It then reads the relations and registers each one in both directions on
 * the regions' neighbour lists, and finally cleans and counts those lists. schon_eingelesen turns
 * true only after the relation input has been read to its end.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.net.URL;

class Filter {
  public double[] weight;
  public boolean schon_eingelesen;

  URL url, urlw;

  public Filter(URL fn_filter, URL fn_filterweights) {
    url =  fn_filter;
    urlw =  fn_filterweights;
    schon_eingelesen = false;
  } 
    
  public void liesFilter(Topo topo) {
    int i, gLeft, gRight;
    double weightNB;

    int zahlBeziehungen = 0;
    int zahlBeziehungenUsed = 0;
    Log.info("filter weights: "+urlw.toString());

    weight = new double[Globals.nobs];  // TODO: nobs per Feature
    InputStream is = null;
    try {
      is = urlw.openStream();
      Reader r = new BufferedReader(new InputStreamReader(is));
      StreamTokenizer st = new StreamTokenizer(r);
      st.eolIsSignificant(false);
      // Skips the first token. After that each region takes two tokens and keeps the number from
      // the second, so each weight is the second item of its pair.
      st.nextToken(); // skip string
      st.parseNumbers();

      for (i = 0; i < Globals.nobs; i++) {  // TODO: nobs per Feature
        st.nextToken(); st.nextToken();
        try {
          weight[i] = st.nval;
        } catch (NumberFormatException e) {
          weight[i] = 0;
        }
      }
      is.close();
    } catch (IOException e) {
      Log.error(urlw.toString(), e);
      // If reading fails, every region gets weight 100, and the method still goes on to the
      // relations.
      for (i = 0; i < Globals.nobs; i++) {
        weight[i] = 100;
      }
    } finally {
      try { if (is != null) is.close(); } catch (IOException e) { }
    }


    Log.info("filter topo: "+url.toString());
    is = null;
    try {                           
      is = url.openStream();
      Reader r = new BufferedReader(new InputStreamReader(is));
      StreamTokenizer st = new StreamTokenizer(r);
      st.eolIsSignificant(false);
      st.parseNumbers();

      // relations: left right weight, terminated by -999 or end of input
      while (true) {
        st.nextToken();
        if (st.ttype == StreamTokenizer.TT_EOF || (int)st.nval== -999) break;
        zahlBeziehungen++;
        // Region numbers in the input start at 1. A 0 becomes -1, and that side is skipped, so
        // only the other region gets the link.
        gLeft = (int)st.nval - 1; 
        st.nextToken(); 
        gRight = (int)st.nval - 1; 
        st.nextToken(); 

        weightNB = st.nval;	
        // Relations naming a region at or beyond Globals.nobs are counted as read but not used.
        if ((gLeft < Globals.nobs) && (gRight < Globals.nobs)) {
          if (gLeft >= 0)
            topo.gebiet[gLeft].addNeighbour(gRight, weightNB);	 
          if (gRight >= 0)
            topo.gebiet[gRight].addNeighbour(gLeft, weightNB);
          zahlBeziehungenUsed++;
        }
      }	

      is.close();
      schon_eingelesen = true;

      int nNeib = 0;
      int nSize = 0;
      int nResize = 0;
      // Each region's neighbour list is cleaned once all relations are in; the neighbour, size and
      // resize counts are then summed for the log.
      for (i = 0; i < Globals.nobs; i++) {        // TODO: nobs per Feature
        topo.gebiet[i].cleanNeighbours();
        nNeib += topo.gebiet[i].getNeighbours();
        nSize += topo.gebiet[i].getSizes();
        nResize += topo.gebiet[i].getResizes();
      }
      Log.info("  read relations: "+ zahlBeziehungen+"; used: "+zahlBeziehungenUsed);
      Log.trace(
                 "  neighbours: "+ nNeib+"; unused: "+(nSize-nNeib)+"; resizes: "+nResize
                );
      Log.showStatus();
    } catch (IOException e) {
      Log.error(e);
    } finally {
      try { if (is != null) is.close(); } catch (IOException e) { }
    }
  }

}
