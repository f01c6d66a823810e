/*
 * Static logging and user-message hub for an applet: messages are filtered by a level from trace
 * up to fatal, printed to standard output, and info and numbered messages are also shown in the
 * applet status bar and an optional Label. Numbered messages are formatted by msg, which adds a
 * category tag and a fixed problem text per code; error also stores that text in
 * Globals.fatalError and repaints the applet. init must run first, since error repaints through
 * the applet stored there and showTime measures from the start time it sets.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Label;
import java.awt.TextField;
import java.util.Date;

public class Log {

    public static boolean debug = false;

    /**
     * Set once the message-code notice has been printed, so msg prints it only on its first call.
     */
    private static boolean urlWritten = false;
    /**
     * Messages below this level are dropped; lower numbers are more verbose.
     */
    private static int logLevel = Log.LEVEL_INFO;

    private static Label     meldungsfeld;
    private static TextField meldungsfeld2;
    private static java.util.Date datum;
    private static java.util.Date jetzt;
    private static long startzeit;
    private static long letzt;
    private static Applet theApplet;

    static final int LEVEL_TRACE   = 1;
    static final int LEVEL_DEBUG   = 2;
    static final int LEVEL_INFO    = 3;
    static final int LEVEL_WARNING = 4;
    static final int LEVEL_ERROR   = 5;
    static final int LEVEL_FATAL   = 6;

    static void init(Applet appletParent) {
        theApplet   = appletParent;
        datum       = new Date();
        startzeit   = datum.getTime();
        letzt       = startzeit;
    }

    /**
     * Only the first letter counts, case-insensitively, so "Warn" and "w" both give warning, and
     * anything unrecognized, including an empty string, falls back to info. The level number
     * indexes the levels array to print its letter, e.g. LEVEL_ERROR 5 gives 'e'.
     */
    static void setLogLevel(String level) {
        char[] levels = {'?', 't', 'd', 'i', 'w', 'e', 'f'};
        logLevel = LEVEL_INFO;
        level = level.toLowerCase();

        if (level.startsWith("t")) logLevel = LEVEL_TRACE;
        if (level.startsWith("d")) logLevel = LEVEL_DEBUG;
        if (level.startsWith("i")) logLevel = LEVEL_INFO;
        if (level.startsWith("w")) logLevel = LEVEL_WARNING;
        if (level.startsWith("e")) logLevel = LEVEL_ERROR;
        if (level.startsWith("f")) logLevel = LEVEL_FATAL;

        // The public debug flag is true at the trace and debug levels.
        debug = (logLevel <= LEVEL_DEBUG);

        // Reported through info, so this line is silent when the new level is above info.
        info("Log level: " + levels[logLevel]);
    }

    static void setField(TextField m) {
        meldungsfeld2 = m;
    }
    static void setField(Label m) {
        meldungsfeld  = m;
    }


    // -------------------  error  ---------------------------

    public static void error(String s) { 
        error(100, s); 
    }
    public static void error(int code) { 
        error(code, ""); 
    }

    /**
     * Stores the message, with its code and problem, as the fatal error that the map shows, then
     * waits a second before and after the repaint so the message stays visible. This blocks the
     * caller for about two seconds.
     */
    public static void error(int code, String s) {
        // msg returns null for codes of 800 and up when the level is above info, and fatalError is
        // then set to null.
        Globals.fatalError = msg(code, s);
        My.waitMillis(1000); // time to display message
        theApplet.repaint();
        My.waitMillis(1000); // time to display message
    }

    static void error(Exception e) {
        error(100, "", e);
    }  
    static void error(String s, Exception e) {
        error(100, s, e);
    }  
    /**
     * The text is prefixed with "exception " and shown first; the stack trace and a separator line
     * follow on the console.
     */
    static void error(int code, String s, Exception e) {
        error(code, "exception " + s);
        e.printStackTrace();
        printSeparator();
    }


    // -----------------  warning  -------------------------

    public static void warning(String s) { 
        warning(500, s); 
    }
    public static void warning(String s, Exception e) { 
        warning(500, s, e); 
    }
    public static void warning(int code, String s, Exception e) { 
        warning(code, s); 
        e.printStackTrace();
        printSeparator();
    }
    public static void warning(int code) { 
        warning(code, ""); 
    }
    public static void warning(int code, String s) {
        // Only formats, prints and shows the text; unlike error it leaves Globals.fatalError alone
        // and does not repaint or wait.
        msg(code, s);
    }


    public static void notyet(String s) {
        warning("not yet: " + s);
    }

    // ----------------  similar to info  ---------------------
    public static void info(String msg) {
        // Info goes to the console, the status bar and the Label, but not to the TextField used by
        // showMsg.
        if (logLevel > LEVEL_INFO) return;
        System.out.println("[i] " + msg);
        if (theApplet  != null) theApplet.showStatus(    msg);
        if (meldungsfeld != null) meldungsfeld.setText(  msg);
    }

    public static void debug(String s) {
       // print debug messages
       if (logLevel > LEVEL_DEBUG) return; 
       System.out.println("<d> " + s + " <<");
    }

    public static void debug(Object o, String s) {
       debug(o.getClass().getName() + ":: " + s);
    }

    public static void trace(String s) {
        // print trace messages
       if (logLevel > LEVEL_TRACE) return; 
       System.out.println("... " + s + " <<");
    }

    public static void trace0(String s) {
       // print trace messages without line break
       if (logLevel > LEVEL_TRACE) return; 
       System.out.print(s);
    }

    public static void trace(Object o, String s) {
       trace(o.getClass().getName() + ":: " + s);
    }

    public static void trace0(Object o, String s) {
       trace0(o.getClass().getName() + ":: " + s);
    }

    // ------------------------------------------------------------------

    // display message to user
    static void msg(int code) { msg(code, ""); }
    static void msg(String s) { msg(999, s); }
    
    /**
     * Codes 800 and up are info, 500..799 are warnings, 100..499 are errors, and lower codes are
     * marked "***". For example, 501 gives "[warning 501] text; less names than nobs". Returns that
     * text, or null for an info message dropped above the info level.
     */
    static String msg(int code, String s) {
        // codes >= 800: info, >= 500: warning, >= 100: error

        String msg, codenr, problem="";

        // Codes that are multiples of 100 carry no number, so 500 gives "[warning] " and 100 gives
        // "[error] ".
        if (code % 100 == 0) codenr = "";
        else                 codenr = " " + code;

        // Runs before any level check, so the first message of any code triggers the notice; info
        // may still suppress its output while the flag is set anyway.
        if (! urlWritten) writeErrorCodesURL();

        if        (code >= 800 ) {
            if (logLevel > LEVEL_INFO) return null; 
            msg = "[i" + codenr + "] " + s;
        } else if (code >= 500 ) {
            msg = "[warning" + codenr + "] " + s;
            switch (code) {
                case 501: 
                    problem = "less names than nobs";            
                    break;
                case 502: 
                    problem = "wrong color argument";            
                    break;
                case 503: 
                    problem = "getIcon: type not supported";     
                    break;
                case 504: 
                    problem = "number of variables in text file > hiNum";
                    break;
                case 505: 
                    problem = "hiNum < number of variables in text file";
                    break;
                case 506: 
                    problem = "not enough data lines (missing lines at the end)";
                    break;
                case 507: 
                    problem = "less cols in data file than in its header";
                    break;
                case 508: 
                    problem = "problem reading parameter";
                    break;
                case 509: 
                    problem = "parameter deprecated";
                    break;
                default : 
                    problem = "";
                    break;
            }
        } else if (code >= 100 ) {
            msg = "[error" + codenr + "] " + s;
            switch (code) {
                case 101: 
                    problem = "Parameter 'geo' missing";
                    break;
                case 102: 
                    problem = "'nobs' > number of areal units";
                    break;
                case 103: 
                    problem = "command not yet implemented";
                    break;
                case 104: 
                    problem = "bad URL";
                    break;
                case 105: 
                    problem = "Error loading image";
                    break;
                default : 
                    problem = "";
                    break;
            }
        } else {
            msg = "[***" + codenr + "] " + s;
        }

        // The separator is appended even when problem is empty, leaving a trailing "; ".
        msg = msg + "; " + problem;

        // Warnings, errors and lower codes are set off by a line of asterisks; info codes are not.
        if (code < 800) printSeparator();
        System.out.println(msg);
        // Above the info level the text still reaches the console but not the status bar or Label.
        if (logLevel > LEVEL_INFO) return msg; 

        if (theApplet    != null) theApplet.showStatus( msg);
        if (meldungsfeld != null) meldungsfeld.setText( msg);
        return msg;
    }

    static void writeErrorCodesURL() {
        info("Message codes at http://www.maptool.example/msgcodes.html");
        urlWritten = true;
    }

    /**
     * Reports seconds since init and, after the first report, seconds since the previous one: with
     * init at t, a call at t+1500 ms prints "1.5 sec.: s" and a later one at t+2000 ms prints "2.0
     * / 0.5 sec.: s".
     */
    public static void showTime(String s) {
       // Zeitdifferenz relativ zum Startzeitpunkt
       long seit, seitletzt;
       double dseit, dseitletzt;
       jetzt   = new Date();
       seit    = jetzt.getTime() - startzeit;
       seitletzt = jetzt.getTime() - letzt;

       dseit     = seit / 1000.0;
       dseitletzt= seitletzt / 1000.0;
       // letzt equals startzeit only until the first report has run, which selects the shorter
       // form.
       if (startzeit != letzt) {
           info(dseit+" / "+dseitletzt+" sec.: "+s);
       }
       else {
           info(dseit+" sec.: "+s);
       }
       letzt = jetzt.getTime();
    }

    /**
     * The caller supplies the interval in milliseconds instead of it being measured; the
     * since-start total and the first-call rule work as in the other overload.
     */
    public static void showTime(long seitletzt, String s) {
       // Zeitdifferenz relativ zum Startzeitpunkt
       long seit;
       double dseit, dseitletzt;
       jetzt   = new Date();
       seit    = jetzt.getTime() - startzeit;

       dseit     = seit / 1000.0;
       dseitletzt= seitletzt / 1000.0;
       if (startzeit != letzt) {
           info(dseit+" / "+dseitletzt+" sec.: "+s);
       }
       else {
           info(dseit+" sec.: "+s);
       }
       letzt = jetzt.getTime();
    }

    public static void showStatus(String s) {
        if (theApplet != null) theApplet.showStatus(s);
    }

    /**
     * Clears only the TextField, not the Label or the status bar.
     */
    public static void clearMsg() {
        showMsg(" ");
    }

    public static void showStatus() {
        showStatus(" ");
    }

    public static void clearAll() {
        showStatus(" ");
        showMsg(" ");
    }

    /**
     * Writes to the Label; non-blank text gets a pale yellow background, while "" or a single
     * space resets it to white.
     */
    public static void showMsgX(String s) {
        if (meldungsfeld != null) {
            meldungsfeld.setText(s);
            if (!" ".equals(s) && !"".equals(s)) 
                meldungsfeld.setBackground(new Color(255,255,220));
            else
                meldungsfeld.setBackground(Color.white);
        }
    }

    /**
     * Like showMsgX but for the TextField, with a leading space added to the shown text; the blank
     * test looks at the text before that space.
     */
    public static void showMsg(String s) {
        if (meldungsfeld2 != null) {
            meldungsfeld2.setText(" " + s);
            if (!" ".equals(s) && !"".equals(s)) 
                meldungsfeld2.setBackground(new Color(255,255,220));
            else
                meldungsfeld2.setBackground(Color.white);
        }
    }

    static void printSeparator() {
        // A line of 72 asterisks marks warnings, errors and exception traces on the console.
        for (int i=0; i<72; i++) System.out.print("*");
        System.out.println();
    }

}
