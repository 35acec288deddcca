/*
 * Reads a bundle's launch settings from a Core Foundation dictionary through JDirect calls to find
 * the main class name, the arguments for main(String[]) and how the three standard streams are
 * redirected. The nested CFDictionary and CFArray classes wrap raw CF references and turn each
 * value into a Java String, a Boolean, or another wrapper. The constructor first builds the
 * $APP_PACKAGE and $JAVAROOT path prefixes, then redirects IO. The IO step depends on those
 * prefixes because file paths pass through expandVariables. getMainClassName and getArguments read
 * the same dictionary later and expand their values the same way.
 */
package com.apple.buckyball.app;

import com.apple.mrj.MRJOSType;
import com.apple.mrj.console.Redirector;
import com.apple.mrj.jdirect.StringUtil;
import com.apple.mrj.macos.generated.CFArrayFunctions;
import com.apple.mrj.macos.generated.CFBaseFunctions;
import com.apple.mrj.macos.generated.CFBundleFunctions;
import com.apple.mrj.macos.generated.CFDictionaryFunctions;
import com.apple.mrj.macos.generated.CFNumberFunctions;
import com.apple.mrj.macos.generated.CFStringFunctions;
import com.apple.mrj.macos.generated.CFURLFunctions;

import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

//----------------------------------------------------------
// LaunchPList
//----------------------------------------------------------

class LaunchPList extends LaunchRunner {

    //------------------------------
    
    static final int kCFStringID = CFStringFunctions.CFStringGetTypeID ();
    /**
     * Each ID is compared with CFGetTypeID in the get methods below to decide which Java object a
     * CF value becomes; values of any other type are returned as null.
     */
    static final int kCFArrayID = CFArrayFunctions.CFArrayGetTypeID ();
    static final int kCFDictionaryID = CFDictionaryFunctions.CFDictionaryGetTypeID();
    static final int kCFBooleanID = CFNumberFunctions.CFBooleanGetTypeID();
    
    //------------------------------
    
    private static class CFDictionary { 
        
        /**
         * Raw CF reference handed in by the caller; the wrapper only reads through it.
         */
        private final int dictionaryRef;
        
        CFDictionary (int dictionaryRef) {
            this.dictionaryRef = dictionaryRef;
        }

        /**
         * Converts the key to a CFString and looks it up; a missing key and a value of an
         * unhandled type both give null, so callers cannot tell the two apart.
         */
        Object get (String key) {
            
            final int valueRef;
            int keyRef; 
            
            keyRef = StringUtil.toCFString (key);
            valueRef = CFDictionaryFunctions.CFDictionaryGetValue (dictionaryRef, keyRef);
            
            if (valueRef == 0) return null;
            
            if (CFBaseFunctions.CFGetTypeID (valueRef) == kCFStringID) {
                return StringUtil.fromCFString (valueRef);
            } else if (CFBaseFunctions.CFGetTypeID (valueRef) == kCFArrayID) {
                return new CFArray (valueRef);
            } else if (CFBaseFunctions.CFGetTypeID (valueRef) == kCFDictionaryID) {
                return new CFDictionary (valueRef);
            } else if (CFBaseFunctions.CFGetTypeID (valueRef) == kCFBooleanID) {
                // Unlike CFArray.get, dictionary lookups also map CFBoolean values, which the
                // Unicode and Append stream options rely on.
                return new Boolean (CFNumberFunctions.CFBooleanGetValue (valueRef));
            }
            
            return null;
        }
        
        int count () {
            return CFDictionaryFunctions.CFDictionaryGetCount (dictionaryRef);
        }

    }

    //------------------------------

    private static class CFArray { 
        
        private final int arrayRef;
        
        CFArray (int arrayRef) {
            this.arrayRef = arrayRef;
        }
        
        int length () {
            return CFArrayFunctions.CFArrayGetCount (arrayRef);
        }
        
        /**
         * Same mapping as CFDictionary.get except that booleans are not recognised, so a boolean
         * element comes back as null.
         */
        Object get (int i) {
            
            int itemRef = CFArrayFunctions.CFArrayGetValueAtIndex (arrayRef, i);

            if (itemRef == 0) return null;
            
            if (CFBaseFunctions.CFGetTypeID (itemRef) == kCFStringID) {
                return StringUtil.fromCFString (itemRef);
            } else if (CFBaseFunctions.CFGetTypeID (itemRef) == kCFArrayID) {
                return new CFArray (itemRef);
            } else if (CFBaseFunctions.CFGetTypeID (itemRef) == kCFDictionaryID) {
                return new CFDictionary (itemRef);
            }
            
            return null;
        }

        /**
         * Slots whose element is not a string stay null in the returned array rather than being
         * dropped, so the length always equals length().
         */
        String [] toStringArray () {
            int count = this.length ();

            String [] s = new String [count];

            for (int i = 0; i < count; i++) {
                
                Object v = this.get (i);
                
                if (v instanceof String) {
                    s[i] = (String)v;
                } else {
                    System.err.println ("Found non-string in array");
                }
            }
            
            return s;
        }
    }
    
    //------------------------------
    
    private CFDictionary fDictionary = null;
    /**
     * A CF array of command-line arguments, or 0 when there are none; getArguments tests for 0.
     */
    private int fArgsArray;

    /**
     * Default Java root; initMacros may replace it with the dictionary's "$JAVAROOT" value and
     * then resolves a leading $APP_PACKAGE.
     */
    private String fJavaRoot = "$APP_PACKAGE/Contents/Resources/Java";
    /**
     * File-system path of the main bundle, set once by initMacros and prepended wherever a value
     * starts with $APP_PACKAGE.
     */
    private String fAppPackage;
        
    public LaunchPList (int pListDocument, int argsArray, boolean exceptions) {
        
        super (exceptions);
        
        fDictionary = new CFDictionary (pListDocument);
        fArgsArray = argsArray;
        
        // Must run before redirectIO, because getIOMode expands File paths with fAppPackage and
        // fJavaRoot, which are still unset until this call.
        initMacros ();   
        redirectIO ();   
    }
    
    //----------------------------------------------------------
    // getMainClassName
    //----------------------------------------------------------
    
    String getMainClassName () {
        
        Object o;
        String m;
        
        // The "Jar" key is tried first; if it is empty, malformed, or its manifest has no
        // Main-Class, the method falls through to "MainClass" instead of failing.
        o = fDictionary.get ("Jar");
        
        if (o != null) {
            
            if (o instanceof String) { // Jar : String
                
                String jarFileName = (String) o;
                
                if (jarFileName.length () == 0) {

                    log ("'Jar' key of sub-dictionary 'Java' of Info.plist key is empty");
                    
                } else {
                    
                    // The path is expanded before opening, so "$JAVAROOT/app.jar" becomes
                    // "<bundle>/Contents/Resources/Java/app.jar" with the default Java root.
                    jarFileName = expandVariables (jarFileName);
                    
                    m = getMainFromManifest (jarFileName);
                    
                    if (m != null) {
                        log ("Main class " + m + " found in jar manifest");
                        return m;
                    } else {
                        logError ("jar file '" + jarFileName + "' does not have Main-Class: attribute in its manifest");
                    }
                }
            } else {
                logError ("'Jar' key in 'Java' sub-dictionary of Info.plist requires a string value");
            }
        }
        
        // Unlike the jar path, a MainClass value is returned as written, with no variable
        // expansion.
        o = fDictionary.get ("MainClass");

        if (o != null) {
            
            if (o instanceof String) {
                
                if (((String) o).length () != 0) {
                    log ("Main class " + (String) o + " found via 'MainClass' key of sub-dictionary 'Java' of Info.plist key");
                    return (String) o;
                } else {
                    log ("'MainClass' key of sub-dictionary 'Java' of Info.plist key is empty");
                }
            } else {

                logError ("'MainClass' key in 'Java' sub-dictionary of Info.plist requires a string value");
            }
        }
        
        // It's OK to just not have either of these two properties.
        
        return null;

    }
    
    //----------------------------------------------------------
    // getArguments
    //----------------------------------------------------------
    
    String[]  getArguments () {
        
        Object o;
        
        // Arguments from the command line take precedence over the dictionary, and their elements
        // are not passed through expandVariables.
        if (fArgsArray != 0) {
            log ("Arguments to main(String[]) supplied via command line");
            return (new CFArray (fArgsArray)).toStringArray ();
        }
        
        // "Arguments" may be an array, where each element is one argument, or a single string that
        // is split on whitespace.
        o = fDictionary.get ("Arguments");
        
        if (o != null) {
            
            if (o instanceof CFArray) {
                
                log ("Arguments to main(String[]) supplied via 'Arguments' key of sub-dictionary 'Java' in Info.plist");
                
                CFArray a = (CFArray) o;
                
                int count = a.length ();

                String [] s = new String [count];

                for (int i = 0; i < count; i++) {
                    
                    Object v = a.get (i);
                    
                    if (v instanceof String) {
                        // A non-string element leaves a null slot in the result and is only
                        // logged.
                        s[i] = expandVariables ((String) v);
                    } else {
                        logError ("Found non-string in array");
                    }
                }
                
                return s;

            } else if (o instanceof String) {

                log ("Arguments to main(String[]) supplied via 'Arguments' key of sub-dictionary 'Java' in Info.plist");

                // Uses StringTokenizer's default whitespace delimiters, so quotes are not
                // honoured: "-a 'x y'" yields three tokens "-a", "'x" and "y'", each expanded
                // separately.
                StringTokenizer st = new StringTokenizer ((String) o);
                
                Vector v = new Vector ();
                
                while (st.hasMoreTokens ()) {
                    v.addElement (expandVariables (st.nextToken ()));
                }
                
                String [] s = new String [v.size ()];
                v.copyInto (s);
                return s;
                
            } else {
                logError ("'Arguments' key in 'Java' sub-dictionary of Info.plist requires a string value or an array of strings");
            }
        }

        log ("No arguments for main(String[]) specified");
        return new String [0];
    }
    
    /**
     * Only a non-empty string under "$JAVAROOT" replaces the default root. A leading $APP_PACKAGE
     * in the root is resolved once here, so later expansions of $JAVAROOT already hold an absolute
     * path.
     */
    private void initMacros () {
        
        // look up $JAVAROOT macro for expansion
        
        Object o = fDictionary.get ("$JAVAROOT");
        
        if (o != null && o instanceof String) {
            String s = (String) o;
            if (s.length () > 0) {
                fJavaRoot = s;
            }
        }
        
        // obtain and cache $APP_PACKAGE
        
        fAppPackage = StringUtil.fromCFString (CFURLFunctions.CFURLCopyFileSystemPath (CFBundleFunctions.CFBundleCopyBundleURL (CFBundleFunctions.CFBundleGetMainBundle ()), 0));
        
        // do any possible expansion on $JAVAROOT now as it's invariant
        // regarding any external settings
        
        if (fJavaRoot.startsWith ("$APP_PACKAGE")) {
            // 12 is the length of "$APP_PACKAGE"; with a bundle at "/Apps/Foo.app" the default
            // root becomes "/Apps/Foo.app/Contents/Resources/Java".
            fJavaRoot = fAppPackage + fJavaRoot.substring (12);
        }
    }
    
    /**
     * getIOMode fills each buffer with that stream's expanded file name; the buffers stay empty
     * for console and system modes.
     */
    private void redirectIO () {
        
        StringBuffer stdin = new StringBuffer ();
        StringBuffer stdout = new StringBuffer ();
        StringBuffer stderr = new StringBuffer ();
        
        int inMode = getIOMode ("System.in", stdin);
        int outMode = getIOMode ("System.out", stdout);
        int errMode = getIOMode ("System.err", stderr);
        
        // Redirector is called only when at least one stream leaves the system default, and then
        // it receives all three modes together.
        if (inMode != Redirector.SYSTEM_IO || outMode != Redirector.SYSTEM_IO || errMode != Redirector.SYSTEM_IO) {
            
            // both output files get the "CWIE" creator
            
            Redirector.redirectStandardIO (inMode, stdin.toString (), outMode, stdout.toString (), (new MRJOSType ("CWIE")).toInt (), errMode, stderr.toString (), (new MRJOSType ("CWIE")).toInt ());
        }
    }
    
    private int getIOMode (String property, StringBuffer filename) {
        
        // only works out the mode; the actual redirection happens later in redirectIO
        // modes: 0 system, 1 console window, 2 suppress, 3 text file,
        // 4 append text file, 5 unicode text file, 6 append unicode text file
        
        int mode = Redirector.SYSTEM_IO;
        Object o = fDictionary.get (property);
        
        if (o != null) {
            
            if (o instanceof CFDictionary) {
                
                CFDictionary d = (CFDictionary) o;

                // All four options are read up front, but Console takes precedence: when Console
                // is present, File, Append and Unicode are ignored.
                Object oConsole = d.get ("Console");
                Object oFile = d.get ("File");
                Object oAppend = d.get ("Append");
                Object oUnicode = d.get ("Unicode");
                
                if (oConsole != null) {
                    
                    if (oConsole instanceof String) {
                        
                        String s = (String) oConsole;
                        
                        if (s.equals ("Java")) {
                            
                            mode = Redirector.WINDOW_IO;
                            
                        } else if (s.equals ("System")) {
                            
                            mode = Redirector.SYSTEM_IO;
                            
                        } else {
                            logError ("'Console' key in '" + property + "' sub-dictionary" + " of 'Java' sub-dictionary of Info.plist requires a string of 'System' or 'Java'");
                        }
                    } else {
                        
                        logError ("'Console' key in '" + property + "' sub-dictionary" + " of 'Java' sub-dictionary of Info.plist requires a string value");
                    }
                } else if (oFile != null) {
                    
                    if (oFile instanceof String) {
                        
                        String s = (String) oFile;
                        
                        // The expanded name is appended even for "/dev/null"; the suppress check
                        // below compares the unexpanded string.
                        filename.append (expandVariables (s));
                        
                        if (s.equals ("/dev/null")) {

                            mode = Redirector.NULL_IO;
                            
                        } else {
                            
                            mode = Redirector.FILE_IO;
                        }
                        
                        // Unicode only upgrades plain FILE_IO, so it has no effect on "/dev/null".
                        // It is applied before Append so that both can combine.
                        if (oUnicode != null) {
                            
                            if (oUnicode instanceof Boolean) {
                                
                                Boolean b = (Boolean) oUnicode;

                                if (b.booleanValue() && mode == Redirector.FILE_IO) {
                                    
                                    mode = Redirector.UNICODE_FILE_IO;
                                }
                            } else {

                                logError ("'Unicode' key in '" + property + "' sub-dictionary" + " of 'Java' sub-dictionary of Info.plist requires a string value");
                            }
                        }
                        // Traced example: File "out.txt" with Unicode true and Append true goes
                        // FILE_IO, then UNICODE_FILE_IO, then UNICODE_FILE_APPEND_IO.
                        if (oAppend != null) {
                            
                            if (oAppend instanceof Boolean) {
                                
                                Boolean b = (Boolean) oAppend;
                                
                                if (b.booleanValue()) {
                                    
                                    if (mode == Redirector.FILE_IO) {
                                        
                                        mode = Redirector.FILE_APPEND_IO;
                                        
                                    } else if (mode == Redirector.UNICODE_FILE_IO) {
                                        
                                        mode = Redirector.UNICODE_FILE_APPEND_IO;
                                    }
                                }
                            } else {
                                
                                logError ("'Append' key in '" + property + "' sub-dictionary" + " of 'Java' sub-dictionary of Info.plist requires a string value");
                            }
                        }
                    } else {
                        
                        logError ("'File' key in '" + property + "' sub-dictionary" + " of 'Java' sub-dictionary of Info.plist requires a string value");
                    }
                } else if (d.count () == 0) {
                    
                    // an empty sub-dictionary is accepted and leaves the stream
                    // with the system default
                    
                } else {
                    
                    // A non-empty sub-dictionary with neither Console nor File is logged as an
                    // error and the stream keeps SYSTEM_IO.
                    logError ("Neither 'Console' key nor 'File' key found" + " in '" + property + "' sub-dictionary" + " of 'Java' sub-dictionary of Info.plist requires a string of 'System' or 'Java'");
                }
                        
            } else {
                
                logError ("'" + property + "' key in 'Java' sub-dictionary of Info.plist requires a dictionary value");
            }
        }
        
        // diagnostics
        
        String to = "written to";
        // Only the wording of the log messages differs for the input stream; the mode logic is the
        // same for all three streams.
        if (property.equals("System.in")) to = "read from";
        
        switch (mode) {
            case Redirector.SYSTEM_IO: break;
            case Redirector.NULL_IO: log (property + " will be suppressed"); break; 
            case Redirector.WINDOW_IO: log (property + " will be " + to + " the Java Console window"); break; 
            case Redirector.FILE_IO: log (property + " will be " + to + " file: " + filename.toString ()); break;
            case Redirector.FILE_APPEND_IO: log (property + " will be appended to file: " + filename.toString ()); break;
            case Redirector.UNICODE_FILE_IO: log (property + " will be " + to + " unicode file: " + filename.toString ()); break;
            case Redirector.UNICODE_FILE_APPEND_IO: log (property + " will be appended to unicode file: " + filename.toString ()); break;
            // Only reached if mode holds a value outside the cases listed above.
            default: logError (property + " will be redirected in an unknown manner"); break;
        }

        return mode;
    }
    
    
    /**
     * Only a prefix is replaced, at most once, and $APP_PACKAGE is checked first. For example
     * "$JAVAROOT/lib" becomes fJavaRoot + "/lib" (9 is the length of "$JAVAROOT"), while
     * "a/$JAVAROOT" is returned unchanged.
     */
    private String expandVariables (String value) {

        if (value.startsWith ("$APP_PACKAGE")) {
            
            return fAppPackage + value.substring (12);
        }
        
        else if (value.startsWith ("$JAVAROOT")) {

            return fJavaRoot + value.substring (9);
        } 
        
        else {
            
            return value;
        }
    }

    /**
     * Returns null when the jar cannot be opened or read, has no manifest, or lacks a Main-Class
     * attribute; getMainClassName then falls back to the MainClass key.
     */
    private String getMainFromManifest(String fn) {
        JarFile jf = null;
        String result = null;
        
        try {
            jf = new JarFile(fn);
            Manifest m = jf.getManifest();
            if (m != null) {
                Attributes a = m.getMainAttributes();
                result = a.getValue("Main-Class");
            }
        } catch (IOException ioe) {
            // give up
        } finally {
            // The jar is closed on every path, and a failure while closing is ignored so that it
            // cannot hide the result.
            if (jf != null) {
                try {
                    jf.close();
                } catch (IOException e) {}
            }
        }
        return result;
    }
    
}
