package com.apple.tools.javah;

import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

class JNIDumper extends Dumper {
    public JNIDumper() {
    }

    public void doDump(PrintWriter writer, String className) {
        startBoilerplate(writer, className);
        writePrototypesOfNativeMethods(writer, className);
        endBoilerplate(writer);
    }

    protected void writePrototypesOfNativeMethods(PrintWriter writer, String className) {
        Class aClass = fClass;
        try {
            Method methods[] = aClass.getDeclaredMethods();
            String methodClassName = "";
            String originalMethodClassName = "";
            for (int i=0; i<methods.length; i++) {
                Method method = methods[i];
                int modifiers = method.getModifiers();
                if (Modifier.isNative(modifiers)) {
                    writeMethodComment(writer, className, method);
                    writeFunctionPrototype(writer, className, method);
                    writer.println();
                }
            }
        } catch (SecurityException e) {
            System.err.println("Error:  Security violation.");
            throw e;
        }
    }

    protected void writeFunctionPrototype(PrintWriter writer, String className,
                                          Method method) {
        String type = mapToCType(method.getReturnType());
        writer.print("JNIEXPORT " +  type + " JNICALL Java_"  + mangle(className) + "_" + mangle(method.getName()));
        if (overloaded(method)) {
            writer.print("__");
            Class parms[] = method.getParameterTypes();
            StringBuffer sig = new StringBuffer();
            for (int i=0; i<parms.length; i++)
                sig.append(getSigString(parms[i]));
            String signature = mangle(sig.toString());
            writer.print(substringReplace("/", "_", signature));
        }
        writer.println();
        if (Modifier.isStatic(method.getModifiers()))
            writer.print("  (JNIEnv *, jclass");
        else
            writer.print("  (JNIEnv *, jobject");
        writeParameters(writer, method);
        writer.println(");");
    }

    protected boolean overloaded(Method method) {
        boolean overloaded = false;
        Method methods[] = fClass.getDeclaredMethods();
        int count = 0;
        for (int i=0; i<methods.length; i++) {
            if (method.getName().equals(methods[i].getName()))
                count++;
            if (count > 1) {
                overloaded = true;
                break;
            }
        }
        return overloaded;
    }
 
    protected void writeParameters(PrintWriter writer,
                                          Method method) {
        Class parms[] = method.getParameterTypes();
        if (parms.length > 0) 
            for (int i=0; i<parms.length; i++) {
                Class parmType = parms[i];
                writer.print(", " + mapToCType(parmType));
            }
    }

    protected String mapToCType(Class aClass) {
        String name = aClass.getName();
        String ret = "jobject";
        if (name.equals("java.lang.String"))
            ret ="jstring";
        if (name.equals("java.lang.Class"))
            ret ="jclass";
        if (name.equals("java.lang.Object"))
            ret ="jobject";
        if (name.equals("java.lang.Throwable"))
            ret ="jthrowable";
        if (name.equals("array"))
            ret = "jarray";
        else if (name.equals("void"))
            ret = "void";
        else if (name.equals("char"))
            ret = "jchar";
        else if (name.equals("int"))
            ret = "jint";
        else if (name.equals("long"))
            ret = "jlong";
        else if (name.equals("short"))
            ret = "jshort";
        else if (name.equals("double"))
            ret = "jdouble";
        else if (name.equals("float"))
            ret = "jfloat";
        else if (name.equals("boolean"))
            ret = "jboolean";
        else if (name.equals("byte"))
            ret = "jbyte";
        else if (aClass.isArray())
            if (aClass.getComponentType().isArray())
                ret ="jobjectArray";
            else if (aClass.getComponentType().getName().equals("java.lang.String"))
                ret ="jobjectArray";
            else
                ret = mapToCType(aClass.getComponentType()) + "Array";
        return ret;
    }

    protected void writeMethodComment(PrintWriter writer, 
                                      String className, Method method) {
        writer.println("/*");
        writer.println(" * Class:     " + mangle(className));
        writer.println(" * Method:    " + method.getName());
        writer.println(" * Signature  " + getSignature(method));
        writer.println(" */");
    }

    public String mangle(String className) {
        className = substringReplace("_", "_1", className);
        className = substringReplace(";", "_2", className);
        className = substringReplace("[", "_3", className);
        return className.replace('.', '_');
    }

    // Replaces every occurrence of target in source with repl.
    public static String substringReplace(String target, String repl,
                                          String source) {
        int index = 0;
        while (index != -1) {
            index = source.indexOf(target, index);
            if (index != -1) {
                source = source.substring(0, index) + repl +
                    source.substring(index + target.length(), source.length());
                index += repl.length();
            }
        }
        return source;
    }

    protected boolean hasNativeMethods(Class aClass) {
        Method methods[] = aClass.getDeclaredMethods();
        for (int i=0; i<methods.length; i++)
            if (Modifier.isNative(methods[i].getModifiers()))
                return true;
        return false;
    }

    protected void startBoilerplate(PrintWriter writer, String className) {
        writer.println("/* DO NOT EDIT THIS FILE - it is machine generated */");
        writer.println("#include <jni.h>");
        writer.println("/* Header for class " + mangle(className) + " */");
        writer.println();
        writer.println("#ifndef _Included_" + mangle(className));
        writer.println("#define _Included_" + mangle(className));
        writer.println();
        writer.println("#ifdef __cplusplus");
        writer.println("extern \"C\" {");
        writer.println("#endif");
        writer.println();
    }

    protected void endBoilerplate(PrintWriter writer) {
        writer.println();
        writer.println("#ifdef __cplusplus");
        writer.println("}");
        writer.println("#endif");
        writer.println("#endif");
    }
}
