package com.apple.mrj.internal.jdirect;

import java.lang.reflect.Field;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Linkage binds the static native methods of a JDirect class to the toolbox
 * functions of the same name. The libraries searched are the JDirect_MacOSX
 * paths of every interface the owning class implements, super-interfaces and
 * interfaces of superclasses included. The JDirect runtime does the binding;
 * when asked, it holds the Carbon lock around each call.
 */
public class Linkage {
    static {
        // The natives below need the JDirect library; loading it here runs before any of them can
        // be reached.
        System.loadLibrary( "JDirect" );
    }

    private static final PlatformLinker sPlatformLinker = new PlatformLinker();

    protected Linkage( Class owningClass, boolean lockAroundCalls ) {
        link( owningClass, lockAroundCalls );
    }

    protected Linkage( boolean lockAroundCalls ) {
        // Links the runtime class of this object, so a subclass gets its own natives bound.
        link( getClass(), lockAroundCalls );
    }

    private static void link( Class owningClass, boolean lockAroundCalls ) {
        // LinkedHashSet keeps first-found order and drops a library named by several interfaces,
        // so each path is passed once.
        Set paths = new LinkedHashSet();
        for ( Class c = owningClass; c != null; c = c.getSuperclass() ) {
            gatherLibraries( c.getInterfaces(), paths );
        }
        // Each JDirect_MacOSX field must hold a String; any other value makes the copy into
        // String[] throw ArrayStoreException.
        bind( owningClass, ( String[] )paths.toArray( new String[ paths.size() ] ), lockAroundCalls );
    }

    private static void gatherLibraries( Class[] interfaces, Set paths ) {
        for ( int i = 0; i < interfaces.length; i++ ) {
            try {
                Field f = interfaces[ i ].getDeclaredField( "JDirect_MacOSX" );
                paths.add( f.get( null ) );
            } catch ( NoSuchFieldException e ) {
                // an interface that names no library adds none
            } catch ( IllegalAccessException e ) {
                // interface fields are public
            }
            // getDeclaredField sees only the interface's own fields, so super-interfaces are
            // searched by this recursion.
            gatherLibraries( interfaces[ i ].getInterfaces(), paths );
        }
    }

    /**
     * Hands the class, its libraries and the lock flag to the JDirect runtime,
     * which binds each native method to the function named after it. A
     * function that no library holds stays unbound and fails when called.
     */
    private static native void bind( Class owningClass, String[] libraryPaths, boolean lockAroundCalls );

    protected static boolean shellVariableDefined( String name ) {
        // True whenever the environment has the variable, whatever its value.
        return System.getenv( name ) != null;
    }

    /**
     * Get the JDirect runtime's factory for method closures.
     */
    public static PlatformLinker getPlaformLinker() {
        return sPlatformLinker;
    }

    /**
     * The JDirect runtime's factory for method closures: a closure is a
     * procedure pointer that calls a Java method on its target object.
     */
    public static final class PlatformLinker {
        private PlatformLinker() {}

        public native long createMethodClosure( Object target, String methodName, String signature, boolean lockAroundCalls );

        public native void disposeMethodClosure( long closure );
    }
}
