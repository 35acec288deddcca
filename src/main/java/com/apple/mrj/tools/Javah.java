/*
 * Provides a windowed front end for the javah header generator. The constructor lays out the
 * classnames and classpath areas, a folder chooser, a disabled output-file chooser, checkboxes and
 * a Help button. It leaves JNI checked and the older stub and trace options disabled.
 * handleOpenFile splits a dropped .class file into a class name and its folder. actionPerformed
 * handles Help and checks for an empty classname list before deferring to the base class.
 * buildArgs converts the controls into javah arguments, which invokeCoreTool hands to javah's
 * Main.
 */
package com.apple.mrj.tools;

import com.apple.mrj.MRJApplicationUtils;
import com.apple.mrj.MRJFileUtils;
import com.apple.mrj.MRJOSType;
import com.apple.tools.javah.Main;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;

/** Java application to convert Javah tool to MRJ application. */
public class Javah extends JDKTool
    implements ItemListener
{
    /**
     * Holds one simple class name per line; these become the trailing arguments of buildArgs.
     */
    LabeledTextArea classnameText = new LabeledTextArea();
    LabeledTextArea classpathText;
    ChooseFile outputFileChooser;
    ChooseDirectory destDirectory;
    Checkbox stubsCheckbox, verboseCheckbox, traceCheckbox, versionCheckbox,
            jniCheckbox;
    Button helpButton;

    // creator and type for javah files
    MRJOSType javahType;
    MRJOSType javahCreator;

    // GUI dimensions
    final static int VERTICAL_SPACE = 3; // space between stacked controls
    final static int HORIZONTAL_SPACE = 15;
    final static int FIELDS_LEFT = 35, FIELDS_TOP = 15,
            FIELDS_WIDTH = 350;
    final static int TEXTAREA_HEIGHT = 70;
    /**
     * With the values above, the classpath area starts at 15 + 70 + 3 = 88, and the choosers start
     * at 88 + 70 + 3 = 161.
     */
    final static int TEXTAREA_TOP = FIELDS_TOP + TEXTAREA_HEIGHT + VERTICAL_SPACE;
    final static int CHOOSEFILE_TOP = TEXTAREA_TOP + TEXTAREA_HEIGHT + VERTICAL_SPACE;
    final static int CHOOSEFILE_HEIGHT = 41;
    /**
     * Places the left checkbox column below both 41-pixel choosers: 161 + 82 + 9 = 252.
     */
    final static int CHECKBOXES_TOP = CHOOSEFILE_TOP + CHOOSEFILE_HEIGHT * 2 + VERTICAL_SPACE * 3;
    final static int CHECKBOX_HEIGHT = 20, CHECKBOX_WIDTH = 210;
    final static int CHECKBOXES_LEFT = FIELDS_LEFT + 2;
    /**
     * Places the right checkboxes beside the second chooser row: 161 + 41 + 6 = 208.
     */
    final static int CHECKBOXES_TOP2 = CHOOSEFILE_TOP + CHOOSEFILE_HEIGHT + VERTICAL_SPACE * 2;
    final static int CHECKBOX_WIDTH2 = 110;
    final static int CHECKBOXES_LEFT2 = 283;
    final static int BUTTONS_WIDTH = 90;
    /**
     * Right-aligns the buttons with the text areas: 35 + 350 - 90 = 295.
     */
    final static int BUTTONS_LEFT = FIELDS_LEFT + FIELDS_WIDTH - BUTTONS_WIDTH;
    final static int BUTTONS_TOP = CHECKBOXES_TOP + 20;
    final static int FRAME_HEIGHT = CHECKBOXES_TOP + CHECKBOX_HEIGHT * 4 + 10;
    /**
     * This window has a single column, so its width is one field width plus equal margins: 420.
     */
    final static int FRAME_WIDTH = FIELDS_LEFT + FIELDS_WIDTH + FIELDS_LEFT;

    public Javah()
    {
        classnameText.setLabel("Classnames");
        classnameText.setWidth(FIELDS_WIDTH);
        classnameText.setHeight(TEXTAREA_HEIGHT);
        classnameText.setBounds(FIELDS_LEFT, FIELDS_TOP, classnameText.getWidth(),
                classnameText.getHeight());
        add(classnameText);

        classpathText = new LabeledTextArea();
        classpathText.setLabel("Add to Classpath");
        classpathText.setWidth(FIELDS_WIDTH);
        classpathText.setHeight(TEXTAREA_HEIGHT);
        classpathText.setBounds(FIELDS_LEFT, TEXTAREA_TOP, classpathText.getWidth(),
                classpathText.getHeight());
        classpathText.setText(getDefaultClasspath());
        add(classpathText);

        destDirectory = new ChooseDirectory();
        destDirectory.setLabel("Destination Folder");
        destDirectory.setBounds(FIELDS_LEFT, CHOOSEFILE_TOP, destDirectory.getWidth(),
            destDirectory.getHeight());
        destDirectory.addKeyListener(this);
        add(destDirectory);

        outputFileChooser = new ChooseFile();
        // The chooser's own height places it one row below the destination folder.
        outputFileChooser.setBounds(FIELDS_LEFT, CHOOSEFILE_TOP + outputFileChooser.getHeight()
            + VERTICAL_SPACE, outputFileChooser.getWidth(), outputFileChooser.getHeight());
        outputFileChooser.setLabel("Destination File");
        // The chooser is disabled from the start, so its value stays empty and buildArgs normally
        // adds no -o option.
        outputFileChooser.setEnabled(false);
        add(outputFileChooser);

        verboseCheckbox = new Checkbox("Verbose");
        verboseCheckbox.setBounds(CHECKBOXES_LEFT2, CHECKBOXES_TOP2, CHECKBOX_WIDTH2, CHECKBOX_HEIGHT);
        verboseCheckbox.addKeyListener(this);
        add(verboseCheckbox);

        versionCheckbox = new Checkbox("Print Version");
        versionCheckbox.setBounds(CHECKBOXES_LEFT2, CHECKBOXES_TOP2 + CHECKBOX_HEIGHT + VERTICAL_SPACE,
                CHECKBOX_WIDTH2, CHECKBOX_HEIGHT);
        versionCheckbox.addKeyListener(this);
        add(versionCheckbox);

        jniCheckbox = new Checkbox("JNI-Style Prototypes");
        jniCheckbox.setBounds(CHECKBOXES_LEFT, CHECKBOXES_TOP, CHECKBOX_WIDTH, CHECKBOX_HEIGHT);
        // JNI starts checked and disabled, so -jni is normally always passed.
        jniCheckbox.setState(true);
        jniCheckbox.setEnabled(false);
        add(jniCheckbox);

        // Stubs and trace start disabled. Only itemStateChanged re-enables them, through the JNI
        // and stubs boxes.
        stubsCheckbox = new Checkbox("Generate Stubs (deprecated)");
        stubsCheckbox.setBounds(CHECKBOXES_LEFT, CHECKBOXES_TOP + CHECKBOX_HEIGHT + VERTICAL_SPACE,
                CHECKBOX_WIDTH, CHECKBOX_HEIGHT);
        stubsCheckbox.setEnabled(false);
        add(stubsCheckbox);

        traceCheckbox = new Checkbox("Tracing Info (deprecated)");
        traceCheckbox.setBounds(CHECKBOXES_LEFT, CHECKBOXES_TOP + CHECKBOX_HEIGHT * 2 + VERTICAL_SPACE * 2,
                CHECKBOX_WIDTH, CHECKBOX_HEIGHT);
        traceCheckbox.setEnabled(false);
        add(traceCheckbox);

        helpButton = new Button("Help");
        helpButton.setBounds(BUTTONS_LEFT, BUTTONS_TOP, BUTTONS_WIDTH, CHECKBOX_HEIGHT);
        helpButton.addActionListener(this);
        helpButton.addKeyListener(this);
        add(helpButton);

        // Places doButton two checkbox rows down from the top of the checkboxes, slightly left of
        // Help.
        doButton.setBounds(BUTTONS_LEFT - VERTICAL_SPACE, CHECKBOXES_TOP + CHECKBOX_HEIGHT * 2 + VERTICAL_SPACE * 2, doButton.getWidth(), doButton.getHeight());

        javahType = new MRJOSType("TEXT");  // kTypeTEXT = 'TEXT'
        javahCreator = new MRJOSType("ttxt");
        MRJFileUtils.setDefaultFileType(javahType);
        MRJFileUtils.setDefaultFileCreator(javahCreator);

        setBounds(FRAME_LEFT, FRAME_TOP, FRAME_WIDTH, FRAME_HEIGHT);
        setVisible(true);
        invalidate();

        // From here on, dropped files reach handleOpenFile.
        MRJApplicationUtils.registerOpenDocumentHandler(this);
    }

    protected String getToolName()
    {
        return new String("Javah");
    }

    protected String getToolDescription()
    {
        return new String("Javah creates headers for native methods from class files.");
    }

    /**
     * Enforces a chain of options: trace needs stubs, and stubs needs JNI to be off. Turning JNI
     * on unchecks and disables both, while turning it off only re-enables stubs. Turning stubs off
     * also unchecks trace, so a stale -trace cannot reach buildArgs.
     */
    public void itemStateChanged(ItemEvent event)
    {
        // read state of JNI checkbox and enable/disable other
        // checkboxes appropriately
        if (event.getItemSelectable().equals(jniCheckbox)) {
            if (event.getStateChange() == ItemEvent.SELECTED) {
                stubsCheckbox.setEnabled(false);
                stubsCheckbox.setState(false);
                traceCheckbox.setEnabled(false);
                traceCheckbox.setState(false);
            } else {
                stubsCheckbox.setEnabled(true);
            }
        } else if (event.getItemSelectable().equals(stubsCheckbox)) {
            if (event.getStateChange() == ItemEvent.SELECTED) {
                traceCheckbox.setEnabled(true);
            } else {
                traceCheckbox.setEnabled(false);
                traceCheckbox.setState(false);
            }
        }

    }

    /**
     * Passes the argument array to a new javah Main instance.
     */
    protected void invokeCoreTool( String[] args )
    {
        new Main().run(args);
    }

    /**
     * Buttons are matched by comparing the action command with each button's label.
     */
    public void actionPerformed(ActionEvent event)
    {
        // if help button pressed, print usage info and then print tool's help
        if (event.getActionCommand().equals(helpButton.getLabel())) {
            // The Help path echoes a -help command line and the local usage text without running
            // javah.
            String[] args = new String[1];
            args[0] = "-help";
            printCommand(args);
            printHelp();

        // if apply button pressed, make sure user has entered classnames
        } else if (event.getActionCommand().equals(doButton.getLabel()) &&
                classnameText.getText().equals("")) {
            // With no classnames, the error and usage text are printed and the base handler is
            // never called, so javah does not run.
            System.out.println("Error: Javah requires at least one classname.");
            printHelp();

        // otherwise, apply Javah normally
        } else {
            super.actionPerformed(event);
        }
    }

    /**
     * The text describes the controls and their limits as this window presents them. It does not
     * come from javah.
     */
    protected void printHelp()
    {
        System.out.println("Javah creates headers for native methods from class files.");
        System.out.println("Usage:");
        System.out.println("Classnames:  Headers are generated for each class listed. Enter classnames one per line.");
        System.out.println("Add to Classpath:  Directories, zip files, and jar files to be searched.");
        System.out.println("                   Enter one fully-qualified path per line.");
        System.out.println("                   Entries are added to the system classpath.");
        System.out.println("Destination Folder:  Folder where output files are put.");
        System.out.println("Destination File:  All output is concatenated to this file. Not yet implemented.");
        System.out.println("Verbose:  Generates status messages.");
        System.out.println("Print version:  Prints version of Javah.");
        System.out.println("");
        System.out.println("Files and directories dragged onto the Javah application icon are parsed");
        System.out.println("  and put into the 'Classnames' and 'Add to Classpath' fields.");
        System.out.println("Javah for Macintosh only generates jni headers.  Therefore, the");
        System.out.println("  'JNI-style prototypes' option is always on, and the 'Generate Stubs'");
        System.out.println("  and 'Tracing Info' options are not supported.");
        System.out.println("Done.");
        System.out.println("");
    }

    /**
     * For "Foo.class", "Foo" is added to the classnames and the file's folder to the classpath.
     * The folder also becomes the destination when none is set yet. Other files that isClassFile
     * accepts go to the classpath, and anything else is ignored.
     */
    public void handleOpenFile(File file)
    {
        // if file is class file, open directory in classpath
        // and name of class in classnames text field
        String fileName = file.getName();
        if (fileName.endsWith(".class")) {
            // The name is cut at the first dot, so "Foo.class" gives "Foo".
            classnameText.appendLine(fileName.substring(0, fileName.indexOf(".")));
            classpathText.appendLine(file.getParent());
            if (destDirectory.getFile().equals("")) {
                destDirectory.setDirectory(file.getParent() + File.separator);
            }
        } else if (isClassFile(file)) {
            classpathText.appendLine(file.getAbsolutePath());
        }
    }

    /**
     * Adds options in this order: -o, -d, classpath, checkbox flags, then the class names. Empty
     * text fields contribute nothing.
     */
    protected String[] buildArgs()
    {
        String[] args = new String[0];

        // add output file
        if (!outputFileChooser.getFile().equals("")) {
            args = addArg("-o", args);
            args = addArg(outputFileChooser.getFile(), args);
        }

        // add destination directory
        if (!destDirectory.getFile().equals("")) {
            args = addArg("-d", args);
            args = addArg(destDirectory.getFile(), args);
        }

        // add classpath
        if (!classpathText.getText().equals("")) {
            args = addArg("-classpath", args);
            // The newlines between classpath entries become the platform path separator, giving a
            // single -classpath value.
            args = addArg(classpathText.getText().replace('\n', File.pathSeparatorChar), args);
        }

        // check appropriate options
        if (stubsCheckbox.getState())
            args = addArg("-stubs", args);
        if (verboseCheckbox.getState())
            args = addArg("-v", args);
        if (versionCheckbox.getState())
            args = addArg("-version", args);
        if (traceCheckbox.getState())
            args = addArg("-trace", args);
        // -jni is added whenever the JNI box is checked, which is its initial state.
        if (jniCheckbox.getState())
            args = addArg("-jni", args);

        // add list of classes to process
        if (!classnameText.getText().equals("")) {
            // add classnames from text area
            String classNames = classnameText.getText().trim();

            // loop through text area, not adding anything that's just a linefeed
            while (classNames.indexOf("\n") > 0) {
                // Each line before a newline is added unless the test substring is empty. For
                // "Foo\nBar", the newline is at index 3, the test substring is "Fo", and "Foo" is
                // added.
                if (!classNames.substring(0, classNames.indexOf("\n") - 1).equals("")) {
                    args = addArg(classNames.substring(0, classNames.indexOf("\n")), args);
                }
                // Drops the consumed line and its newline. The loop ends when no newline remains
                // after the first character.
                classNames = classNames.substring(classNames.indexOf("\n") + 1, classNames.length());
            }
            // The last remaining line (or the only one) is always added, for example "Bar".
            args = addArg(classNames, args);
        }

        return args;
    }

    /**
     * The constructor builds and shows the window, so main just creates it.
     */
    public static void main(String[] args)
    {
        // create GUI
        new Javah();
    }
}
