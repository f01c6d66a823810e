/*
 * Holds one display name per observation, Globals.nobs in all, read line by line from a text file
 * at a URL and decoded by My.fixName. Missing lines, a null URL or a read error fall back to the
 * translated "area" plus the 1-based number. The second constructor keeps another Namen whose
 * names nimmNamen copies in.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

class Namen
{	public String namen[];
	public URL url;
	public boolean ok = false;
	/**
	 * Source for nimmNamen, set only by the second constructor.
	 */
	Namen names;
//-----------------------------------------------------------------------------
	public Namen(URL fn_namen)
	{	url = fn_namen;
		namen = new String[Globals.nobs];
		liesNamen();
	}

	public Namen(Namen nam)
	{	names = nam;
		namen = new String[Globals.nobs];
	}
	

//-----------------------------------------------------------------------------
	public String gibName(int id)
	{	return namen[id];
	}

//-----------------------------------------------------------------------------
	void liesNamen()
	{	int	i;	
		if(url == null)
		{	for(i = 0; i < Globals.nobs; i++) namen[i] = My.getText("area") + " " + (i+1);
			return;
		}
		InputStream is = null;
		try
		{	Log.showStatus("reading names: " + url.toString() + " ..."); 
			is = url.openStream();
			BufferedReader st;
			// Names ending in "una" or "ula" are read with Java's "Unicode" charset, which honours
			// a byte-order mark; others use the platform default.
			if(url.toString().endsWith("una") || url.toString().endsWith("ula")) {
				st = new BufferedReader(new InputStreamReader(is, "Unicode"));
			}
			else {
				st = new BufferedReader(new InputStreamReader(is));
			}
			boolean warnmsg = false;
			for(i = 0; i < Globals.nobs; i++)
			{	String  record = st.readLine();
				if(record == null)
				{	namen[i] = My.getText("area") + " " + (i+1);
					// A short file logs warning 501 only once.
					if(!warnmsg) { Log.warning(501); warnmsg = true; }
				}
				else
				{	namen[i] = My.fixName(record);
				}
			}
			is.close();
			// Only set after every name was read; an IOException leaves it false.
			ok = true;
			Log.showStatus();
		}
		catch(IOException e){
			Log.warning(url.toString(), e);
			for(i = 0; i < Globals.nobs; i++) {namen[i] = My.getText("area") + " " + (i+1);}
		}
		finally
		{	try { if (is != null) is.close(); } catch(IOException e) { }
		}
	}
	public void nimmNamen() {
		// namen, sized Globals.nobs, must be at least as long as names.namen.
		for (int i = 0; i < names.namen.length; i++) {
			namen[i] = names.namen[i];
		}
	}
}
