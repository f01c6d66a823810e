/*
 * Holds all regions of one map as an array of Gebiet, together with their bounding boxes, a
 * Transformer fitted to boxRect and screenRect, and the zoom state. The usual order is: a
 * constructor sets the type, startLoading runs the matching loader, and putEingelesenes takes the
 * regions and builds the boxes. Then setScreenRect plus initTransformation or resetTransformation
 * set up the view, and transform moves every region. Zoom, pan and circle sizing change the world
 * rectangle or the radii, then repeat transInit and transform.
 */
import java.awt.Point;
import java.awt.Rectangle;
import java.net.URL;

public class Geometrie implements Cloneable
    {
    public Gebiet[] gebiet;
    
    int typ;
    
    public FRectangle[] box;
    public String name;
    public boolean isLayer;
    public int[] sorting;
    double zoomFactor;
    double initialFactor;
    
    Dougenik dougenik;
        
    Transformer t;
    FRectangle boxRect;
    Rectangle screenRect;
    public boolean transformed;
    

    public boolean circlesInitialized;
    double previousZoom = 1.0;
    
    int zahlPunkte_in;
    URL url;
    boolean ok = false;
    Namen labels;

	/**
	 * The type comes from the URL ending, with later tests winning. A .psc.gz address matches only
	 * the second test, and an unknown ending leaves typ 0, so startLoading reads nothing.
	 */
	public Geometrie(URL url, String name, boolean isLayer) {
		this.url = url;
		this.name = name;
		this.isLayer = isLayer;
		
        if (url.toString().toLowerCase().endsWith("psc")) typ = 1;
        if (url.toString().toLowerCase().endsWith("psc.gz")) typ = 1;
        if (url.toString().toLowerCase().endsWith("cir")) typ = 3;
        if (url.toString().toLowerCase().endsWith("cxy")) typ = 4;
        
		finish();
	    
	}
	
	public Geometrie(URL url, String name) {
		this(url, name, false);
	}
    
    public Geometrie(String name, int typ) {
    	this.name = name;
    	this.typ = typ;
    	finish();
    }
    
    
    /**
     * Builds a point layer with one zero-radius circle at each region center of g. Calling area()
     * on each source region first makes getFCenter return the largest part's center, when some
     * part has nonzero area.
     */
    public Geometrie(Geometrie g) {
    	name = g.name + " (" + My.getText("centers") + ")";
    	typ = 4;

    	gebiet = new Gebiet[Globals.nobs];
    
    	double[] areas = new double[Globals.nobs];
    	for (int i = 0; i < Globals.nobs; i++) {
    		areas[i] = g.gebiet[i].area();
    		}
    	for (int i = 0; i < Globals.nobs; i++) {
    	    gebiet[i] = new Gebiet(g.gebiet[i].getFCenter() , 0);
    	    gebiet[i].endPart();
    	    }
    	
    	doBox();
    	finish();
    	}
    	
    /**
     * Every constructor ends here with zoomFactor 1 and a new transformation.
     */
    void finish() {
    	zoomFactor = 1.0;
    	t = new Transformer();
    	    	
    	transformed = false;
    	}    	
    
    public void setDougenik(Dougenik d) {
    	dougenik = d;
    }
    
    public void printNB() {
    }
    
   	public Object clone() {
   	   try {
   	       Geometrie c = (Geometrie)super.clone();
   	       // The clone gets its own regions, boxes and transformation, so zooming or resizing
   	       // circles in the copy leaves the source unchanged.
   	       c.t = new Transformer();
   	       // Left null so that initTransformation on the copy rebuilds it from the copied boxes.
   	       // screenRect stays shared with the source.
   	       c.boxRect = null;
   	       c.gebiet = new Gebiet[Globals.nobs];
   	       for (int i = 0; i < Globals.nobs; i++) {
   	           c.gebiet[i] = (Gebiet)(gebiet[i].clone());
   	       }
   	       c.box = new FRectangle[box.length];
   	       for (int i = 0; i < box.length; i++) {
   	           c.box[i] = (FRectangle)(box[i].clone());
   	       }
   	       return c;
   	    } catch(CloneNotSupportedException e) {
   	       return null;
   	    }
   	}

   	
	public void setSort(int[] sorting) {
		this.sorting = sorting;
		}
		
   public void startLoading() {
         Log.showStatus("reading geometry: "+url.toString()+" ...");
         // Each loader is given this Geometrie, and its run() is called directly rather than
         // started on a new thread.
         switch (typ) {
            case 1: 
               PSCLoader gl = new PSCLoader(url, this);
               gl.run();
               break;
            case 3:
               CircleLoader cl = new CircleLoader(url, this);
               cl.run();
               break;
            case 4:
               XYLoader xyl = new XYLoader(url, this);
               xyl.run();
               break;
            }
         }

   /**
    * Keeps the array g itself rather than a copy. A map that is not a layer logs an error when g
    * has fewer than Globals.nobs regions, then builds its boxes and requests a repaint.
    */
   public void putEingelesenes(int zahlGebiete, Gebiet[] g, int zahlPunkte_in) {
   	this.zahlPunkte_in = zahlPunkte_in;
	gebiet = new Gebiet[zahlGebiete];
	gebiet = g;
   	for (int i = 0; i < zahlGebiete; i++) gebiet[i] = g[i];
   	if (!isLayer) {
   		if (Globals.nobs > g.length) Log.error(102, Globals.nobs + " > " + g.length);
		doBox();
		My.theApplet.repaint();
		}
   	}
   
/**
 * Returns the index of the first region containing the point, or -1. With sorting, circles are
 * tested in that order and the original index is returned, so among overlapping circles the one
 * earliest in sorting wins. Otherwise regions are tested in index order.
 */
public int getGebietsnummer(int x, int y) {
	if (isCircle() && sorting == null) Log.trace("Circle and sorting is null!");
	if (isCircle() && sorting != null) {
			// mit sortierter Gebietsreihenfolge
			for (int i = 0; i < Globals.nobs; i++) {
				int j = sorting[i];
				if (gebiet[j].inside(x, y)) return j;
				}
		}
	else {
		for (int i = 0; i < Globals.nobs; i++) {
			if (gebiet[i].inside(x, y)) return i;
			} 
		}
    return -1;
	}

	public String getTypeAsText() {
        switch (typ) {
           case 1: return typ+": poly";
           case 2: return typ+": poly";
           case 3: return typ+": circle";
           case 4: return typ+": point";
           default: return typ+": ???";
           }
       }

	public boolean isPoly() { return typ == 1 || typ == 2;}
	public boolean isCircle() { return typ == 3 || typ == 4;}
	public boolean isPoint() {return typ == 4;}

	public void resetLabels() {
		for (int i = 0; i < Globals.nobs; i++) {
			gebiet[i].resetLabel();
			}
		
		
		}

	public void setLabels(Namen labels) {
		this.labels = labels;
		for (int i = 0; i < Globals.nobs; i++) {
			gebiet[i].setLabel(labels.namen[i]);
		}
	}
    
    /**
     * box[0] covers all regions. When Globals.nobsPart lists groups of consecutive regions,
     * box[i+1] covers group i. Example: nobsPart 3 and 2 gives box[1] over regions 0 to 2, box[2]
     * over 3 to 4, and box[0] as their union. Region boxes are reset first so they are rebuilt
     * from the current parts.
     */
    public void doBox() {
        box = new FRectangle[Globals.nobsPart.length + 1];
        for (int i = 0; i < box.length; i++) {
            box[i] = new FRectangle();
            box[i].reset();
            }
        if (box.length > 1) {
            int iobs = 0;
            for (int i = 0; i < Globals.nobsPart.length; i++) {
                for (int j = 0; j < Globals.nobsPart[i]; j ++) {
                    gebiet[iobs].boxReset();
                    box[i+1].checkRectangle(gebiet[iobs].box());
                    iobs++;
                }
            }
            for (int i = 0; i < Globals.nobsPart.length; i++) {
                box[0].checkRectangle(box[i+1]);
            }
        }
        else {            
            for (int i = 0; i < Globals.nobs; i++) {
                gebiet[i].boxReset();
                box[0].checkRectangle(gebiet[i].box());
                }
            }
            ok = true;
        }
    
    public void writeGeo() {
        if (isPoly()) { // Polygon
        	writeGenPts();
        	writeGenLin();
        	}
        else {            // Kreise oder Punkte
        	writeCircles();
  	    	}
        }
    
    /**
     * For each part it prints a line with the id and the part center, then the points as x,y
     * lines, then end,end. One more end,end closes the listing.
     */
    void writeGenLin() {
       Log.printSeparator();
       PolygonUmriss pg;
       for (int i = 0; i < Globals.nobs; i++) {
         for (int l = 0; l < gebiet[i].parts.size(); l++) {
          pg = ((PolygonUmriss)(gebiet[i].parts.elementAt(l)));
          System.out.println (gebiet[i].id+" "+
           ((GebietsUmriss)(gebiet[i].parts.elementAt(l))).getFCenter().x+" "+
           ((GebietsUmriss)(gebiet[i].parts.elementAt(l))).getFCenter().y);
          for (int j = 0; j < pg.nFpoints; j++) {
             System.out.println(pg.fxpoints[j]+","+pg.fypoints[j]);     
             }
         System.out.println("end,end");
             }
            }
            System.out.println("end,end");
      Log.printSeparator();
        }

    /**
     * One id,x,y line per part center, closed by end,end,end.
     */
    void writeGenPts() {
       Log.printSeparator();
       PolygonUmriss pg;
       for (int i = 0; i < Globals.nobs; i++) {  
        for (int l = 0; l < gebiet[i].parts.size(); l++) {
          pg = ((PolygonUmriss)(gebiet[i].parts.elementAt(l)));
         System.out.println(gebiet[i].id+","+pg.getFCenter().x+","+pg.getFCenter().y);
         }
            }
            System.out.println("end,end,end");
      Log.printSeparator();
        }
    
    /**
     * Prints the region count, then id, center x, center y and radius for each region.
     */
    void writeCircles() {
  	  Log.printSeparator() ;
  	  System.out.println (Globals.nobs) ;
  	  for (int i = 0; i < Globals.nobs; i++) {
  		  System.out.println (gebiet[i].id + " " 
  				  + gebiet[i].getFCenter().x + " " + gebiet[i].getFCenter().y
  				  + " " + gebiet[i].getRadius()) ;
  		  }
  	  Log.printSeparator();
    	}
    
    // Die Kreise bekommen ihren Radius aus den Daten von d
    // (ohne d sind alle gleich gross)
public void initCircles(Datensatz d) {
	// The radius is factor times the square root of bias plus the weighted absolute value, or its
	// cube root when cubic. Without a usable factor, factor is chosen so the circles cover
	// coverPercentage of box[0]. Example without d, with weights 1: four regions and box area 100
	// give sum 4 and factor sqrt(0.2 · 100 / 4 / π) ≈ 1.26, so each circle covers 5 and all four
	// cover 20 percent.
	double sum = 0;
	double sum3 = 0;
	double flae;
	double bias, factor, minval;
	boolean cubic;
	
	flae = (box[0].xmax - box[0].xmin) * (box[0].ymax - box[0].ymin);
	double[] wert = new double[Globals.nobs];
	double coverPercentage;
	
	if (d != null) {
		Log.trace(this, "   initCircles " + d.name);
		factor = d.maler.getAbsFactor();
		cubic = d.maler.isCubic();
		bias = d.maler.getBias();
		minval = d.maler.getMinVal();
		coverPercentage = d.maler.getCoverPercentage();
		
		// A positive coverage request overrides the factor from d.maler.
		if (coverPercentage > 0.0) {
			factor = Double.NaN;
		}
		
		for (int i = 0; i < Globals.nobs; i++) {
			wert[i] = d.wert[i];
		}
	} else {
		Log.trace(this, "   initCircles ohne d, alle gleich");
		factor = Double.NaN;
		coverPercentage = 20;
		cubic = false;
		bias = 0.0;
		minval = 0.0;
		for (int i = 0; i < Globals.nobs; i++) {wert[i] = 1.0;}
		}
	if (Double.isNaN(factor)) {
		double w;
			for (int i = 0; i < Globals.nobs; i++) {
				if (!Double.isNaN(wert[i])) {
					w = Math.abs(wert[i] * Globals.geometrien.weightFactors[i]);
					// For cubic, circle area grows with (bias + w)^(2/3), so sum3 collects that
					// power. The bias added to sum afterwards affects only the square-root case.
					if (cubic) sum3 += Math.pow(bias + w, 2.0/3.0);
					else sum += w;
					} 
				
				}
			sum += (Globals.nobs)*bias;
		
		if (coverPercentage > 0.0) {
			coverPercentage = coverPercentage / 100.0;
			if (cubic) factor = Math.sqrt(coverPercentage * flae / sum3 / Math.PI);
			else factor = Math.sqrt(coverPercentage * flae / sum/ Math.PI);
			} 
			else {
				Log.warning("Geometrie, initcircles: hier sollten wir nicht mehr hinkommen");
				if (cubic) factor = Math.sqrt(0.5 * flae / sum3 / Math.PI);
				else factor = Math.sqrt(0.5 * flae/ sum / Math.PI);
				}
		}
	else {
		factor = factor*t.transformback(1);
	}
	
	double radius;
	double newflae = 0;
	for (int i = 0; i < Globals.nobs; i++) { 
		// A NaN value, or an unweighted absolute value below minval, gives radius 0.
		if (!Double.isNaN(wert[i]) && (Math.abs(wert[i]) >= minval)) {
			if (cubic) gebiet[i].setRadius( factor * Math.pow(bias + Math.abs(wert[i] * Globals.geometrien.weightFactors[i]), 1.0/3.0));
			else gebiet[i].setRadius(factor * Math.sqrt(bias + Math.abs(wert[i] * Globals.geometrien.weightFactors[i])));
			radius = gebiet[i].getRadius();
			newflae += radius*radius*Math.PI;
			}
		else {gebiet[i].setRadius(0);}
		}
	// As a percentage of box[0]'s area, so the example above logs 20.
	newflae = 100 * newflae / flae;
	Log.info("   initCircles coverage (%): " + Math.round(newflae));
	
	circlesInitialized = true;
	
	// A negative argument resets zoomFactor to 1 and scales the radii by 1, so this call only
	// relabels and transforms.
	circleFactor( -1.0);

    }
	
	void transform() {
		 // With a fixed box the visible world rectangle is kept inside Globals.minmaxbox, and the
		 // transformation fitted to it, before outlines are recomputed.
		 if (Globals.fixedBox)  {
		     boxRect.notOutside(Globals.minmaxbox);
		     transInit();
		     }
		 for (int i = 0; i < Globals.nobs; i++) {
		 	gebiet[i].transform(t); 
			if (isCircle()) gebiet[i].resetLabel();
			}
		transformed = true;
	}
	
	/**
	 * The parameters are not used; the current boxRect and screenRect fields are.
	 */
	public void newTransformation(FRectangle boxRect, Rectangle screenRect) {
		transInit();
		transform();
	}
	
	public void zoomOut(double f, int x, int y) {
	 	 boxRect.zoomOut(f, t.transformback(x, y));
	 	 transInit();
		 transform();
	}
	
	public void pan(Point p1, Point p2) {
	 	 setWorldRect(p1, p2);
	}
	
	public void zoomIn(Point p1, Point p2) {
		 // Both corners are mapped back through the current transformation, before transInit
		 // replaces it.
		 boxRect = new FRectangle(t.transformback(p1), t.transformback(p2));
		 transInit();
		 transform();
	}
	
	 /**
	  * A negative factor resets zoomFactor to 1 and scales the radii by its absolute value;
	  * otherwise zoomFactor accumulates. Example: circleFactor(2) then circleFactor(1.5) leaves
	  * zoomFactor 3 and the radii tripled. A factor of 1 skips resizing but still relabels and
	  * transforms.
	  */
	 public void circleFactor(double factor) {
		Log.info("circleFactor factor " + factor);
		if (factor < 0) {
			zoomFactor = 1;
			factor = -factor;
		}
		zoomFactor *= factor;
		 if (factor != 1.0) {
		  for (int i = 0; i < Globals.nobs; i++) gebiet[i].setRadius(factor*gebiet[i].getRadius());
		  }
		 resetLabels();
		 transform();
     }
	 
	public void modifyCircles() {
		// Ziel: Kartogramm immer gleich gross
		// Idee: alles ist relativ zum Anfangszustand
		double f = 1.0 / Math.sqrt(getZoomFactor() / previousZoom);
		circleFactor(f);
		Log.info("modifyCircles ZoomFactor: " + getZoomFactor() + "  Factor: " + f);
		previousZoom = getZoomFactor();
	}
	
	public void setWorldRect(Point p1, Point p2) {
		boxRect.pan(t.transformback(p1), t.transformback(p2));
		transInit();
		transform();
	}

	public void setWorldRect(FRectangle rect) {
		boxRect = rect;
		transInit();
		transform();
	}

	public void setScreenRect(Rectangle rect) {
		screenRect = rect;
	}
  
	public void transReset() {
		doBox();
		// a copy: zooming and panning change the world rectangle in place, box[0] sizes the circles
		boxRect = new FRectangle(box[0]);
		transInit();
	}

	public void transInit() {
  		Log.trace(this, "transInit " + boxRect + " / " + screenRect);
		t.init(boxRect, screenRect);
	}
	
	public void initTransformation() {
		// The first call builds boxRect from the region boxes. Later calls keep the current zoom
		// and pan, and only refit to screenRect.
		if (boxRect == null) {
			transReset();
			}
		else {
			transInit();
			}
		}
	
	public void resetTransformation() {
		if (Globals.fixedBox) {
			// a copy: zooming and panning change the world rectangle in place
			setWorldRect(new FRectangle(Globals.minmaxbox));
			}
		else {
			transReset();
			}
		transInit();
		transform();
		// remember the initial factor as reference for getZoomFactor
		initialFactor = t.getFactor();
	}
	
	public boolean isReady() {
		return (boxRect != null && screenRect != null);
	}
	
	/**
	 * initialFactor is 0 until resetTransformation has run, so the ratio means something only
	 * after that.
	 */
	public double getZoomFactor() {
		return t.getZoomFactor() / initialFactor;
	}
}
