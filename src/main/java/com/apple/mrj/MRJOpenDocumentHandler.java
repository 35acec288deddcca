package com.apple.mrj;

import java.io.File;

/**
 * Registered with {@link MRJApplicationUtils}; runs on the event dispatch thread.
 */
public interface MRJOpenDocumentHandler {
    /**
     * Called for each document the Finder asks the application to open.
     */
    public void handleOpenFile(File file);
}
