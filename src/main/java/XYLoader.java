/*
 * Reads a whitespace-separated numeric stream from a URL, a count followed by id, x and y per
 * circle, builds a radius-1 Gebiet for each and hands the array to geometrie. run does everything
 * in one call; errors are logged, and putEingelesenes still runs with whatever was read, possibly
 * incomplete.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.net.URL;

class XYLoader {

  int zahlGebiete;
  Gebiet gebiet[];
  URL url;
  Geometrie geometrie;

  public XYLoader(URL url, Geometrie geometrie) {
    this.url = url;
    this.geometrie = geometrie;
  }
  public void run() {
    Log.showStatus("reading circles: "+url+" ...");
    InputStream is = null;
    try {
      is = url.openStream();
      Reader rdr = new BufferedReader(new InputStreamReader(is));
      StreamTokenizer st = new StreamTokenizer(rdr);
      st.eolIsSignificant(false);
      st.nextToken();
      zahlGebiete = (int)st.nval;
      gebiet = new Gebiet[zahlGebiete];
      int prozinfo = 5; // letzter Prozentschritt % Info
      for(int i=0; i<zahlGebiete; i++) {
        st.parseNumbers();
        try {
          st.nextToken(); int id = (int)st.nval;
          st.nextToken(); float x = (float)st.nval;
          st.nextToken(); float y = (float)st.nval;
          // Only the last token of each triple is checked, so a stream that ends mid-triple fails
          // here with the number of complete circles.
          if (st.ttype == StreamTokenizer.TT_EOF) throw new IOException("end of file after " + i + " circles");
          double r = 1.0;
          Gebiet g = new Gebiet(new FPoint(x,y),r);
          g.id = id;
          g.endPart();
          gebiet[i] = g;
          // Prozentanzeige
          int proz = 100*(i+1) / zahlGebiete ;
          // Status appears at each new 5% step; with 7 circles the first read gives 14%, which is
          // shown, and prozinfo jumps to 15.
          if(proz >= prozinfo) {
             Log.showStatus("circles: "+proz+"% read ... ");
             while(prozinfo<=proz) prozinfo += 5;
          }
        } catch(NumberFormatException e) { Log.error(e); }
      }
      is.close();
    } catch(IOException e) {  Log.error(e); }
    finally { try { if (is != null) is.close(); } catch (IOException e) { } }
    geometrie.putEingelesenes(zahlGebiete,gebiet,0);
    Log.showStatus();
  }

}
