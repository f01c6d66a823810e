/*
 * Holds one theme's datasets and loads them on first use. The constructor only reads per-theme
 * parameters: the first geo index and the exclude, order and hidden lists. The first call to
 * getDataset, getNumberOfDatasets or getAllNames runs getDS. getDS looks for a variable-name file,
 * reads the tab- or semicolon-separated data file (gzipped when the name ends in ".gz"), and
 * passes each selected column through create to put. Without a data file it stores three random
 * datasets instead. Two tables share the result: ht maps names to Datensatz objects, and htdsn
 * maps 1-based insertion numbers to names. statistics formats summary figures and Pearson
 * correlations into a dialog.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.zip.GZIPInputStream;

/**
 * Themen-Daten: Eigenschaften, Daten
 */

class Theme {
    /**
     * Keyed by dataset name, so a second put with the same name replaces the entry while htdsn
     * still gains a new number for it.
     */
    Hashtable ht = new Hashtable(20);
    /**
     * Keys are the Integer values of dsnumber after each put, so the first stored dataset is
     * number 1.
     */
    Hashtable htdsn = new Hashtable(20); // zum finden der Datensatz-Namen zu Num
    URL dataURL;    // Datafile  w/o Null
    /**
     * URL of the variable-name file that testVnm opened; it appears only in the warning about too
     * few records.
     */
    URL is_vnm;
    String name;
    /**
     * Example: "pop.txt.gz" has length 10, and cutting 7 leaves "pop"; "pop.txt" has length 7, and
     * cutting 4 also leaves "pop".
     */
    String txt_fn;    // filename of textfile (to find others in same dir)
    String vnm_fn;    // param: filename of varnam (vnm/uvn)
    String locl;    // locale: see openVnm
    /**
     * Set at the end of getDS; the getters test it so the file is read only once.
     */
    boolean readin;
    /**
     * Indexed [column][observation], with Globals.nobs observations per column.
     */
    double[][] werte;
    int themeNumber;
    /**
     * Starts as hiNum, is lowered in getDS to the column count when the file has no more columns
     * than that, and ends as the number of datasets selected.
     */
    int numberOfDatasets;
    String[] vnms;
    String[] dataUnits;
    String[] dataLongUnits;
    String[] dataTypes;
    /**
     * 1-based column of the weighting variable, taken from the fifth field of a variable-name
     * record.
     */
    int[] weightVars;       // dataset for weighting, 0 = no weight
    boolean withDatavnm;
    BufferedReader br_vnm;
    Maler themeMaler;
    int dsnumber = 0; // Zählindex
    /**
     * Lists of 1-based dataset numbers parsed from parameters; when a parameter is absent, the
     * array stays zero-filled with length hiNum.
     */
    int[] dataExclude, dataOrder, dataHidden;
    /**
     * Rebuilt in getDS; each entry is a 1-based column number, and entries below 1 are skipped.
     */
    int[] dataSelection; // option: dataorder, dataexclude
    int firstGeo; // param firstgeo, at least 1


    /**
     * Only parameters are read here; data is loaded lazily by getDS.
     */
    public Theme(String themeName, String dataFn, String vnmFn, int hiNum, Maler maler, int number) {
        name = themeName;
        if (dataFn != null) {
            dataURL = My.makeURL(Globals.documentBase, dataFn);

            if (dataFn.endsWith("txt.gz"))
                txt_fn = dataFn.substring(0, dataFn.length() - 7);
            else if (dataFn.endsWith(".txt"))
                txt_fn = dataFn.substring(0, dataFn.length() - 4);
        }
        Log.trace(this, "new Theme " + themeName + " " + dataFn + " " + vnmFn + " " + hiNum + " M " + number);
        readin = false;
        vnm_fn = vnmFn;
        // Language code used as the "_" suffix of localized variable-name files in openVnm.
        locl = Globals.locale.getLanguage().toLowerCase();


        numberOfDatasets = hiNum;

        themeMaler = maler;
        themeNumber = number;

        dataExclude = new int[numberOfDatasets];
        dataOrder = new int[numberOfDatasets];
        dataHidden = new int[numberOfDatasets];
        dataSelection = new int[numberOfDatasets];

        // Looked up as "firstgeo" plus the delimiter and theme number; any value below 1 is raised
        // to 1.
        firstGeo = AHparam.getParameter(
                "firstgeo" + Globals.themeDelim + themeNumber, 1);
        Log.trace(this,
                "firstGeo" + Globals.themeDelim + themeNumber + ": " + firstGeo);
        if (firstGeo <= 1)
            firstGeo = 1;

        String tmp = "none";

        // Theme 1 first tries the unsuffixed "exclude" and "dataexclude" parameters; every theme
        // then tries the suffixed forms, and the first value found wins.
        if (themeNumber == 1) {
            tmp = AHparam.getParameter("exclude", "none");
            if (tmp == "none")
                tmp = AHparam.getParameter("dataexclude", "none");
        }
        if (tmp == "none") {
            tmp = AHparam.getParameter("exclude" + Globals.themeDelim + themeNumber, "none");
            if (tmp == "none")
                tmp = AHparam.getParameter("dataexclude" + Globals.themeDelim + themeNumber, "none");
        }
        if (tmp != "none")
            dataExclude = My.getNumbers(tmp, numberOfDatasets);

        tmp = "none";

        // Same lookup order as for exclude: unsuffixed for theme 1 first, then suffixed.
        if (themeNumber == 1) tmp = AHparam.getParameter("dataorder", "none");
        if (tmp == "none")
            tmp = AHparam.getParameter("dataorder" + Globals.themeDelim + themeNumber, "none");
        if (tmp != "none")
            dataOrder = My.getNumbers(tmp, numberOfDatasets);

        tmp = "none";
        if (themeNumber == 1) tmp = AHparam.getParameter("datahidden", "none");
        if (tmp == "none")
            tmp = AHparam.getParameter("datahidden" + Globals.themeDelim + themeNumber, "none");
        if (tmp != "none")
            dataHidden = My.getNumbers(tmp, numberOfDatasets);
    }


    /*
    ===============================================================

     create Datensatz and put into Hashtable

    ===============================================================
    */

    public void create(String name, int datasetNumber, double[] werte, String dataUnit, String dataLongUnit, String dataType, String weightVar) {
        // The Maler comes in two steps: theme 1 may pick a Maler by the bare dataset number,
        // falling back to themeMaler, and a parameter keyed by delimiter, theme and dataset number
        // may then replace that choice.
        Maler m1;

        if (themeNumber == 1)
            m1 = AHparam.getMaler("" + datasetNumber, themeMaler);
        else
            m1 = themeMaler;

        m1.printLookup();

        // A dataset is hidden when its number appears anywhere in the datahidden list.
        boolean hidden = false;
        for (int i = 0; i < dataHidden.length; i++)
            if (dataHidden[i] == datasetNumber)
                hidden = true;

        put(new Datensatz(name,
                AHparam.getMaler(
                        Globals.themeDelim + themeNumber + Globals.themeDelim + datasetNumber, m1),
                werte, dataUnit, dataLongUnit, dataType, weightVar, hidden));
    }


    public void put(Datensatz d) {
        ht.put(d.name, d);
        // The counter is incremented before it is stored, so numbering starts at 1.
        dsnumber++;
        htdsn.put(new Integer(dsnumber), d.name);
    }

    public String getName() {return (name);}

    public int getFirstGeo() {
        Log.trace(this, "**** " + firstGeo + " ******");
        return (firstGeo);
    }

    /**
     * A number with no entry in htdsn yields a null name, and Hashtable.get(null) then throws
     * NullPointerException.
     */
    public Datensatz getDataset(int idsn) {
        if (!readin)
            getDS();
        return (getDataset(getNameOfDataset(idsn)));
    }


    public Datensatz getDataset(String name) {
        if (!readin)
            getDS();
        Datensatz d = (Datensatz) ht.get(name);
        // Classes are computed on the first request, or again when the Maler's bottom value is
        // NaN. An unknown name leaves d null.
        if (!d.statisticsDone ||
                Double.isNaN(d.maler.getBot()))
            d.setClasses();
        return (d);
    }


    /**
     * Does not trigger loading, so it returns null before getDS has run.
     */
    public String getNameOfDataset(int idsn) {
        return ((String) htdsn.get(new Integer(idsn)));
    }


    public int getNumberOfDatasets() {
        if (!readin)
            getDS();
        return (numberOfDatasets);
    }


    public Maler getMaler() {return themeMaler;}


    /**
     * Returns one string per named variable for observation obs, using the decimal digits of that
     * dataset's Maler.
     */
    public String[] getValues(String varnam[], int obs) {
        int nds = varnam.length;
        String[] w = new String[nds];
        for (int j = 0; j < nds; j++) {
            Datensatz d = getDataset(varnam[j]);
            w[j] = My.format(d.wert[obs], d.maler.getDigits());
        }
        return w;
    }


    public String[][] getTypeUnit(String varnam[], int obs) {
        int nds = varnam.length;
        // Column 0 holds the type and column 1 the unit; column 2 stays null.
        String[][] w = new String[nds][3];
        for (int j = 0; j < nds; j++) {
            Datensatz d = getDataset(varnam[j]);
            w[j][0] = d.dataType;
            w[j][1] = d.dataUnit;
        }
        return w;
    }

    // ---------------------------------------------------------------------------------

    public boolean onlyRelative() {
        // Returns true for an empty table too; this method does not trigger loading.
        Enumeration datensaetze = ht.keys();
        while (datensaetze.hasMoreElements())
            if (!((Datensatz) ht.get(datensaetze.nextElement())).isRelative())
                return false;
        return true;
    }

    // ---------------------------------------------------------------------------------

    /**
     * read the datasets from the data file,
     * or create random datasets if there is none
     */
    void getDS() {
        // One buffer is refilled before each create or put call.
        double[] w = new double[Globals.nobs];
        int i, j, nSelected, ivar;

        if (dataURL != null) {
            // Must come before readTextData, which reads the opened variable-name file when
            // withDatavnm is set.
            openVarnam();
            werte = readTextData();

            // With more columns than hiNum, the limit stays at hiNum and only a warning is logged.
            if (numberOfDatasets < werte.length)
                Log.warning(504, werte.length + " > " + numberOfDatasets);
            else
                numberOfDatasets = werte.length;

            dataSelection = My.doOrderExclude(werte.length,
                    dataOrder, dataExclude);

            nSelected = 0;
            // Each selection entry is a 1-based column number. Entries of 0, or columns with a
            // null name, add no dataset.
            for (i = 0; i <= numberOfDatasets; i++) {
                if (dataSelection[i] > numberOfDatasets)
                    Log.warning("less vars than dataorder: " + numberOfDatasets + " / " + dataSelection[i]);
                ivar = dataSelection[i] - 1;
                if (ivar >= 0 && vnms[ivar] != null) {
                    String weightVar;
                    // A weight reference counts only when it lies in 1..numberOfDatasets; the
                    // dataset receives the weight column's name, not its number.
                    if (weightVars[ivar] > 0 && weightVars[ivar] <= numberOfDatasets)
                        weightVar = vnms[weightVars[ivar] - 1];
                    else
                        weightVar = null;
                    for (j = 0; j < Globals.nobs; j++)
                        w[j] = werte[ivar][j];
                    // The 1-based column number serves as the dataset number for Maler parameters
                    // and the datahidden check.
                    create(vnms[ivar], ivar + 1, w, dataUnits[ivar], dataLongUnits[ivar],
                            dataTypes[ivar], weightVar);
                    nSelected++;
                }
            }
            // From here, positions 1..numberOfDatasets in htdsn are the selected datasets, in the
            // order getAllNames lists them.
            numberOfDatasets = nSelected;

            // Weight columns are also stored, without weights of their own, under htdsn numbers
            // after the selected ones. getAllNames therefore skips them, while lookup by name
            // finds them.
            for (i = 0; i < weightVars.length; i++) {
                ivar = weightVars[i] - 1;
                // a number past the columns names no variable
                if (ivar >= 0 && ivar < werte.length) {
                    for (j = 0; j < Globals.nobs; j++)
                        w[j] = werte[ivar][j];
                    create(vnms[ivar], ivar + 1, w, dataUnits[ivar], dataLongUnits[ivar],
                            dataTypes[ivar], null);
                }
            }


        } else { // dataURL==null
            // Without a data file, three datasets are built: uniform [0,1) values typed "r" using
            // themeMaler with Mtyp 1, and two more using clones of themeMaler.
            for (j = 0; j < Globals.nobs; j++) // just random numbers
                w[j] = Math.random();

            themeMaler.setMtyp(1);
            put(new Datensatz(My.getText("Random numbers") + " 1",
                    themeMaler, w, "", "", "r", null, false));

            // 1.0 + 5 * random() lies in [1, 6), used as nominal codes with Mtyp 3.
            for (j = 0; j < Globals.nobs; j++) // just random numbers
                w[j] = 1.0 + 5 * Math.random();

            Maler m1 = (Maler) themeMaler.clone();
            m1.setMtyp(3);

            put(new Datensatz(My.getText("Random nominal data"),
                    m1, w, "", "", "n", null, false));

            for (j = 0; j < Globals.nobs; j++) // just random numbers
                w[j] = Math.random();


            Maler m2 = (Maler) themeMaler.clone();
            m2.setMtyp(2);


            put(new Datensatz(My.getText("Random numbers") + " 2",
                    m2, w, "", "", "r", null, false));

            numberOfDatasets = 3;
        }

        // Set only after all datasets are stored.
        readin = true;
    } // getDS()

    // ----------------------------------------------------------------------------

    public String[] getAllNames() {
        int i;

        // Triggers loading, then returns names in number order 1..n.
        int nds = getNumberOfDatasets();
        String[] w = new String[nds];
        for (i = 0; i < nds; i++)
            w[i] = getNameOfDataset(i + 1);

        return w;
    }


    /**
     * Reads a header line of variable names, then exactly Globals.nobs data lines. Missing cells
     * become NaN, and lines missing at end of file are counted and reported as warning 505.
     */
    public double[][] readTextData() {
        BufferedReader txtdis = null;
        String zahlen = "", item = "";
        StringTokenizer stItem;
        int i, j, ierr, varNum;

        Log.info("data: " + dataURL.toString());

        InputStream is;
        try {
            is = dataURL.openStream();

            if (dataURL.toString().endsWith(".gz"))
                txtdis = new BufferedReader(
                        new InputStreamReader(
                                new GZIPInputStream(is)));
            else
                txtdis = new BufferedReader(
                        new InputStreamReader(is));
        } catch (IOException e) {
            // A failure to open is only logged, which leaves txtdis null.
            Log.error(dataURL.toString(), e);
        }

        try {
            zahlen = txtdis.readLine();
        } catch (IOException e) {Log.error(dataURL.toString(), e);}

        // Tabs and semicolons both split fields; for example, the header "id\tpop;area" gives
        // varNum 3.
        stItem = new StringTokenizer(zahlen, "\t;");
        varNum = stItem.countTokens();

        // init
        werte = new double[varNum][Globals.nobs];
        vnms = new String[varNum];
        dataTypes = new String[varNum];
        dataUnits = new String[varNum];
        dataLongUnits = new String[varNum];
        weightVars = new int[varNum];

        // variable names
        for (j = 0; j < varNum; j++)
            if (stItem.hasMoreTokens()) {
                vnms[j] = My.fixName(stItem.nextToken());
                dataTypes[j] = "";
                dataUnits[j] = "";
                dataLongUnits[j] = "";
                weightVars[j] = 0;
            }

        ierr = 0;
        for (i = 0; i < Globals.nobs; i++) {

            try {
                zahlen = txtdis.readLine();
                if (zahlen == null) {
                    zahlen = "#";
                    ierr++;
                }
            } catch (IOException e) {Log.error(dataURL.toString(), e);}

            // patch for missing datapoints
            zahlen = My.expandCells(zahlen);

            // StringTokenizer treats adjacent delimiters as one, so an empty cell left in the line
            // would shift later values one column left.
            stItem = new StringTokenizer(zahlen, "\t;");

            for (j = 0; j < varNum; j++)
                if (stItem.hasMoreTokens()) {
                    item = stItem.nextToken();
                    werte[j][i] = My.valueOf(item);
                } else
                    werte[j][i] = Double.NaN;

        }
        if (ierr > 0)
            Log.warning(505,
                    ierr + " " + My.getText("missing data lines"));

        try {
            txtdis.close();
        } catch (IOException e) {Log.error(dataURL.toString(), e);}

        // Each record is tab-separated: name, type (default "r"), unit (default ""), long unit
        // (defaulting to the unit), weight column (default "0"). Records map to columns in order;
        // if the file ends early, later columns keep their header names and empty types.
        if (withDatavnm) {
            String vnmrec = "";
            for (j = 0; j < varNum; j++) {
                try {
                    vnmrec = br_vnm.readLine();
                    if (vnmrec == null) {
                        Log.warning(506, is_vnm + ": " + j + "<" + varNum);
                        break;
                    }
                    stItem = new StringTokenizer(vnmrec, "\t");

                    if (stItem.hasMoreTokens())
                        item = stItem.nextToken();
                    else item = "";
                    vnms[j] = My.fixName(item);

                    if (stItem.hasMoreTokens())
                        item = stItem.nextToken();
                    else item = "r";
                    dataTypes[j] = item;

                    if (stItem.hasMoreTokens())
                        item = stItem.nextToken();
                    else item = "";
                    dataUnits[j] = My.fixName(item);

                    if (stItem.hasMoreTokens())
                        item = stItem.nextToken();
                    else item = dataUnits[j];
                    dataLongUnits[j] = My.fixName(item);

                    if (stItem.hasMoreTokens())
                        item = stItem.nextToken();
                    else item = "0";
                    weightVars[j] = My.intValueOf(item);
                } catch (IOException e) {Log.error(e);}
            }
        }

        // Closes the variable-name reader even when the loop broke off early.
        closeVarnam();
        return werte;
    }


    void openVarnam() {
        withDatavnm = false;
        Log.showStatus("reading variable names ...");
        // The explicit parameter file is tried first, then the base name of the data file.
        openVnm(vnm_fn);
        if (!withDatavnm)
            openVnm(txt_fn);
    }

    /**
     * For fn "pop" and locl "de", the order tried is pop_de.vnu, pop_de.uvn, pop_de.vnm, pop.vnu,
     * pop.uvn, pop.vnm. A name containing a dot is first tried as given.
     */
    void openVnm(String fn) {
        Log.trace(this, "testing vnm: " + fn);
        withDatavnm = false;
        // a data file name without ".txt" gives no base name to try
        if (fn == null || fn == "none") return;

        if (fn.indexOf('.') >= 0 && testVnm(My.makeURL(Globals.documentBase, fn)))
            return;

        if (testVnm(My.makeURL(Globals.documentBase, fn + "_" + locl + ".vnu")))
            return;
        if (testVnm(My.makeURL(Globals.documentBase, fn + "_" + locl + ".uvn")))
            return;
        if (testVnm(My.makeURL(Globals.documentBase, fn + "_" + locl + ".vnm")))
            return;

        if (testVnm(My.makeURL(Globals.documentBase, fn + ".vnu")))
            return;
        if (testVnm(My.makeURL(Globals.documentBase, fn + ".uvn")))
            return;
        if (testVnm(My.makeURL(Globals.documentBase, fn + ".vnm")))
            return;
    }

    /**
     * Succeeds as soon as the stream opens. Names ending in "vnu" or "uvn" are decoded with Java's
     * "Unicode" (UTF-16) charset, others with the platform default. On failure, no field is
     * changed.
     */
    boolean testVnm(URL url) {
        InputStream is;
        try {
            is = url.openStream();
            if (url.toString().endsWith("vnu") || url.toString().endsWith("uvn"))
                br_vnm = new BufferedReader(new InputStreamReader(is, "Unicode"));
            else
                br_vnm = new BufferedReader(new InputStreamReader(is));

            is_vnm = url;
            withDatavnm = true;
            Log.info("vnm: " + url.toString());
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public void closeVarnam() {
        if (withDatavnm) {
            try {
                br_vnm.close();
            } catch (IOException e) {Log.error(e);}
        }
    }


    public void statistics(String varnam[], int nvar, ParamDialog dialog) {
        // Summary rows cover the first nvar names, while the correlation matrix spans all nds
        // names.
        int i, j, k, l, nds = varnam.length;
        Datensatz d;

        // Only the first Globals.nobsStat observations enter the statistics.
        double[][] w = new double[nds][Globals.nobsStat];
        for (j = 0; j < nvar; j++) {
            d = getDataset(varnam[j]);
            for (i = 0; i < Globals.nobsStat; i++)
                w[j][i] = d.wert[i];
        }

        Averager univariate = new Averager();
        double[] t = new double[Globals.nobsStat];

        StringBuffer res = new StringBuffer("********  Mean      Median    Std       VarCoeff  N       Min       Max");
        for (j = 0; j < nvar; j++) {

            for (i = 0; i < Globals.nobsStat; i++) {
                // The Averager is reset after each variable, so sums do not carry over.
                univariate.addDatum(w[j][i]);
                t[i] = w[j][i];
            }
            res.append("\n" + My.StringN(varnam[j], 8)
                    + ": " + My.format0(univariate.getAverage(), 7));
            res.append("   " + My.format0(univariate.getMedian(t), 7));
            res.append("   " + My.format0(univariate.getStandardDeviation(), 7));
            res.append("   " + My.format0(univariate.getCoeffVariation(), 7));
            res.append("   " + My.format0(univariate.getNum(), 5));
            res.append("   " + My.format0(univariate.getMinimum(), 7));
            res.append("   " + My.format0(univariate.getMaximum(), 7));
            univariate.reset();
        }
        res.append("\n\n" + My.getText("Correlations") + ": " + "\n");
        for (k = 0; k < nds; k++)
            res.append(My.StringN(varnam[k], 8));
        res.append("\n");
        for (k = 0; k < nds; k++) {
            for (l = 0; l < nds; l++) {
                int n = 0;
                double y2 = 0., x2 = 0., xy = 0., y = 0., x = 0.;
                // Sums run only over observations where both values are non-NaN.
                for (i = 0; i < Globals.nobsStat; i++)
                    if (!Double.isNaN(w[k][i]) && !Double.isNaN(w[l][i])) {
                        n++;
                        x = x + w[k][i];
                        y = y + w[l][i];
                        xy = xy + w[k][i] * w[l][i];
                        x2 = x2 + w[k][i] * w[k][i];
                        y2 = y2 + w[l][i] * w[l][i];
                    }

                // Pearson correlation
                double korr = (n * xy - x * y) / Math.sqrt((n * x2 - x * x) * (n * y2 - y * y));
                // Positive values get a leading space, so they line up with negatives that start
                // with a minus sign.
                if (korr > 0)
                    res.append(" " + My.format(korr, 4) + " ");
                else
                    res.append(My.format(korr, 4) + " ");
            }
            // Each matrix row ends with its variable's name.
            res.append(varnam[k] + "\n");
        }
        dialog.datenwerte.append(res.toString());
    } // statistics

} // Theme
