package com.apple.tools.javadoc;

import javax.tools.DocumentationTool;
import javax.tools.ToolProvider;

/**
 * javadoc as the SDK's front ends run it: the JDK's documentation tool with its standard
 * doclet, writing its messages to standard output and error.
 */
public class Main {
    public Main() {
    }

    /**
     * Runs javadoc with command-line arguments.
     *
     * @return true if the documentation was generated without errors
     */
    public static boolean compile(String[] args) {
        DocumentationTool javadoc = ToolProvider.getSystemDocumentationTool();
        // A null input stream means System.in; a result of 0 means success, any other value
        // errors.
        return javadoc.run(null, System.out, System.err, args) == 0;
    }
}
