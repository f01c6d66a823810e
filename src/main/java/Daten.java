/*
 * Builds all themes from applet parameters during construction. Theme numbers are visited in the
 * order held in themeOrder, and each becomes a theme when its themedat parameter names a file.
 * Theme 1 falls back to the data parameter, then txtdat with ".txt" appended, then no file.
 * initTheme stores each theme by name and its name by number. Number lookups pass through the name
 * table, and put and getCurrentTheme rely on currentTheme having been set.
 */
import java.util.Hashtable;

class Daten {
    Hashtable themes;		// themes keyed by name
    Hashtable themeNumbers;	// theme names keyed by theme number (keys are Integers)
    String themeName1;		// first theme name

    String currentTheme;         // Name of current theme
    boolean first=true;		// no theme initialized yet?
    Maler datenMaler;		// default value for theme Maler's

    int nThemes=0;               // Number of  themes
    int datenHinum;
    int firstTheme;		// number of theme to present first
    int themeOrder[];		// 0-based theme positions in the order of presentation

    public Daten() {
	int maxThemes=AHparam.getParameter("hinumtheme",Default.maxThemes);
	firstTheme=AHparam.getParameter("firstTheme",Default.firstTheme);
	String themeDelim=AHparam.getParameter("themeDelim","_");
        Globals.setThemeDelim(themeDelim);
	
	themes=new Hashtable(maxThemes);
	themeNumbers=new Hashtable(maxThemes);

	themeOrder=new int[maxThemes];
	String tmp=AHparam.getParameter("themeorder","none");
	if (!tmp.equalsIgnoreCase("none")) {
	    themeOrder=My.getNumbers(tmp,maxThemes);
	}
	My.doOrder(themeOrder);
	datenMaler=AHparam.getMaler();

        datenHinum=AHparam.getParameter("hinum",Default.maxDatasets);
 	     
	String data_fn;
	String themeName="";
	int i;

        for ( int j = 0; j < maxThemes ; j++ ) {
        	// themeOrder holds 0-based positions, so i is the 1-based theme number used in
        	// parameter names.
        	i=themeOrder[j]+1;
        	data_fn = Globals.theApplet.getParameter("themedat"+i);	  
        	if (data_fn != null) {
        	    themeName=My.fixName(AHparam.getParameter("theme"+i,"Theme "+i));
        	    initTheme(themeName,i,data_fn,"vnm"+i);
        	} else if (i==1) {
        	    data_fn = Globals.theApplet.getParameter("data");
        	    themeName=My.fixName(AHparam.getParameter("theme1","Theme 1"));
        	    if (data_fn != null) {
        		initTheme(themeName,1,data_fn,"vnm");
        	    } else {
        		data_fn= Globals.theApplet.getParameter("txtdat");
        		if (data_fn != null) {
        		    initTheme(themeName,1,data_fn+".txt","vnm");
        		} else {
        		    initTheme(themeName,1,null,"vnm");
        		    // With no data for theme 1, the empty theme 1 is shown first.
        		    firstTheme=1;
        		}
        	    }
        	} else if (i==firstTheme) {
        	    // Reached only when the requested first theme has no themedat file and is not
        	    // theme 1.
        	    Log.warning(508,"firstTheme "+firstTheme+" does not exist");
        	    firstTheme=1; 
        	}
        }
    }


    public Theme getTheme(String themeName) {
	return (Theme) themes.get(themeName);
    }

    public Theme getTheme(int themeNumber) {
	return getTheme(getNameOfTheme(themeNumber));
    }

    public Theme getCurrentTheme() {
        return getTheme(currentTheme);
    }

    public void setCurrentTheme(String themeName) {
        currentTheme = themeName;
    }

    String getNameOfTheme(int themeNumber) {
	// Returns null for an unknown number, and getTheme(int) then passes null to Hashtable.get,
	// which throws.
	return (String) themeNumbers.get(new Integer(themeNumber));
    }

    public String getNameOf1stTheme(){
	return (String) themeNumbers.get(new Integer(firstTheme));
    }

    public int getNumberOf1stTheme(){
      return firstTheme;
    }

    public int getNumberOfThemes(){
      return nThemes;
    }

    public int getFirstGeoOfcurrentTheme() {
    	return getCurrentTheme().getFirstGeo();
    }


    void initTheme(String themeName, int themeNumber, String data_fn0, String vnm_fn) {
	// With delimiter "_", theme 3 reads "hinum_3", defaulting to the global hinum; the Maler uses
	// the same suffix.
	int hinum=AHparam.getParameter("hinum"+Globals.themeDelim+themeNumber,datenHinum);
    Maler themeMaler;
        themeMaler=AHparam.getMaler(Globals.themeDelim+themeNumber,datenMaler);
        Log.trace(this,"vnm_fn "+vnm_fn);
        themes.put(themeName,new Theme(themeName,data_fn0,
      		AHparam.getParameter(vnm_fn,"none"),hinum,themeMaler,themeNumber));
	// A repeated name replaces the earlier theme in themes, while nThemes still counts both.
	themeNumbers.put(new Integer(themeNumber),themeName);
	nThemes++;
	if (first) {
	    themeName1=themeName;
	    first=false;
	}
    }
    
    public void put(Datensatz d){
    Theme t;
    	// Throws a NullPointerException when no theme is stored under currentTheme.
    	t=(Theme)themes.remove(currentTheme);
    	t.put(d);
    	themes.put(currentTheme,t);
    }
    
    
}
