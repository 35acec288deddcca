package sun.plugin.usability;

/**
 * The plug-in's trace: its messages go to System.err.
 */
public class Trace {

    /**
     * Prints a message; level tells how detailed it is (2 for each choice the user makes).
     */
    public static void println(String msg, int level) {
	// level is not read, so every message prints whatever its level.
	System.err.println(msg);
    }

    public static void securityPrintln(String msg) {
	System.err.println("security: " + msg);
    }

    public static void securityPrintException(Throwable e) {
	System.err.print("security: ");
	// The prefix and the trace both go to System.err, the stream printStackTrace writes to.
	e.printStackTrace();
    }
}
