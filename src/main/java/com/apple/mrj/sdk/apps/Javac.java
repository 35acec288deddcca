package com.apple.mrj.sdk.apps;

import com.apple.mrj.MRJApplicationUtils;
import com.apple.mrj.MRJFileUtils;
import com.apple.mrj.MRJOSType;
import com.apple.mrj.sdk.dialogs.ChooseDirectory;
import com.apple.mrj.sdk.ui.BoxedFileList;
import com.apple.mrj.sdk.ui.FileList;
import com.apple.mrj.sdk.ui.LabeledTextField;
import com.apple.mrj.sdk.ui.MacButton;
import com.apple.mrj.sdk.util.FileUtils;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.GridLayout;
import java.awt.Panel;
import java.io.File;
import java.io.FilenameFilter;

import sun.tools.javac.Main;

/**
* Javac is a UI for the JDK compiler.
*/
public class Javac extends JDKTool
{
    // Instance variables.
    private FileList sourceList;
    private FileList classpathList;
    private LabeledTextField encodingText;
    private ChooseDirectory destDirectory;
    private MacButton addSourceFileButton;
    private MacButton removeSourceFileButton;

    // Strings for UI labels, etc.
    private static final String kToolName = "Javac";
    private static final String kDescription =
        "Javac compiles java source files into class files.";

    // Compiler option checkbox fields.
    private Checkbox debugTablesCheckbox;
    private Checkbox deprecationCheckbox;
    private Checkbox warningsCheckbox;
    private Checkbox optimizeCheckbox;
    private Checkbox verboseCheckbox;
    private Checkbox dependCheckbox;

    // The file type and creator of class files.
    private MRJOSType javacType;
    private MRJOSType javacCreator;

    /*
    * Constructor.
    */
    public Javac() {

        // Initial setup.
        initialize();

        // The window is packed and centred before it is shown, so the first frame already has its
        // final size and position.
        setResizable(true);
        pack();
        center();

        // Make the window visible.
        setVisible(true);

        // Add the system classpath to our classpath list.
        addClasspathToList(classpathList);
    }

    /**
    * Set up all of the GUI components of our window.
    */
    private void initialize() {

        // Our main layout is the BorderLayout.
        setLayout(new BorderLayout(20, 20));

        // Set up the left side of the window.
        Panel leftPane = new Panel(new GridLayout(2, 1));
        Panel classPathPane = new Panel(new BorderLayout());

        // Set up the source file list.
        BoxedFileList sourcePanel = new BoxedFileList(this, "Source files");
        leftPane.add(sourcePanel);
        sourceList = sourcePanel.getList();
        // Only names ending in ".java" pass this filter; the match is case-sensitive, so
        // "Foo.JAVA" is rejected.
        sourceList.setFilenameFilter(new FilenameFilter() {
            public boolean accept(File dir, String filename) {
                return (filename.endsWith(".java"));
            }
        });

        // Add the destination-directory chooser.
        destDirectory = new ChooseDirectory(this, "Destination folder: ");
        classPathPane.add(destDirectory, "North");

        // Add the classpath list.
        BoxedFileList classpathPanel = new BoxedFileList(this, "Classpath");
        classPathPane.add(classpathPanel, "Center");
        classpathList = classpathPanel.getList();
        classpathList.setFilenameFilter(FileUtils.classpathFilter);
        leftPane.add(classPathPane);

        // Set up the right side of the window.
        Panel rightPane = new Panel(new BorderLayout());

        // Add the source file encoding configuration field.
        encodingText = new LabeledTextField("Source encoding");
        // The encoding field stays empty unless the platform default charset changes a backslash,
        // and an empty field later adds no "-encoding" argument.
        if (needsConversionForLocale()) {
            encodingText.setText("MacTECCode");
        }
        rightPane.add(encodingText, BorderLayout.NORTH);

        // Add all of the compiler option check boxes.
        Panel optionsPane = new Panel(new GridLayout(0, 1));

        debugTablesCheckbox = new Checkbox("Debugging Tables");
        optionsPane.add(debugTablesCheckbox);

        deprecationCheckbox = new Checkbox("Deprecation Warnings");
        optionsPane.add(deprecationCheckbox);

        warningsCheckbox = new Checkbox("Warnings");
        warningsCheckbox.setState(true);
        optionsPane.add(warningsCheckbox);

        dependCheckbox = new Checkbox("Recompile All");
        optionsPane.add(dependCheckbox);

        verboseCheckbox = new Checkbox("Verbose");
        optionsPane.add(verboseCheckbox);

        optimizeCheckbox = new Checkbox("Optimize Code");
        optionsPane.add(optimizeCheckbox);

        rightPane.add(optionsPane, "Center");

        // Add the "Build" button
        Panel btnPane = new Panel();
        btnPane.add(doButton);
        rightPane.add(btnPane, "South");

        // Add the left and right panels to the window.
        add(leftPane, "Center");
        add(rightPane, "East");

        // Set up the file type and creator for class files.
        javacType = new MRJOSType("clss");
        javacCreator = new MRJOSType("java");
        // This sets the process-wide default type and creator for files written after this point,
        // which includes the class files the compiler emits.
        MRJFileUtils.setDefaultFileType(javacType);
        MRJFileUtils.setDefaultFileCreator(javacCreator);

        // Register as a drop target.
        MRJApplicationUtils.registerOpenDocumentHandler(this);

        // Disable the "Build" button until there is at least one source
        // file chosen.
        sourceList.enableOnItemPresence(doButton);
    }

    /**
    * Return true if the encoding needs conversion, false if not.
    */
    private boolean needsConversionForLocale() {
        // The check decodes one backslash byte with the platform default charset; if it does not
        // come back as a backslash, that charset maps ASCII differently and a conversion encoding
        // is needed.
        boolean needsConversion = true;
        byte[] testBytes = new byte[1];
        testBytes[0] = (byte) '\\';
        String testString = new String(testBytes);
        if (testString.charAt(0) == '\\') {
            needsConversion = false;
        }

        return needsConversion;
    }

    /**
    * Return the name of the program for use in menubar and window
    * title.
    */
    protected String getToolName() {
        return kToolName;
    }

    /**
    * Return the long description of the program for use in the
    * help menu.
    */
    protected String getToolDescription() {
        return kDescription;
    }

    /**
    * Invoke javac with compiler options specified by the user.
    */
    protected boolean invokeCoreTool(String args[]) {
        // Invoke the compiler.
        return new Main(System.out, "javac").compile(args);
    }

    /**
    * Called when the user drops a file upon us; adds it to the
    * appropriate list.
    */
    public void handleOpenFile(File whereDropped) {
        String filename = whereDropped.getName();
        // A dropped source file also adds its parent folder to the classpath, so sibling sources
        // in the same folder can be resolved.
        if (filename.endsWith(".java")) {
            sourceList.addItem(whereDropped);
            classpathList.addItem(whereDropped.getParent());
        }
        else if (FileUtils.classpathFilter.accept(new File(whereDropped.getParent()), filename)) {
            // A class file contributes its directory rather than itself, because a classpath entry
            // must be a directory or archive. Other accepted entries, such as archives, are added
            // directly.
            if (filename.endsWith(".class")) {
                classpathList.addItem(new File(whereDropped.getParent()));
            }
            else {
                classpathList.addItem(whereDropped);
            }
        }
    }

    /**
    * Build up the argument list for javac.
    */
    protected String[] buildArgs() {
        // Set up a String for the arguments array.
        String args[] = new String[0];

        // Set up the destination path.
        String destPath = destDirectory.getText();
        // A null or empty destination adds no "-d", so output goes wherever the compiler writes by
        // default.
        if ( (destPath != null) && (!destPath.equals("")) ) {
            args = addArg("-d", args);
            args = addArg(destPath, args);
        }

        // Set the encoding if applicable.
        if (!encodingText.getText().equals("")) {
            args = addArg("-encoding", args);
            args = addArg(encodingText.getText(), args);
        }

        // Add the classpath (if we have anything to add).
        if (classpathList.getItemCount() > 0) {
            args = addArg("-classpath", args);
            // The whole classpath list is passed as one argument, the joined text from
            // getCommandLineText.
            args = addArg(classpathList.getCommandLineText(), args);
        }

        // Add all of the switches for the compiler options.
        if (debugTablesCheckbox.getState()) {
            args = addArg("-g", args);
        }

        if (deprecationCheckbox.getState()) {
            args = addArg("-deprecation", args);
        }

        // This option is inverted: warnings are on by default, so "-nowarn" is added only when the
        // box is cleared.
        if (!warningsCheckbox.getState()) {
            args = addArg("-nowarn", args);
        }

        if (optimizeCheckbox.getState()) {
            args = addArg("-O", args);
        }

        if (verboseCheckbox.getState()) {
            args = addArg("-verbose", args);
        }

        if (dependCheckbox.getState()) {
            args = addArg("-depend", args);
        }

        // Finally, add the names of all of the source files.
        String sourceFiles[] = sourceList.getItems();
        for (int i = 0; i < sourceFiles.length; i++) {
            args = addArg(sourceFiles[i], args);
        }

        return args;
    }

        /**
         * Main program.
         */
        public static void main(String[] args) {
                // Create an instance of this program.
                new Javac();
        }
}
