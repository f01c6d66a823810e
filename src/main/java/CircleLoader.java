import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.net.URL;

/**
 *
 * reads circle-shapefile, list of circles, reads double values for center and radius.
 */
class CircleLoader {

   int zahlGebiete;
   Gebiet[] gebiet;
   URL url;
   Geometrie geometrie;
   
   public CircleLoader(URL url, Geometrie geometrie) {
      this.url = url;
      this.geometrie = geometrie;
   }
   
   /**
    * Reads a count followed by id, x, y and radius per circle, then hands the result to the
    * geometry even if reading failed part-way.
    */
   public void run() {//Daten einlesen
      StreamTokenizer st;
      Log.showStatus("reading circles: " + url + " ...");
      InputStream is = null;
      try {
         is = url.openStream();
         st = new StreamTokenizer(new BufferedReader(new InputStreamReader(is)));
         st.eolIsSignificant(false);
         st.nextToken();
         // The first number is the circle count; the array is sized from it, and a short file
         // is reported as an error.
         zahlGebiete = (int)st.nval;
         gebiet = new Gebiet[zahlGebiete];
         int prozinfo = 5;
         for(int i = 0; i < zahlGebiete; i++) {// Gebiete
            st.parseNumbers();
            try {// we know the format no error handling needed, except for the numbers
               st.nextToken();
               int id = (int)st.nval;
               st.nextToken();
               float x = (float)st.nval;
               st.nextToken();
               float y = (float)st.nval;
               st.nextToken();
               double r = st.nval;
               if (st.ttype == StreamTokenizer.TT_EOF) throw new IOException("end of file after " + i + " circles");
               Gebiet g = new Gebiet(new FPoint(x, y), r);
               g.id=id;
               g.endPart();
               gebiet[i] = g;
               // Status is reported in 5% steps; the while loop skips thresholds already passed,
               // e.g. 12% advances the next report to 15%.
               int proz = (100*(i+1)) / zahlGebiete;
               if (proz >= prozinfo) {
                  Log.showStatus("circles: "+proz+"% read ... ");
                  while (prozinfo <= proz) prozinfo += 5;
               }
            }
            catch(java.lang.NumberFormatException e) {
               Log.error(e);
            }
         }
         is.close();
      } 
      catch (IOException e) {
         Log.error(e);
      } finally {
         try { if (is != null) is.close(); } catch (IOException e) { }
      }
      // Called after the try, so on an IOException the geometry receives whatever was read so far,
      // possibly a null array.
      geometrie.putEingelesenes(zahlGebiete, gebiet, 0);
      Log.showStatus();
   }
}
