/*
 * Loads a class by name through the session's class loader and, if the class declares a native
 * method, has the subclass's doDump write text for it into an in-memory buffer that dump returns.
 * A class with no native methods yields an empty string. The helpers build JVM type signatures
 * from reflection, with getSignature calling getSigString once per parameter and once for the
 * return type. dump sets fClass before it calls doDump, so subclasses can read fClass inside
 * doDump.
 */
package com.apple.tools.javah;

import com.apple.mrj.JManager.JMSessionImpl;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

abstract class Dumper {
    /**
     * Holds the class most recently loaded by dump, and keeps it even after that call returns.
     */
    protected Class fClass;
    public String dump(String className) throws Exception {
        CharArrayWriter cw = new CharArrayWriter();
        PrintWriter writer = new PrintWriter(cw);
        try {
            // Passing true runs the class's static initializers while it loads.
            fClass = Class.forName(className, true, JMSessionImpl.theSession.getClassLoader());
              // When this is skipped, nothing is written to the buffer, so the returned string is
              // empty.
              if (hasNativeMethods(fClass))
                 doDump(writer, className);
        } catch(ClassNotFoundException except) {
            System.err.println("Error:  Class " + className + " not found.");
            System.err.println();
            // The exception is passed on after the message, so the caller still sees the failure.
            throw except;
        }
        return cw.toString();
    }

    protected abstract void doDump(PrintWriter writer, String className);

    public String mangle(String s) {
        // For example, "java.lang.String" becomes "java_lang_String".
        return s.replace('.', '_').replace('/', '_');
    }

    protected boolean hasNativeMethods(Class aClass) {
        // getDeclaredMethods() sees the methods this class declares, of any access, but not
        // inherited ones.
        Method methods[] = aClass.getDeclaredMethods();
        for (int i=0; i<methods.length; i++)
            if (Modifier.isNative(methods[i].getModifiers()))
                return true;
        return false;
    }

    protected boolean isPrimitive(Class aClass) {
        try { 
            // The wrapper classes are reported as not primitive, and any other class falls through
            // to isPrimitive.
            if (aClass == Class.forName("java.lang.Boolean") ||
                aClass == Class.forName("java.lang.Byte") ||
                aClass == Class.forName("java.lang.Character") ||
                aClass == Class.forName("java.lang.Short") ||
                aClass == Class.forName("java.lang.Integer") ||
                aClass == Class.forName("java.lang.Long") ||
                aClass == Class.forName("java.lang.Float") ||
                aClass == Class.forName("java.lang.Double"))
                return false;
        } catch (ClassNotFoundException e) {
            System.err.println(aClass.getName() + " not found.");
        }
        return aClass.isPrimitive();
    }


    /**
     * For example, int f(String, long[]) gives "(Ljava/lang/String;[J)I".
     */
    protected String getSignature(Method method) {
        Class parms[] = method.getParameterTypes();
        Class ret = method.getReturnType();
        StringBuffer sig = new StringBuffer();
        sig.append('(');
        for (int i=0; i<parms.length; i++)
            sig.append(getSigString(parms[i]));
        sig.append(')');
        sig.append(getSigString(ret));
        return sig.toString();
    }

    protected String getSigString(Class aClass) {
        StringBuffer sig = new StringBuffer();
        try {
            if (aClass == Class.forName("java.lang.Boolean") ||
                aClass == Class.forName("java.lang.Byte") ||
                aClass == Class.forName("java.lang.Character") ||
                aClass == Class.forName("java.lang.Short") ||
                aClass == Class.forName("java.lang.Integer") ||
                aClass == Class.forName("java.lang.Long") ||
                aClass == Class.forName("java.lang.Float") ||
                aClass == Class.forName("java.lang.Double")) {
                 // A wrapper is encoded as an object type, so Integer gives "Ljava/lang/Integer;".
                 sig.append(("L" + aClass.getName() + ";").replace('.', '/'));
                 return sig.toString();
            }
            if (aClass.isPrimitive()) {
                if (aClass == Void.TYPE)
                    sig.append('V');
                else if (aClass == Boolean.TYPE)
                    sig.append('Z');
                else if (aClass == Byte.TYPE)
                    sig.append('B');
                else if (aClass == Character.TYPE)
                    sig.append('C');
                else if (aClass == Short.TYPE)
                    sig.append('S');
                else if (aClass == Integer.TYPE)
                    sig.append('I');
                else if (aClass == Long.TYPE)
                    sig.append('J');
                else if (aClass == Float.TYPE)
                    sig.append('F');
                else if (aClass == Double.TYPE)
                    sig.append('D');
                else {
                    // An unmatched primitive prints a message and adds nothing to sig.
                    System.out.println("Error:  Case missing for primitive type: " + aClass);
                    System.out.println();
                }
            }
            else if (aClass.isArray())
                sig.append("[" + getSigString(aClass.getComponentType()));
            else
                sig.append(("L" + aClass.getName() + ";").replace('.', '/'));
        } catch (ClassNotFoundException e) { }
        // If a wrapper-class lookup threw, the catch above leaves sig empty, and this returns "".
        return sig.toString();
    }
}
