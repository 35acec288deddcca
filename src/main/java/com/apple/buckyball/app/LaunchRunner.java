package com.apple.buckyball.app;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

//----------------------------------------------------------
// LaunchRunner
//----------------------------------------------------------

/**
 * Runs an application's main(String[]) for the native launcher, which constructs one of the
 * subclasses: they tell the main class and the arguments, from where the launcher found them.
 */
abstract class LaunchRunner {

    //------------------------------

    private final boolean fExceptions;

    //------------------------------

    /**
     * @param exceptions whether a failure to launch is thrown on to the launcher as well as
     *                   logged
     */
    LaunchRunner (boolean exceptions) {

        // When false, launch failures are only logged and launch returns normally.
        fExceptions = exceptions;
    }

    /**
     * Returns the name of the class whose main(String[]) is run, or null if none is given.
     */
    abstract String getMainClassName ();

    /**
     * Passed to main as its single String[] argument.
     */
    abstract String[] getArguments ();

    void log (String message) {

        System.err.println ("[LaunchRunner] " + message);
    }

    void logError (String message) {

        System.err.println ("[LaunchRunner Error] " + message);
    }

    //----------------------------------------------------------
    // launch
    //----------------------------------------------------------

    /**
     * Finds the main class on the class path and calls its main(String[]) with the arguments.
     * A missing main class or method, or an exception thrown by main, is logged.
     */
    public void launch () throws Throwable {

        String className = getMainClassName ();

        // Exceptions not caught below, such as IllegalAccessException or errors raised by static
        // initializers, always propagate, whatever fExceptions says.
        try {

            // A null name is reported through the same path as a class that is not found.
            if (className == null) {
                throw new ClassNotFoundException ("no main class given");
            }

            // getMethod finds only public methods, so a non-public main is reported as missing.
            Method main = Class.forName (className, true, ClassLoader.getSystemClassLoader ()).getMethod ("main", new Class[] { String[].class });

            // getMethod also returns a public instance main, hence this check.
            if (!Modifier.isStatic (main.getModifiers ())) {
                throw new NoSuchMethodException (className + ".main(String[]) is not static");
            }

            // The arguments are wrapped in Object[] so that invoke passes the array as the one
            // parameter instead of spreading its elements.
            main.invoke (null, new Object[] { getArguments () });

        } catch (ClassNotFoundException e) {

            logError ("Main class not found: " + (className == null ? e.getMessage () : className));
            if (fExceptions) throw e;

        } catch (NoSuchMethodException e) {

            logError ("No method main(String[]) in class " + className + ": " + e.getMessage ());
            if (fExceptions) throw e;

        } catch (InvocationTargetException e) {

            logError ("Exception in main(String[]) of class " + className);
            // The trace printed and rethrown is main's own exception, not the reflective wrapper.
            e.getTargetException ().printStackTrace ();
            if (fExceptions) throw e.getTargetException ();
        }
    }
}
