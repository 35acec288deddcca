/*
 * Backs the MRJ file, folder, URL, bundle and application-event utilities with Mac OS calls,
 * wrapping toolbox errors as IOException or FileNotFoundException. Registering a handler stores it
 * in a static slot and, when the slot goes from empty to filled, adds a shared Listener for that
 * event. The listener turns incoming Apple events and menu commands into DeferredAEHandler tasks
 * posted to the AWT event queue, where the stored handlers are looked up and called. Only the quit
 * command is run at once on the calling thread rather than posted.
 */
package com.apple.mrj;

import com.apple.buckyball.app.AppleEvent;
import com.apple.buckyball.app.AppleEventListener;
import com.apple.buckyball.app.Application;
import com.apple.buckyball.app.CommandEvent;
import com.apple.buckyball.app.CommandEventHandler;
import com.apple.buckyball.app.CommandEventListener;
import com.apple.buckyball.util.Token;
import com.apple.mrj.jdirect.StringUtil;
import com.apple.mrj.macos.generated.CFBaseFunctions;
import com.apple.mrj.macos.generated.CFBundleFunctions;
import com.apple.mrj.macos.generated.CFURLFunctions;
import com.apple.mrj.macos.generated.FInfoStruct;
import com.apple.mrj.macos.generated.FSSpecStruct;
import com.apple.mrj.macos.generated.FolderFunctions;
import com.apple.mrj.macos.generated.LaunchServiceFunctions;
import com.apple.mrj.macos.toolbox.FSSpec;
import com.apple.mrj.macos.toolbox.MacOSError;

import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.event.InvocationEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import sun.awt.AppContext;
import sun.awt.SunToolkit;

class MRJPriv {
    private MRJPriv() {}

    /**
     * Writes a warning to standard error and reports false; the file's modification time is left
     * as it is.
     */
    static
    boolean setFileLastModified(File file, long time) {
        System.err.println("Warning: MRJFileUtils.setFileLastModified is " +
            "currently unimplemented");
        return false;
    }

    static
    void setDefaultFileType(MRJOSType theType) {
        System.err.println("Warning: MRJFileUtils.setDefaultFileType is " +
            "currently unimplemented");
    }

    static
    void setDefaultFileCreator(MRJOSType theCreator) {
        System.err.println("Warning: MRJFileUtils.setDefaultFileCreator is " +
            "currently unimplemented");
    }

    /**
     * Reads the file's current Finder info, overwrites only the fields whose argument is non-null,
     * then writes it back, so a null type or creator keeps the existing value. A MacOSError from
     * any step becomes an IOException carrying the same message.
     */
    static
    void doSetFile(File f, MRJOSType t, MRJOSType c) throws IOException {
        try {
            FSSpec spec = new FSSpec(f);
            FInfoStruct fi = spec.getFInfo();
            if (t != null)
                fi.setFdType(t.toInt());
            if (c != null)
                fi.setFdCreator(c.toInt());
            spec.setFInfo(fi);
        } catch (MacOSError err) {
            throw new IOException(err.getMessage());
        }
    }

    static
    final void setFileTypeAndCreator(File file, MRJOSType theType, 
        MRJOSType theCreator) throws IOException {

        doSetFile(file, theType, theCreator);
    }

    static
    final void setFileType(File file, MRJOSType theType) throws IOException {
        doSetFile(file, theType, null);

        }

    static
    final void setFileCreator(File file, MRJOSType theCreator)
        throws IOException {
        doSetFile(file, null, theCreator);
    }

    /**
     * A MacOSError while building the spec or reading the type becomes an IOException with that
     * message.
     */
    static
    final MRJOSType getFileType(File file) throws IOException {
        try {
            FSSpec spec = new FSSpec(file);
            return new MRJOSType(spec.getType());
        } catch (MacOSError err) {
            throw new IOException(err.getMessage());
        }
    }

    static
    final MRJOSType getFileCreator(File file) throws IOException {
        try {
            FSSpec spec = new FSSpec(file);
            return new MRJOSType(spec.getCreator());
        } catch (MacOSError err) {
            throw new IOException(err.getMessage());
        }
    }

    static
    File findFolder(MRJOSType type) throws FileNotFoundException {
        try {
            // Only the temporary-folder type asks FindFolder to create the folder when it is
            // absent; every other type is looked up as it stands.
            boolean createIt = false;
            if (type.equals(MRJFileUtils.kTemporaryFolderType))
                createIt = true;

            // One-element arrays act as output parameters: FindFolder fills slot 0 of each with
            // the volume and directory it found.
            short[] foundVolRef = {(short) 0x8000};
            int[] foundDirID = {2};
            int err = FolderFunctions.FindFolder((short) 0x8000,
                type.toInt(), createIt, foundVolRef, foundDirID);
            MacOSError.checkResult(err);

            FSSpec spec = new FSSpec(foundVolRef[0], foundDirID[0]);
            return spec.toFile();
        } catch (MacOSError err) {
            throw new FileNotFoundException(err.getMessage());
        }
    }

    /**
     * Always returns null after the warning, so callers get no application file.
     */
    static
    File findApplication(MRJOSType creatorType)
        throws FileNotFoundException {
        System.err.println("Warning: MRJFileUtils.findApplication is " +
            "currently unimplemented");
        return null;
    }

    static
    void openURL(String url) throws IOException {
        // If the string cannot be parsed as a URL, the creation returns 0, nothing is opened and
        // no exception is raised; the CFString is released on both paths.
        int cfStr = StringUtil.toCFString(url);
        int cfURL = CFURLFunctions.CFURLCreateWithString(0, cfStr, 0);
        if (cfURL != 0) {
            LaunchServiceFunctions.
                LSOpenCFURLRef(cfURL, null);
            CFBaseFunctions.CFRelease(cfURL);
        }
        CFBaseFunctions.CFRelease(cfStr);
    }

    static
    File getBundleResource(String resourceName, String resourceType) throws FileNotFoundException {
        // The CF references start at 0 so the finally block releases only those actually created,
        // even when an exception is thrown partway through.
        int cfResourceName = 0;
        int cfResourceType = 0;
        int cfURL = 0;
        byte[] buffer;
        File file;
        try {
            cfResourceName = StringUtil.toCFString(resourceName);
            // A null type is passed on as 0.
            if (resourceType != null)
                cfResourceType = StringUtil.toCFString(resourceType);

            /*
             * TODO: Should this be cached across multiple calls?
             */
            int cfBundle = CFBundleFunctions.CFBundleGetMainBundle();
            if (cfBundle == 0)
                throw new FileNotFoundException("CFBundleGetMainBundle failed");
            cfURL = CFBundleFunctions.CFBundleCopyResourceURL(cfBundle, cfResourceName, cfResourceType, 0);
            if (cfURL == 0)
                throw new FileNotFoundException("Resource: " + resourceName);

            buffer = new byte[2000];
            boolean result = CFURLFunctions.CFURLGetFileSystemRepresentation(cfURL, true, buffer, buffer.length);
            if (!result)
                throw new FileNotFoundException("CFURLGetFileSystemRepresentation failed");

            // the path comes back null-terminated
            int i = 0;
            // Finds the terminator; for a path of 12 bytes, buffer[12] is 0 and i ends at 12, so
            // exactly those 12 bytes are decoded.
            while (buffer[i] != 0)
                i++;

            try {
                // Decodes as UTF-8 and falls back to the platform default charset only if that
                // encoding name is rejected.
                file = new File(new String(buffer, 0, i, "UTF8"));
            } catch (UnsupportedEncodingException ex) {
                file = new File(new String(buffer, 0, i));
            }
        } finally {
            if (cfURL != 0)
                CFBaseFunctions.CFRelease(cfURL);
            if (cfResourceType != 0)
                CFBaseFunctions.CFRelease(cfResourceType);
            if (cfResourceName != 0)
                CFBaseFunctions.CFRelease(cfResourceName);
        }

        return file;
    }

    /**
     * Current handler for each event; null means none is registered, in which case the deferred
     * task skips that event.
     */
    static MRJAboutHandler    sAboutHandler;
    static MRJOpenApplicationHandler sOappHandler;
    static MRJOpenDocumentHandler sOdocHandler;
    static MRJPrintDocumentHandler sPdocHandler;
    static MRJQuitHandler    sQuitHandler;

    /**
     * Event tokens are compared with == throughout, against these constants.
     */
    private static final Token kAevt = Token.of("aevt");
    private static final Token kAbou = Token.of("abou");
    private static final Token kOapp = Token.of("oapp");
    private static final Token kOdoc = Token.of("odoc");
    private static final Token kPdoc = Token.of("pdoc");
    private static final Token kQuit = Token.of("quit");

    // routes Apple events and menu commands to the registered MRJ handlers
    static class Listener
        implements AppleEventListener,
                   CommandEventListener {

        /**
         * For open and print events, the direct-object list is turned into Files before posting;
         * other events carry no files. True is returned right away, so the event counts as handled
         * before the MRJ handler has run.
         */
        public boolean handleAppleEvent(final AppleEvent ae, 
            final AppleEvent reply) {

            Token id = ae.getEventID();
            final File[] dobj;
            if ((id == kOdoc) || (id == kPdoc)) {
                FSSpecStruct[] spx = ae.getFSSpecListParam(Token.of(0x2D2D2D2D)); // '----'
                dobj = new File[spx.length];
                for (int i = 0; i < spx.length; i++) {
                    dobj[i] = new FSSpec(spx[i]).toFile();
                }
            } else {
                dobj = null;
    }
            deferHandler(id, dobj);
            return true;
        }

        /**
         * About is posted like an Apple event. Quit returns false when its handler returns
         * normally, leaving the command to other processing, and true only when the handler throws
         * IllegalStateException. Any other command returns false.
         */
        public boolean handleCommand(final CommandEvent cmd) {
            if (cmd.getCommand() == kAbou) {
                deferHandler(kAbou,   null);
                return true;
            }
            // quit is handled directly rather than deferred
            if (cmd.getCommand() == kQuit) {
                if (sQuitHandler != null) {
                    try {
                        sQuitHandler.handleQuit();
                    } catch (IllegalStateException e) {
                        // the handler refused to quit; consume the command
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * Wraps the task in an InvocationEvent and posts it to the current AppContext's queue, so
         * the handler runs later on that context's event dispatch thread, not on the thread that
         * received the event.
         */
        private void deferHandler(Token id, File[] dobj) {
            final Object source = "";
            DeferredAEHandler h = new DeferredAEHandler(id, dobj);
            InvocationEvent ie = new InvocationEvent(source, h);
            AppContext context = AppContext.getAppContext();
            SunToolkit.postEvent(context, ie);
        }
    }

    static class DeferredAEHandler implements Runnable {
        private final Token fID;
        private final File[] fDobj;

        public DeferredAEHandler(Token id, File[] dobj) {
            fID    = id;
            fDobj = dobj;
        }

        /**
         * The odoc and pdoc branches call their handler once per file, in list order.
         */
        public void run() {
            if (fID == kAbou) {
                if (sAboutHandler != null)
                    sAboutHandler.handleAbout();
                } else
            if (fID == kOapp) {
                if (sOappHandler != null)
                    sOappHandler.handleOpenApplication();
            } else
            if (fID == kOdoc) {
                if (sOdocHandler != null) {
                    for (int i = 0; i < fDobj.length; i++)
                        sOdocHandler.handleOpenFile(fDobj[i]);
                    }
                } else
            if (fID == kPdoc) {
                if (sPdocHandler != null) {
                    for (int i = 0; i < fDobj.length; i++)
                        sPdocHandler.handlePrintFile(fDobj[i]);
                    }
            } else
            if (fID == kQuit) {
                if (sQuitHandler != null)
                    sQuitHandler.handleQuit();
                }
            }
        }

    /**
     * One listener instance is shared by all event ids, so removing it for one id leaves it
     * registered for the others.
     */
    static private Listener sListener = new Listener();
    static private MRJCoercionHandler sCoercionHandler;
    static private CommandEventHandler sCmdHandler;

    /**
     * Acts only on transitions: a listener is added when a slot goes from null to a handler and
     * removed when it goes back to null. Replacing one handler with another, or clearing an empty
     * slot, changes no registration. The coercion handler is created once, on the first addition,
     * and kept afterwards.
     */
    static private void syncListener(Object old, Object now, Token id) {
        if (old == null && now != null) {
            if (sCoercionHandler == null)
                sCoercionHandler = new MRJCoercionHandler();
            Application.getApplication().addAppleEventListener(kAevt,
                    id, sListener);
        } else if (old != null && now == null) {
            Application.getApplication().
                removeAppleEventListener(kAevt, id, sListener);
        }
    }

    /**
     * Besides the Apple event listener, this is the only registration that creates the menu
     * command handler, once, even when x is null; Listener.handleCommand, including its direct
     * quit path, is wired up only after this has run.
     */
    static synchronized void registerAboutHandler(MRJAboutHandler x) {
        MRJAboutHandler old = sAboutHandler;
        sAboutHandler = x;
        syncListener(old, x, kAbou);
        if (sCmdHandler == null)
            sCmdHandler = new CommandEventHandler
                                (Application.getApplication(), sListener);
    }

    /**
     * Like the other register methods, it is synchronized on the class, so a slot swap and its
     * listener update cannot interleave with another registration.
     */
    static synchronized void registerOpenApplicationHandler
            (MRJOpenApplicationHandler x) {
        MRJOpenApplicationHandler old = sOappHandler;
        sOappHandler = x;
        syncListener(old, x, kOapp);
    }

    static synchronized void registerOpenDocumentHandler
            (MRJOpenDocumentHandler x) {
        MRJOpenDocumentHandler old = sOdocHandler;
        sOdocHandler = x;
        syncListener(old, x, kOdoc);
    }

    static synchronized void registerPrintDocumentHandler
            (MRJPrintDocumentHandler x) {
        MRJPrintDocumentHandler old = sPdocHandler;
        sPdocHandler = x;
        syncListener(old, x, kPdoc);
    }

    static synchronized void registerQuitHandler
            (MRJQuitHandler x) {
        MRJQuitHandler old = sQuitHandler;
        sQuitHandler = x;
        syncListener(old, x, kQuit);
    }

    /**
     * The item is looked up by index on the menu and then given the same shortcut as in the
     * MenuItem form.
     */
    static final void setMenuItemCmdKey(Menu menu, int index, char key) {
        setMenuItemCmdKey(menu.getItem(index), key);
    }

    /**
     * For example, 'q' becomes 'Q', key code 81, with shift not required.
     */
    static 
    final void setMenuItemCmdKey(MenuItem item, char key) {
        // The shortcut is registered without the shift modifier; a shortcut names a key, so a
        // letter is given as its upper case key code.
        item.setShortcut(new MenuShortcut(Character.toUpperCase(key), false));
    }

    /**
     * Always reports true.
     */
    static
    final boolean isMRJToolkitAvailable() {
        return true;
    }
}
