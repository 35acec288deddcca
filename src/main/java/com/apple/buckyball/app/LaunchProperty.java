/*
 * Supplies the launcher with its main class, arguments and standard-stream redirection read from
 * Java system properties under "com.apple.mrj.application.*". The constructor redirects IO
 * immediately, while getMainClassName and getArguments read their properties when called. Each
 * stream's target string becomes a Redirector mode through getMode, and Redirector is called only
 * when some stream differs from the system default.
 */
package com.apple.buckyball.app;

import com.apple.mrj.MRJOSType;
import com.apple.mrj.console.Redirector;

import java.util.ArrayList;
import java.util.StringTokenizer;

//----------------------------------------------------------
// LaunchProperty
//----------------------------------------------------------

class LaunchProperty extends LaunchRunner {

    //------------------------------
    
    public static final String kPropMainClassName = "com.apple.mrj.application.main";
    public static final String kPropParameters = "com.apple.mrj.application.parameters";
    public static final String kPropGrowBoxIntrudes = "com.apple.mrj.application.growbox.intrudes";
    public static final String kPropAddQuitCommand = "com.apple.mrj.application.apple.menu.quit";
    
    //------------------------------
    
    private static final String console_window = "$CONSOLE";
    private static final String system_console = "$SYSTEM";
    
    //------------------------------
        
    public LaunchProperty () {
        
        super (false);

        // Redirection happens during construction, so the stream properties must already be set
        // before this object is created.
        redirectIOFromProperties ();
    }
    
    //----------------------------------------------------------
    // getMainClassName
    //----------------------------------------------------------
    
    String getMainClassName () {
        // Returns null when the property is unset; no default class is supplied.
        return getProperty (kPropMainClassName);
    }
    
    //----------------------------------------------------------
    // getArguments
    //----------------------------------------------------------
    
    String[]  getArguments () {

        // An unset or all-whitespace parameters property gives an empty array. Tokens are split on
        // whitespace with no quoting and no variable expansion.
        ArrayList array = new ArrayList ();

        String s = getProperty (kPropParameters);
        
        if (s != null) {

            StringTokenizer st = new StringTokenizer (s);
            
            while (st.hasMoreTokens ()) {
                array.add (st.nextToken ());
            }
        }

        return (String[]) array.toArray (new String [array.size ()]);
    }
    
    private String getProperty (String key) {

        return System.getProperty (key);
    }

    private String getProperty (String key, String defaultValue) {

        return System.getProperty (key, defaultValue);
    }

    private boolean getBooleanProperty (String key, boolean defaultValue) {
        
        String s = getProperty (key);
        
        if (s == null) {
            return defaultValue;
        } else {
            // Any value other than exactly "false" counts as true, so "False", "no" and "" all
            // give true.
            return (!s.equals ("false"));
        }
    }

    private MRJOSType getOSTypeProperty (String key, String defaultValue) {
        
        MRJOSType type;
        
        String s = getProperty (key);
        
        if (s == null) s = defaultValue;
        
        // a quoted four-character type such as 'TEXT' has its quotes stripped
        if (s.charAt (0) == '\'' && s.charAt (5) == '\'') {
            // A six-character quoted form such as "'TEXT'" yields "TEXT"; any other string is
            // passed to MRJOSType as written, defaulting to "CWIE" when unset.
            type = new MRJOSType (s.substring (1, 5));
        } else {
            type = new MRJOSType (s);
        }
        
        return type;
    }
    
    // modes: 0 system, 1 console window, 2 suppress, 3 text file,
    // 4 append text file, 5 unicode text file, 6 append unicode text file
    private int getMode (String out, boolean append, boolean unicode) {
        
        // The special names are checked before the flags, so $SYSTEM, $CONSOLE and "/dev/null"
        // ignore append and unicode. For files, append is chosen first and unicode then picks the
        // variant.
        if (out.equals (system_console)) {
            return Redirector.SYSTEM_IO;
        }
        
        else if (out.equals (console_window)) {
            return Redirector.WINDOW_IO;
        } 
        
        else if (out.equals ("/dev/null")) {
            return Redirector.NULL_IO;
        } 
        
        else if (append) {
            
            if (unicode) return Redirector.UNICODE_FILE_APPEND_IO;
            else return Redirector.FILE_APPEND_IO;
            
        } else {
            
            if (unicode) return Redirector.UNICODE_FILE_IO;
            else return Redirector.FILE_IO;
        }
        
    }
    
    private void redirectIOFromProperties () {
        
        boolean append;
        boolean unicode;
        boolean errAppend;
        boolean errUnicode;
        
        // Each stream defaults to $SYSTEM, so with no properties set every mode is SYSTEM_IO and
        // nothing is redirected.
        String stdout = getProperty ("com.apple.mrj.application.stdout", system_console);
        
        append = getBooleanProperty ("com.apple.mrj.application.stdout.append", false);
        unicode = getBooleanProperty ("com.apple.mrj.application.stdout.unicode", false);
        MRJOSType stdoutCreator = getOSTypeProperty ("com.apple.mrj.application.stdout.file.creator", "CWIE");
        
        String stderr = getProperty ("com.apple.mrj.application.stderr", system_console);
        
        errAppend = getBooleanProperty ("com.apple.mrj.application.stderr.append", false);
        errUnicode = getBooleanProperty ("com.apple.mrj.application.stderr.unicode", false);
        MRJOSType stderrCreator = getOSTypeProperty ("com.apple.mrj.application.stderr.file.creator", "CWIE");
        
        String stdin = getProperty ("com.apple.mrj.application.stdin", system_console);
        
        // Input has no append or unicode options, so it can only be system, console window,
        // suppressed or a plain file.
        int nStdinRedirect = getMode (stdin, false, false);
        
        int nStdoutRedirect = getMode (stdout, append, unicode);
        int nStderrRedirect = getMode (stderr, errAppend, errUnicode);
        
        // Unlike the plist launcher, the two output streams can each carry their own file creator
        // type.
        if (nStdinRedirect != Redirector.SYSTEM_IO || nStdoutRedirect != Redirector.SYSTEM_IO || nStderrRedirect != Redirector.SYSTEM_IO) {

            Redirector.redirectStandardIO (nStdinRedirect, stdin, nStdoutRedirect, stdout, stdoutCreator.toInt (), nStderrRedirect, stderr, stderrCreator.toInt ());
        }
    }
    
}
