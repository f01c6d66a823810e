import java.awt.Color;
import java.awt.Graphics;

/**
 * Layer-Object containing a Geometrie and mothods to paint it.
 */

public class LayerPoly extends Layer
   {
    Geometrie geometrie;  
    String lineThickness;

/**
 * The constructor sets the Geometrie and the 
 * Circlecolor and Borderline color values from the CI layer
 * @param geometries   Geometrie
 * @param cFill The Circle fill color
 * @param cBord The Circle border line color
 * @param lineThick the polygon border line thickness
 */
    public LayerPoly(Geometrie geometries, Color cFill, Color cBord, String lineThick)
       {
       super();
       this.geometrie=geometries;  
       fillColor=cFill;
       borderColor=cBord;
       lineThickness=lineThick;
       }
       
/**
 * Does the Dougenik cartogram transformation with this map
 * @param dougenik  the Dougenik object
 */
    public void  doDougenik(Dougenik dougenik)
       {
       this.dougenik=dougenik;
       FPoint moved;
       Log.trace(this,"geometrie.name " +geometrie.name);
       // reset minmax Box 
       if (!geometrie.isLayer) geometrie.box[0].reset();
       
       // do Dougenik
       PolygonUmriss pg; 
       for (int i=0; i<geometrie.gebiet.length; i++) 
          {
          for (int l=0; l<geometrie.gebiet[i].parts.size(); l++)
             {
   	        pg = (PolygonUmriss)geometrie.gebiet[i].parts.elementAt(l);
         	  for (int j=0 ; j<pg.nFpoints; j++)
		            {
        		    moved = dougenik.cartoTransform(pg.fxpoints[j], pg.fypoints[j]);
		            pg.fxpoints[j]=moved.x;
                pg.fypoints[j]=moved.y;
                if (!geometrie.isLayer) geometrie.box[0].checkPoint(moved);
		            }
             // Points changed in place, so the cached area must be recomputed.
             pg.resetArea();
             geometrie.gebiet[i].parts.setElementAt(pg,l);
             }
       
          // With several parts the separate outline toDraw is transformed too, without touching
          // the box.
          if (geometrie.gebiet[i].parts.size()>1)
             {
             pg = geometrie.gebiet[i].toDraw;
     	       for (int j=0 ; j<pg.nFpoints; j++)
		            {
		            moved = dougenik.cartoTransform(pg.fxpoints[j], pg.fypoints[j]);
		            pg.fxpoints[j]=moved.x;
                pg.fypoints[j]=moved.y;
		            }
             pg.resetArea();
             geometrie.gebiet[i].toDraw=pg;
             }   
           } // end Polygone    

       }

/**
 * Postscript output is not done for this layer.
 * @param trans  the Transformer
 */  
    public void  paintPS(Transformer trans)
       {
       }
       
/**
 * Paints the map shifted by dx, dy using the Transformer
 * @param trans  the Transformer
 * @param dx  
 * @param dy  
 */   
    void paintM(Graphics g, Transformer trans, int dx, int dy)
       {
       // The shift is undone afterwards so the shared Transformer is left as it was.
       trans.move(dx,dy);
       for (int i=0; i<geometrie.gebiet.length; i++) 
          {
          geometrie.gebiet[i].transform(trans);
          geometrie.gebiet[i].paint(g, fillColor,borderColor,null);
          }
       trans.move(-dx,-dy);
       }
/**
 * Paints the map using the Transformer
 * @param g  the graphics
 * @param trans  the Transformer
 */
    public void paint(Graphics g, Transformer trans)
       {
       if (geometrie.isCircle())
         {
         // Circles are painted largest first so smaller ones stay visible on top; radii are scaled
         // by 1000 to keep precision in the integer sort.
         int[] serie = new int [geometrie.gebiet.length];
         int[] size = new int [geometrie.gebiet.length];
         for (int i=0; i<geometrie.gebiet.length; i++)
           size[i] = (int)Math.abs(Math.round((1000.0 * geometrie.gebiet[i].getRadius())));
          My.sort2(size, serie);

         int inow;
         for (int i=0; i<geometrie.gebiet.length; i++) 
            {
            inow = serie[geometrie.gebiet.length-i-1];
            geometrie.gebiet[inow].transform(trans);
            if (fillColor==null)
               geometrie.gebiet[inow].paint(g, null, borderColor, borderColor, null);
             else  
               geometrie.gebiet[inow].paint(g, fillColor, borderColor,fillColor, null);
            }
         }
       else
         {
         for (int i=0; i<geometrie.gebiet.length; i++) 
            {
            geometrie.gebiet[i].transform(trans);
            geometrie.gebiet[i].paint(g, fillColor,borderColor,null);
            }   	
       
         // Each digit 1..8 repaints the map one pixel toward a neighbour, thickening borders;
         // other characters are ignored.
         for (int i=0; i<lineThickness.length(); i++)
            	 {
             try
                {
                switch(Integer.parseInt(lineThickness.substring(i,i+1)))
            			 {
				           case    1: paintM(g, trans, -1,  1); break;
                   case    2: paintM(g, trans,  0,  1); break;
                   case    3: paintM(g, trans,  1,  1); break;
                   case    4: paintM(g, trans, -1,  0); break;
                   case    5: paintM(g, trans,  1,  0); break;
                   case    6: paintM(g, trans, -1, -1); break;
                   case    7: paintM(g, trans,  0, -1); break;
                   case    8: paintM(g, trans,  1, -1); 
				           }
			          }
              catch (NumberFormatException e){} // ignore Number Format Exception
            	 }   
         
         }
     
  

       }
       
    public String toString()
       {
			 return getClass().getName()+":: "+geometrie.name;
       } 
	
	
   }
