/*
 * Stand-in for the JDK's old entry point to javac, sun.tools.javac.Main, which JDK 17 no longer
 * holds. It hands the arguments on to the JDK's compiler (javax.tools), leaving out the old
 * compiler's -O and -depend, which the compiler no longer knows.
 */
package sun.tools.javac;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import javax.tools.ToolProvider;

public class Main {
    private final OutputStream out;

    /**
     * @param out where the compiler's messages go
     * @param program the name the compiler goes by in its messages
     */
    public Main(OutputStream out, String program) {
        // program goes unused here; the old javac named itself by it.
        this.out = out;
    }

    /**
     * @return true if every source compiled
     */
    public boolean compile(String[] argv) {
        List<String> args = new ArrayList<>();
        for (String arg : argv) {
            if (!arg.equals("-O") && !arg.equals("-depend"))
                args.add(arg);
        }
        return ToolProvider.getSystemJavaCompiler().run(null, out, out, args.toArray(new String[0])) == 0;
    }
}
