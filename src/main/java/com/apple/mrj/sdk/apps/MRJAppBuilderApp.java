/*
 * Builds a window that collects arguments for MRJAppBuilder: a target application path, a
 * configuration file path, and an optional list of files to merge. Text listeners on the two path
 * fields keep the Build button disabled until both hold text. Files opened on the application go
 * through handleOpenFile, which sends them to the merge list or the configuration field using the
 * same four type tests that filter the merge list. buildArgs turns each merge entry into a flag
 * and path pair by type, appends -config and -o, and invokeCoreTool hands the array to
 * MRJAppBuilder.
 */
package com.apple.mrj.sdk.apps;

import com.apple.mrj.MRJApplicationUtils;
import com.apple.mrj.MRJFileUtils;
import com.apple.mrj.MRJOSType;
import com.apple.mrj.sdk.dialogs.ChooseFile;
import com.apple.mrj.sdk.ui.BoxPanel;
import com.apple.mrj.sdk.ui.BoxedFileList;
import com.apple.mrj.sdk.ui.FileList;
import com.apple.mrj.sdk.ui.Spacer;
import com.apple.mrj.tools.MRJAppBuilder;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Panel;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;

public class MRJAppBuilderApp extends JDKTool implements TextListener {

    /**
     * Holds the paths to merge; buildArgs classifies each entry again when it builds arguments, so
     * list order becomes argument order.
     */
    private FileList mergeList;
    private ChooseFile configFile;
    private ChooseFile applicationFile;

    private static final String kToolName = "MRJAppBuilder";
    private static final String kDescription =
        "MRJAppBuilder produces double-clickable MacOS applications from Java .jar files.";

    /**
     * Mac OS four-character file types; isPICTFile and isSharedLibraryFile compare a file's type
     * against these, whereas the jar and resource tests look only at the name suffix.
     */
    private static final MRJOSType pictFileType = new MRJOSType("PICT");
    private static final MRJOSType sharedLibraryType = new MRJOSType("shlb");

    public MRJAppBuilderApp() {
        // Initial layout

        setLayout(new BorderLayout(5, 5));


        // Application portion: target mac application and configuration file
        applicationFile = new ChooseFile(this, "Application:");
        // Both path fields report every edit to textValueChanged, so the Build button follows
        // whether they are filled.
        applicationFile.getTextField().addTextListener(this);
        configFile = new ChooseFile(this, "configuration file:");
        configFile.getTextField().addTextListener(this);

        Container configPanel = new BoxPanel("Target application and configuration properties", new BorderLayout());
        configPanel.add(applicationFile, BorderLayout.NORTH);
        configPanel.add(configFile, BorderLayout.SOUTH);

        // Merge list

        BoxedFileList fileListBox = new BoxedFileList(this, "Files to merge into target application (optional)");

        mergeList = fileListBox.getList();

        // A file is shown only if one of the four tests accepts it; the test order matches
        // handleOpenFile and buildArgs, so a .jar whose Mac type is also PICT is treated as a jar.
        mergeList.setFilenameFilter(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                if (isJarFile(new File(dir, name)))
                    return true;
                if (isResourceFile(new File(dir, name)))
                    return true;
                if (isPICTFile(new File(dir, name)))
                    return true;
                if (isSharedLibraryFile(new File(dir, name)))
                    return true;
                return false;
            }
        });

        // Setup the button:
        super.doButton.setLabel("Build");
        // Starts disabled because both path fields start empty; textValueChanged enables it once
        // both have text.
        super.doButton.setEnabled(false);

        Container exPanel = new Panel();
        exPanel.add(super.doButton);

        Container executePanel = new Panel(new BorderLayout());
        executePanel.add(new Spacer(1, 24), BorderLayout.NORTH);
        executePanel.add(exPanel, BorderLayout.CENTER);

        // Config panel and execute button

        Container panel = new Panel(new BorderLayout());
        panel.add(configPanel, BorderLayout.CENTER);
        panel.add(executePanel, BorderLayout.EAST);

        // Pad portion:
        Container topPanel = new Panel(new BorderLayout());
        topPanel.add(panel, BorderLayout.CENTER);

        Container bottomPanel = new Panel(new BorderLayout());
        bottomPanel.add(fileListBox, BorderLayout.CENTER);
        bottomPanel.add(new Spacer(), BorderLayout.EAST);

        add(topPanel, BorderLayout.NORTH);
        add(bottomPanel, BorderLayout.CENTER);

        // Registers this object so that files opened on the application arrive at handleOpenFile.
        MRJApplicationUtils.registerOpenDocumentHandler(this);

        setResizable(true);
        pack();
        center();
        setVisible(true);
    }

    public void textValueChanged(TextEvent textEvent) {
        // Enabled only when both fields hold at least one character; whether the paths exist is
        // not checked here.
        super.doButton.setEnabled((applicationFile.getText().length() > 0) && (configFile.getText().length() > 0));
    }
    protected String getToolName() {
        return kToolName;
    }
    protected String getToolDescription() {
        return kDescription;
    }
    /**
     * Any exception thrown by MRJAppBuilder propagates to the caller; otherwise the run counts as
     * successful.
     */
    protected boolean invokeCoreTool(String[] args) throws Exception {
        new MRJAppBuilder().run(args);

        return true;
    }

    public void handleOpenFile(File file) {
        String name = file.getName();
        String parent = file.getParent();

        // The first matching test wins: jar, resource, PICT and shared library files go into the
        // merge list as canonical paths, a name ending in .properties fills the configuration
        // field, and anything else is ignored; an IOException from getCanonicalPath drops that
        // file silently.
        if (isJarFile(file)) { 
            try {
                mergeList.add(file.getCanonicalPath());
            } catch (IOException e) {
            }
        } else if (isResourceFile(file)) {
            try {
                mergeList.add(file.getCanonicalPath());
            } catch (IOException e) {
            }
        } else if (isPICTFile(file)) {
            try {
                mergeList.add(file.getCanonicalPath());
            } catch (IOException e) {
            }
        } else if (isSharedLibraryFile(file)) {
            try {
                mergeList.add(file.getCanonicalPath());
            } catch (IOException e) {
            }
        } else if (name.endsWith(".properties")) {
            try {
                configFile.setText(file.getCanonicalPath());
            } catch (IOException e) {
            }
        }
    }

    private boolean isJarFile(File f) {
        String name = f.getName();

        // Suffix matching is case-sensitive, so "A.JAR" is rejected; .zip archives are merged
        // exactly like .jar files.
        return name.endsWith(".jar") || name.endsWith(".zip");
    }
    private boolean isResourceFile(File f) {
        return f.getName().endsWith(".rsrc");
    }
    private boolean isPICTFile(File f) {

        try {
            // If the file's type cannot be read, the IOException falls through to false, so the
            // file is not treated as PICT.
            return MRJFileUtils.getFileType(f).equals(pictFileType);
        } catch (IOException e) {
        }

        return false;
    }
    private boolean isSharedLibraryFile(File f) {

        try {
            return MRJFileUtils.getFileType(f).equals(sharedLibraryType);
        } catch (IOException e) {
        }

        return false;
    }

    protected String[] buildArgs() {
        // Starts empty; each addArg result replaces args, so every flag is immediately followed by
        // its path.
        String[] args = new String[0];

        try { // work out command line files:
            String[] fileList = mergeList.getItems();

            for ( int i = 0; i < fileList.length; i++ ) {
                File f = new File(fileList[i]);

                // An entry matching none of the four tests adds nothing. Example: [a.jar, splash
                // (type PICT)] yields -mergeJarIntoVFS <a.jar path> -splashScreenFile <splash
                // path>, followed by -config and -o.
                if (isJarFile(f)) {
                    args = addArg("-mergeJarIntoVFS", args);
                    args = addArg(f.getCanonicalPath(), args);
                } else if (isResourceFile(f)) {
                    args = addArg("-resources", args);
                    args = addArg(f.getCanonicalPath(), args);
                } else if (isPICTFile(f)) {
                    args = addArg("-splashScreenFile", args);
                    args = addArg(f.getCanonicalPath(), args);
                } else if (isSharedLibraryFile(f)) {
                    args = addArg("-sharedLibrary", args);
                    args = addArg(f.getCanonicalPath(), args);
                }
            }

            // Relative text in either field is resolved against the current directory by
            // getCanonicalPath.
            File configProps = new File(configFile.getText());

            args = addArg("-config", args);
            args = addArg(configProps.getCanonicalPath(), args);

            File app = new File(applicationFile.getText());
            args = addArg("-o", args);
            args = addArg(app.getCanonicalPath(), args);
            
        } catch (IOException e) {
            // build list threw exception
            System.err.println("Error while building arguments: " + e);
            // After an IOException the partly built array is returned, so -config or -o may be
            // missing from it.
            e.printStackTrace();
        }

        return args;
    }

    public static void main(String[] args) {

        // The constructor builds and shows the window itself, so creating the object is enough.
        new MRJAppBuilderApp();
    }
};
