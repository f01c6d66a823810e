/*
 * Reads polygon areas from a binary stream at a URL, gunzipping it when the URL ends in ".gz". The
 * header gives the area count and is followed by skipped values. Each area then brings a point
 * count, a number, an id and x/y float pairs, in which an x of -999 separates parts. Each area is
 * scanned twice: once to count the points per part, then again to build a Gebiet sized from those
 * counts. run fills zahlGebiete, gebiet and zahlPunkte and hands them to geometrie when it
 * finishes.
 */
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.zip.GZIPInputStream;

class PSCLoader {

    
  int zahlGebiete;
  Gebiet[] gebiet;
  int zahlPunkte;
  URL url;
  Geometrie geometrie;
  
  public PSCLoader(URL url, Geometrie geometrie) {
    this.url=url;
    this.geometrie=geometrie;
  }
    
  public void run() {
    int i, j, nFpoints;
    Gebiet g;

    DataInputStream in=null;
    Log.showStatus("reading polygons: "+url+" ...");
    Timer.start();
    InputStream is=null;
    try {
      is=url.openStream();
      // GZip-compressed
      if (url.toString().endsWith(".gz"))
        in=new DataInputStream(new GZIPInputStream(new BufferedInputStream(is, 4000)));
      else
        in=new DataInputStream(new BufferedInputStream(is, 4000));

      // number of areas; rest of header is ignored
      int n=in.readInt();
      if (n<0) throw new IOException("invalid number of areas: "+n);
      zahlGebiete=n;
      // array grows while areas are read, up to the announced number
      gebiet=new Gebiet[Math.min(zahlGebiete, 100)];
      in.readInt();
      in.readFloat();
      in.readFloat();
      in.readFloat();
      in.readFloat();

      zahlPunkte=0;
      int prozinfo=5;
      int[] ptspart=new int[100];
      float[] xx=new float[40], yy=new float[40];
      int nr, id, proz, parts, nr_parts_max=0, parts_max=0, nr_pts_max=0, pts_max=0;
      for (i=0; i<zahlGebiete; i++) {
        nFpoints=in.readInt();
        if (nFpoints<0) throw new IOException("invalid number of points: "+nFpoints);
        nr=in.readInt(); // nr of area
        id=in.readInt(); // id of area
        zahlPunkte+=nFpoints;
        if (nFpoints>pts_max) {pts_max=nFpoints; nr_pts_max=nr;}
        parts=0; ptspart[0]=0;
        // read points of an area
        for (j=0; j<nFpoints; j++) {
          // resize coordinate-arrays if needed
          if (j>=xx.length) {
            // Doubles the arrays, capped at this area's point count; the long arithmetic keeps
            // 2*length from overflowing.
            int len=(int)Math.min(nFpoints, 2L*xx.length);
            xx=(float[])My.resizeArray(xx, len);
            yy=(float[])My.resizeArray(yy, len);
          }
          xx[j]=in.readFloat();
          yy[j]=in.readFloat();
          // A -999 x value marks a new part, and its y value is read but never used as a point.
          // Example: A B sep C D E gives ptspart = [2, 3].
          if (xx[j]==-999.) {
            // now resize part-array
            if (parts+2>=ptspart.length) {
              ptspart=(int[])My.resizeArray(ptspart, 2*ptspart.length);
              Log.info("resize of geo-parts: "+ptspart.length);
            }
            parts++; ptspart[parts]=0;
          } else ptspart[parts]++;
        }
        g=new Gebiet(ptspart[0]);
        g.nr=nr;
        g.id=id;
        g.typ=1;
        // Starts at part 1, because part 0 was sized when the Gebiet was constructed.
        parts=1;
        for (j=0; j<nFpoints; j++) {
          if (xx[j]==-999.) {
            g.newPart(ptspart[parts]); parts++;
          } else g.addFPoint(xx[j], yy[j]);
        }
        g.endPart();
        if (parts>1) g.doOnePoly();
        if (parts>parts_max) {parts_max=parts; nr_parts_max=nr;}
        if (i>=gebiet.length) {
          Gebiet[] grown=new Gebiet[(int)Math.min(zahlGebiete, 2L*gebiet.length)];
          System.arraycopy(gebiet, 0, grown, 0, gebiet.length);
          gebiet=grown;
        }
        gebiet[i]=g;
        // prozinfo advances in steps of 5 beyond proz. For 3 areas, progress is reported at 33%,
        // 66% and 100%.
        proz=(i+1)*100/zahlGebiete;
        if (proz>=prozinfo) {
          ((MAPresso)Globals.getApplet()).progress("geometry ("+proz+"% read)", -0.002);
          while (prozinfo<=proz) prozinfo+=5;
        }
      }
      is.close();
      // short statistics
      Log.info("  "+zahlGebiete+" "+My.getText("areas")+", "+zahlPunkte+" "+My.getText("points"));
      Log.info("    areal unit #"+nr_parts_max+": "+parts_max+" parts");
      Log.info("    areal unit #"+nr_pts_max+": "+pts_max+" points");
    } catch (IOException e) {
      Log.error("psc", e);
    } finally {
      try { if (is!=null) is.close(); } catch (IOException e) { }
    }
    // Runs after the try block as well, so geometrie receives whatever was read even after an
    // IOException.
    geometrie.putEingelesenes(zahlGebiete, gebiet, zahlPunkte);
    Log.showStatus();
    Log.showTime(Timer.stop(), "to read polygons");
  }
  
}
