import java.net.URL;
import java.util.Hashtable;

/**
 * HashTable to store Geometrie classes.
 */

class Geometrien
   {
   /**
    * Maps Geometrie.name to Geometrie; entries with the same name replace each other.
    */
   Hashtable ht = new Hashtable(15); 
   Namen labels;
   double[] weightFactors = new double[Globals.nobs];
/**
 * Constructor
 */
   public Geometrien()
      {
      // With several parts, each observation gets its part's weight, filled in part order; the
      // part counts must sum to Globals.nobs or the loop overruns or leaves trailing zeros.
      if (Globals.nobsPart.length>1)
         {
         int iobs = 0;
         for (int i=0; i<Globals.nobsPart.length; i++)
            for (int j=0; j<Globals.nobsPart[i]; j++)
               weightFactors[iobs++]=Globals.weightPart[i];
         }   
       else
         for (int i=0; i<Globals.nobs; i++) weightFactors[i]=1.0;
      }  
      
/**
 * Creates a Geometrie Class with the name 'name' 
 * which shall be loaded by the server when needed.
 * @param url the document base of the server
 * @param name  the name of the Gebiete
 */
   public void create(URL url, String name)
      {
      Geometrie g;
      g = new Geometrie(url, name);
      ht.put(g.name, g);
      }
      
 /**
 * Creates a layer Geometrie Class with the name 'name' 
 * which shall be loaded by the server when needed.
 * @param url the document base of the server
 * @param name  the name of the Gebiete
 */
   public void create(URL url, String name, boolean b)
      {
      Geometrie g;
      g = new Geometrie(url, name, b);
      ht.put(g.name, g);
      }
      
/**
 * Creates a Geometrie Class with the name 'name' 
 * @param name  the name of the Gebiete
 * @param gtyp  the GeoData are typ
 */
   public void create(String name, int gtyp)
      {
      Geometrie g;
      g = new Geometrie(name, gtyp);
      ht.put(g.name, g);
      }
      
/**
 * Puts a Geometrie Class to the HashTable
 * @param g  the Geometrie
 */
   public void put(Geometrie g)
      {
      Log.trace(this, "put "+g.name);
      ht.put(g.name, g);
      }      

/**
 * Gets the Geometrie Class with the name 'name'
 * @param name  the name of the Gebiete
 * @return the Geometrie Class
 */
   public Geometrie getGeometrie(String name)
      {
      
      // Returns null for an unknown name; a geometry not yet ok starts loading here, so the caller
      // may get one still loading.
      Geometrie g = (Geometrie) ht.get(name);
      if (g==null) return null;
      if (!g.ok) g.startLoading();
      // Only non-layer circle geometries take the shared labels, so setLabels must run before this
      // for them to be labelled.
      if (g.isCircle() && !g.isLayer) g.setLabels(labels);
      ht.put(g.name, g);
      return g;
      }
      
/**
 * Creates a Geometrie with circles from a Polygon layer 
 * @param name  the name of the Polygone layer
 */
   public void circleFromPolygon(String name)
      {
      Log.trace("circleFromPolygon "+name);
      Geometrie gc;
      // The polygon layer must already be registered; an unknown name fails on gp.ok.
      Geometrie gp = (Geometrie) ht.get(name);
      Log.trace("circleFromPolygon gp.ok"+gp.ok);
      if (!gp.ok) gp.startLoading();
      gc = new Geometrie(gp);
      gc.setLabels(labels);
      // Type 4 marks the derived circle geometry, stored under the name the Geometrie(gp)
      // constructor gives it.
      gc.typ=4;
      ht.put(gc.name, gc);
      }
      
/**
 * does partial clone of a choropleth map for use in cartograms 
 * @param name  the name of the ChoroMap
 * @return the clone
 */
   public Geometrie doCartoClone(String name)
      {
      String geoname = My.getText("$lac");
      Geometrie temp;
      // The cartogram copy is made once and reused on later calls under the same text name, even
      // if a different choropleth name is passed.
      Geometrie geoCarto = (Geometrie) ht.get(geoname);
      if (geoCarto==null)
         {
         temp = (Geometrie) ht.get(name);
         try
            {
            geoCarto=(Geometrie)temp.clone();
            geoCarto.name=geoname;
            ht.put(geoCarto.name, geoCarto);
            }
         catch (Exception e){Log.error("doCartoClone", e);}
         }

      // Globals.lac is left non-negative after every call.
      Globals.lac= Math.abs(Globals.lac);
      return geoCarto;
      }      


   public void setLabels(Namen labels)
      {
      this.labels=labels;
      }
      
/**
 * Gets the Geotype of the Geometrie Class with the name 'name'
 * @param name  the name of the Gebiete
 * @return the typ Class
 */
   public int getGeotype(String name)
      {
      Geometrie g = (Geometrie) ht.get(name);
      // Throws on an unknown name, unlike isPoly, which returns false.
      return g.typ;
      }
      
      
/**
 * Tests if the Geometrie Class with the name 'name' is a polygon
 * @param name  the name of the Gebiete
 * @return true
 *         false
 */
   public boolean isPoly(String name)
      {
      Geometrie g = (Geometrie) ht.get(name);
      if (g==null) return false;
      return g.isPoly();
      }
      
   
   
   }
