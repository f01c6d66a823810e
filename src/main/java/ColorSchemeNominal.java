import java.awt.Color;
import java.awt.Frame;
import java.util.Enumeration;
import java.util.Hashtable;

//Colorscheme for nominal data

public class ColorSchemeNominal extends ColorScheme{

	public Hashtable lookup;
	int isequence;
	boolean initialized=false;
	
	public ColorSchemeNominal(){
		super();
	}

	public ColorSchemeNominal(int schemeNr0, String schemeName0, int[] c) {
		this();
		init();
		schemeNr = schemeNr0;
		schemeName = schemeName0;

		// The array holds RGB triples, one for each class, and the codes are numbered from 1.
		// Leftover values that do not make a full triple are ignored.
		int nClasses = c.length / 3;
		for (int i = 0; i < nClasses; i++) {
			int i1 = i + 1;
			addIndex(i1, "n" + i1, new Color(c[3 * i], c[1 + 3 * i], c[2 + 3 * i]));
		}
	}

	
	public void init(){
		lookup=new Hashtable(40);
		isequence=-1;
		initialized=true;
	}
	
	public Object clone() throws CloneNotSupportedException{
		ColorSchemeNominal m=(ColorSchemeNominal) super.clone();
		if (lookup!=null) m.lookup=(Hashtable) lookup.clone();
		// the values too, so that a colour changed in one scheme stays there
		if (lookup!=null) for (Enumeration k=lookup.keys(); k.hasMoreElements();) {
			Object key=k.nextElement();
			NominalValue n=(NominalValue) lookup.get(key);
			m.lookup.put(key, m.new NominalValue(n.order, n.name, n.color, n.set));
		}
		return m;
	}

	
	public void checkInit(){
	  if(!initialized) init();
	}
	  
	
	/**
	# Add datum index with name and color, map.get is keyed with Integer objects
	# To check if index already used: if (map.get(new Integer(index))) != null) ...
	**/
	public void addIndex(int intKey, String name, Color color){
		addIndex(intKey, name, color, true);
	}


	/**
	 * The order increases with every call, even when a key is reused, and a reused key replaces
	 * the earlier entry.
	 */
	public void addIndex(int intKey, String name, Color color, boolean set) {
		checkInit();
		isequence ++;
		lookup.put(new Integer(intKey), new NominalValue(isequence, name, color, set));
	}
	
	/** set color for this datum **/
	public void setIndexColor(Integer intKey){
		// The key must already exist, because a missing key leads to a NullPointerException on
		// n.color.
		NominalValue n= (NominalValue) lookup.get(intKey);
		cd= new ColorDialog(new Frame(),n.color,this);
		if (cd.isOK) {
			n.color=cd.color;
			lookup.put(intKey,n);
		}
	}

	public void setIndexColor(Integer intKey,Color c){
		NominalValue n= (NominalValue) lookup.get(intKey);
		n.color=c;
		lookup.put(intKey,n);
	}

  /**
	/ get name of the NominalValue object keyed with intKey
  /--------------------------------------------------**/
  public String getIndexName(Integer intKey){
  	return ((NominalValue) lookup.get(intKey)).name;
  }

  public Color getIndexColor(Integer intKey){
 	   NominalValue n=(NominalValue) lookup.get(intKey);
 	   return n.color;
  }
  public int getIndexOrder(Integer intKey){
 	NominalValue n=(NominalValue) lookup.get(intKey);
 	return n.order;
  }


  /** is this datum part of the current data set? **/
  public boolean isSet(Integer intKey){
 	NominalValue n=(NominalValue) lookup.get(intKey);
 	return n.set;
  }

  /**
	# NominalValue is the object associated with the integer index.
	**/
  class NominalValue{
	  int order;
	  String name;
	  Color color;
	  boolean set;

	  public NominalValue(int order,String name,Color color,boolean set) {
		  this.order=order;
		  this.name=name;
		  this.color=color;
		  this.set=set;
	  }
  }

  /** Name $ stands for the original value **/
  public String getName(double p){
    // p is rounded to the nearest integer key, and an unknown key throws. The name "$" shows the
    // code itself.
    String s=((NominalValue) lookup.get(new Integer((int) Math.round(p)))).name;
    if (s.equals("$")) {
			return String.valueOf((int) Math.round(p));
		} else {
			return s;
		}
  }

  public Color wert2grau(double p) {
	  // Only lookup is checked here, so after init the initialized flag is also true.
	  if (lookup == null) {
		  init();
	  }
	  NominalValue n = (NominalValue)lookup.get(new Integer((int)Math.round(p)));
	  // An unknown code gets a random color and is added with set false, so later calls return the
	  // same color.
	  if (n == null) {
		  int w = (int)Math.round(p);
          Color c = My.randomColor();
          addIndex(w, String.valueOf(w), c, false);
          return c;
	  } else {
		  return n.color;
	  }
  }

}
