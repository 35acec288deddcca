/*
 * Static entry points for what the Finder and the application menu ask of the application: each
 * method hands its arguments unchanged to MRJPriv, which does the work.
 */
package com.apple.mrj;

import java.awt.Menu;
import java.awt.MenuItem;

/**
 * Handlers for what the Finder and the application menu ask of an
 * application: About, open, open and print documents, quit.
 */
public class MRJApplicationUtils {
    /**
     * Private so that no instance can be made outside the class; all use is through the static
     * methods.
     */
    private MRJApplicationUtils() {}

    public static boolean isMRJToolkitAvailable() {
        return MRJPriv.isMRJToolkitAvailable();
    }

    public static void registerAboutHandler(MRJAboutHandler handler) {
        MRJPriv.registerAboutHandler(handler);
    }

    public static void registerOpenApplicationHandler(MRJOpenApplicationHandler handler) {
        MRJPriv.registerOpenApplicationHandler(handler);
    }

    public static void registerOpenDocumentHandler(MRJOpenDocumentHandler handler) {
        MRJPriv.registerOpenDocumentHandler(handler);
    }

    public static void registerPrintDocumentHandler(MRJPrintDocumentHandler handler) {
        MRJPriv.registerPrintDocumentHandler(handler);
    }

    public static void registerQuitHandler(MRJQuitHandler handler) {
        MRJPriv.registerQuitHandler(handler);
    }

    /**
     * Names the item by its index within menu; the overload below takes the MenuItem itself
     * instead.
     */
    public static void setMenuItemCmdKey(Menu menu, int index, char key) {
        MRJPriv.setMenuItemCmdKey(menu, index, key);
    }

    public static void setMenuItemCmdKey(MenuItem item, char key) {
        MRJPriv.setMenuItemCmdKey(item, key);
    }
}
