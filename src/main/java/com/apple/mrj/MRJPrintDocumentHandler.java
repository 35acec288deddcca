package com.apple.mrj;

import java.io.File;

/**
 * Registered with {@link MRJApplicationUtils}; runs on the event dispatch thread.
 */
public interface MRJPrintDocumentHandler {
    /**
     * Called for each document the Finder asks the application to print.
     */
    public void handlePrintFile(File file);
}
