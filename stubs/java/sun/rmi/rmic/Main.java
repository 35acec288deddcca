/*
 * Stand-in for the JDK's rmic entry point, sun.rmi.rmic.Main, which JDK 17 no longer holds (and
 * no served package makes JRMP stubs). For each remote class named, it writes the source of its
 * stub, X_Stub (the JRMP 1.2 stub protocol: a RemoteStub that calls RemoteRef.invoke with each
 * remote method and its hash), and compiles it with the JDK's compiler. -keepgenerated keeps the
 * source beside the class; -g, -nowarn and -verbose go on to the compiler; -depend and -O are
 * accepted and do nothing.
 */
package sun.rmi.rmic;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.rmi.Remote;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import javax.tools.ToolProvider;

public class Main {
    private final PrintStream out;
    private final String program;

    /**
     * @param out where messages go
     * @param program the name the tool goes by in its messages
     */
    public Main(OutputStream out, String program) {
        this.out = (out instanceof PrintStream) ? (PrintStream) out : new PrintStream(out, true);
        this.program = program;
    }

    /**
     * @return true if a stub was made for every class
     */
    public boolean compile(String[] argv) {
        String destination = ".";
        String classPath = System.getProperty("java.class.path");
        boolean keep = false;
        List<String> javacOptions = new ArrayList<>();
        List<String> classes = new ArrayList<>();
        for (int i = 0; i < argv.length; i++) {
            String arg = argv[i];
            if ((arg.equals("-d") || arg.equals("-classpath")) && i + 1 < argv.length) {
                if (arg.equals("-d"))
                    destination = argv[++i];
                else
                    classPath = argv[++i];
            } else if (arg.equals("-keepgenerated")) {
                keep = true;
            } else if (arg.equals("-g") || arg.equals("-nowarn") || arg.equals("-verbose")) {
                javacOptions.add(arg);
            } else if (arg.equals("-depend") || arg.equals("-O")) {
                // nothing to do with the JDK's compiler
            } else if (arg.startsWith("-")) {
                out.println(program + ": unknown option " + arg);
                return false;
            } else {
                classes.add(arg);
            }
        }
        if (classes.isEmpty()) {
            out.println(program + ": no classes given");
            return false;
        }

        try (URLClassLoader loader = new URLClassLoader(toURLs(classPath), getClass().getClassLoader())) {
            File sourceRoot = keep ? new File(destination) : Files.createTempDirectory("rmic").toFile();
            List<String> compileArgs = new ArrayList<>(javacOptions);
            compileArgs.add("-d");
            compileArgs.add(destination);
            compileArgs.add("-classpath");
            compileArgs.add(classPath);
            List<File> sources = new ArrayList<>();
            for (String name : classes) {
                Class<?> remote = Class.forName(name, false, loader);
                File source = writeStub(remote, sourceRoot);
                if (source == null)
                    return false;
                sources.add(source);
                compileArgs.add(source.getPath());
            }
            boolean compiled = ToolProvider.getSystemJavaCompiler().run(null, out, out, compileArgs.toArray(new String[0])) == 0;
            if (!keep) {
                try (Stream<Path> files = Files.walk(sourceRoot.toPath())) {
                    files.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
                }
            }
            return compiled;
        } catch (ClassNotFoundException e) {
            out.println(program + ": class " + e.getMessage() + " not found");
        } catch (IOException e) {
            out.println(program + ": " + e);
        }
        return false;
    }

    private static URL[] toURLs(String classPath) throws IOException {
        List<URL> urls = new ArrayList<>();
        for (String entry : classPath.split(File.pathSeparator)) {
            if (!entry.isEmpty())
                urls.add(new File(entry).toURI().toURL());
        }
        return urls.toArray(new URL[0]);
    }

    /** The interfaces of the class and its superclasses that extend Remote. */
    private static List<Class<?>> remoteInterfaces(Class<?> c) {
        List<Class<?>> interfaces = new ArrayList<>();
        for (; c != null; c = c.getSuperclass()) {
            for (Class<?> i : c.getInterfaces()) {
                if (i != Remote.class && Remote.class.isAssignableFrom(i) && !interfaces.contains(i))
                    interfaces.add(i);
            }
        }
        return interfaces;
    }

    /**
     * Writes the stub's source under root, in its package's folder.
     * @return the source file, or null if the class is not remote
     */
    private File writeStub(Class<?> remote, File root) throws IOException {
        List<Class<?>> interfaces = remoteInterfaces(remote);
        if (interfaces.isEmpty()) {
            out.println(program + ": " + remote.getName() + " does not implement an interface that extends java.rmi.Remote");
            return null;
        }
        Map<String, Method> methods = new LinkedHashMap<>();
        for (Class<?> i : interfaces) {
            for (Method m : i.getMethods())
                methods.putIfAbsent(m.getName() + descriptor(m), m);
        }

        String packageName = remote.getPackageName();
        String stubName = remote.getName().substring(packageName.isEmpty() ? 0 : packageName.length() + 1) + "_Stub";
        StringBuilder s = new StringBuilder();
        s.append("// Stub class generated by rmic, do not edit.\n");
        if (!packageName.isEmpty())
            s.append("package ").append(packageName).append(";\n\n");
        s.append("public final class ").append(stubName).append("\n    extends java.rmi.server.RemoteStub\n    implements ");
        for (int i = 0; i < interfaces.size(); i++)
            s.append(i > 0 ? ", " : "").append(interfaces.get(i).getCanonicalName());
        s.append("\n{\n    private static final long serialVersionUID = 2;\n\n");

        int n = 0;
        for (Method m : methods.values())
            s.append("    private static java.lang.reflect.Method $method_").append(m.getName()).append('_').append(n++).append(";\n");
        s.append("\n    static {\n        try {\n");
        n = 0;
        for (Method m : methods.values()) {
            s.append("            $method_").append(m.getName()).append('_').append(n++).append(" = ")
                .append(m.getDeclaringClass().getCanonicalName()).append(".class.getMethod(\"").append(m.getName())
                .append("\", new java.lang.Class[] {");
            Class<?>[] types = m.getParameterTypes();
            for (int i = 0; i < types.length; i++)
                s.append(i > 0 ? ", " : "").append(types[i].getCanonicalName()).append(".class");
            s.append("});\n");
        }
        s.append("        } catch (java.lang.NoSuchMethodException e) {\n")
            .append("            throw new java.lang.NoSuchMethodError(\"stub class initialization failed\");\n")
            .append("        }\n    }\n\n");
        s.append("    public ").append(stubName).append("(java.rmi.server.RemoteRef ref) {\n        super(ref);\n    }\n");

        n = 0;
        for (Method m : methods.values())
            appendMethod(s, m, n++);
        s.append("}\n");

        File folder = packageName.isEmpty() ? root : new File(root, packageName.replace('.', File.separatorChar));
        folder.mkdirs();
        File source = new File(folder, stubName + ".java");
        Files.writeString(source.toPath(), s);
        return source;
    }

    private static void appendMethod(StringBuilder s, Method m, int n) {
        Class<?>[] types = m.getParameterTypes();
        Class<?> result = m.getReturnType();
        s.append("\n    public ").append(result.getCanonicalName()).append(' ').append(m.getName()).append('(');
        for (int i = 0; i < types.length; i++)
            s.append(i > 0 ? ", " : "").append(types[i].getCanonicalName()).append(" $param_").append(i);
        s.append(')');
        Class<?>[] exceptions = m.getExceptionTypes();
        for (int i = 0; i < exceptions.length; i++)
            s.append(i > 0 ? ", " : " throws ").append(exceptions[i].getCanonicalName());
        s.append("\n    {\n        try {\n            ");
        if (result != void.class)
            s.append("java.lang.Object $result = ");
        s.append("ref.invoke(this, $method_").append(m.getName()).append('_').append(n).append(", ");
        if (types.length == 0) {
            s.append("null");
        } else {
            s.append("new java.lang.Object[] {");
            for (int i = 0; i < types.length; i++)
                s.append(i > 0 ? ", " : "").append("$param_").append(i);
            s.append('}');
        }
        s.append(", ").append(methodHash(m)).append("L);\n");
        if (result != void.class) {
            s.append("            return ");
            if (result.isPrimitive()) {
                String wrapper = boxed(result).getCanonicalName();
                s.append("((").append(wrapper).append(") $result).").append(result.getName()).append("Value();\n");
            } else {
                s.append('(').append(result.getCanonicalName()).append(") $result;\n");
            }
        }
        s.append("        }\n");
        // rethrow what the method may throw; any other checked exception is unexpected
        List<Class<?>> thrown = new ArrayList<>();
        thrown.add(RuntimeException.class);
        for (Class<?> e : exceptions)
            thrown.add(e);
        boolean catchesAll = false;
        for (Class<?> e : thrown) {
            boolean covered = false;
            for (Class<?> other : thrown)
                covered |= other != e && other.isAssignableFrom(e);
            if (covered)
                continue;
            s.append("        catch (").append(e.getCanonicalName()).append(" e) {\n            throw e;\n        }\n");
            catchesAll |= e.isAssignableFrom(Exception.class);
        }
        if (!catchesAll) {
            s.append("        catch (java.lang.Exception e) {\n")
                .append("            throw new java.rmi.UnexpectedException(\"undeclared checked exception\", e);\n")
                .append("        }\n");
        }
        s.append("    }\n");
    }

    private static Class<?> boxed(Class<?> primitive) {
        return java.lang.invoke.MethodType.methodType(primitive).wrap().returnType();
    }

    private static String descriptor(Method m) {
        StringBuilder d = new StringBuilder("(");
        for (Class<?> type : m.getParameterTypes())
            d.append(type.descriptorString());
        return d.append(')').append(m.getReturnType().descriptorString()).toString();
    }

    /**
     * The method hash of the stub protocol: the first eight bytes of the SHA-1 digest of the
     * method's name and descriptor, written as a UTF string, taken little-endian.
     */
    private static long methodHash(Method m) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            new DataOutputStream(bytes).writeUTF(m.getName() + descriptor(m));
            byte[] digest = MessageDigest.getInstance("SHA").digest(bytes.toByteArray());
            long hash = 0;
            for (int i = 0; i < 8; i++)
                hash += (long) (digest[i] & 0xFF) << (i * 8);
            return hash;
        } catch (IOException | NoSuchAlgorithmException e) {
            throw new InternalError(e);
        }
    }
}
