package com.apple.mrj.sdk.apps;

import com.apple.mrj.MRJApplicationUtils;
import com.apple.mrj.MRJFileUtils;
import com.apple.mrj.MRJOSType;
import com.apple.mrj.sdk.dialogs.ChooseDirectory;
import com.apple.mrj.sdk.ui.BoxedClassList;
import com.apple.mrj.sdk.ui.BoxedFileList;
import com.apple.mrj.sdk.ui.FileList;
import com.apple.mrj.sdk.ui.MacButton;
import com.apple.mrj.sdk.ui.SizedList;
import com.apple.mrj.sdk.ui.Spacer;
import com.apple.mrj.sdk.util.FileUtils;
import com.apple.tools.javah.Main;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;

/**
* Javah generates headers for native code for the user, given a list of
* class files.
*/
public class Javah extends JDKTool
{
    // Lists of classes and classpaths.
    private SizedList classList;
    private FileList classpathList;
    private ChooseDirectory destinationChooser;

    // Header option checkboxes.
    private Checkbox versionCheckbox;
    private Checkbox verboseCheckbox;

    // Miscellaneous.
    private MRJOSType javahType, javahCreator;

    /**
    * Constructor.
    */
    public Javah() {

        // Set up the class list and classpath list.
        Panel leftPanel = new Panel(new GridLayout(2, 1));

            // Panel holding the class list and the destination chooser.
            Panel classPanel = new Panel(new BorderLayout());

            // Add the class chooser.
            BoxedClassList classListPanel = new BoxedClassList(this, "Classes");
            classList = classListPanel.getList();
            classPanel.add(classListPanel, BorderLayout.CENTER);

            // Add the destination directory.
            destinationChooser = new ChooseDirectory(this, "Destination folder: ");
            classPanel.add(destinationChooser, BorderLayout.SOUTH);

            // Add the classpath picker.
            BoxedFileList classpathPanel = new BoxedFileList(this, "Classpath");
            classpathList = classpathPanel.getList();
            classpathList.setFilenameFilter(FileUtils.classpathFilter);

        leftPanel.add(classPanel);
        leftPanel.add(classpathPanel);
        add(leftPanel, BorderLayout.CENTER);

        // Set up the right side.
        Panel rightPanel = new Panel(new BorderLayout());

            // Add the header option checkboxes.
            Panel checkboxesPanel = new Panel(new GridLayout(2, 1));

            versionCheckbox = new Checkbox("Print version");
            verboseCheckbox = new Checkbox("Verbose");

            checkboxesPanel.add(versionCheckbox);
            checkboxesPanel.add(verboseCheckbox);
            rightPanel.add(checkboxesPanel, BorderLayout.NORTH);

            // Add the build button.
            Panel buttonsPanel = new Panel(new FlowLayout());

            // Javah makes its own Build button and wiring instead of using the doButton used by
            // the other tools. Because of this, nothing here disables it while the class list is
            // empty.
            MacButton buildButton = new MacButton("Build", true);
            buttonsPanel.add(buildButton);
            buttonsPanel.add(new Spacer());

            rightPanel.add(buttonsPanel, BorderLayout.SOUTH);

        // Add the right panel.
        add(rightPanel, BorderLayout.EAST);
        buildButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                executeTool();
            }
        });

        // Use the menu help
        MenuBar mb = getMenuBar();
        Menu helpMenu = mb.getHelpMenu();
        // A Help menu is created only if none exists, so an existing one is reused and no second
        // one is added.
        if (helpMenu == null) {
            helpMenu = new Menu("Help");
            mb.setHelpMenu(helpMenu);
            mb.add(helpMenu);
        }
        // The shortcut uses the platform's menu modifier with the H key.
        MenuItem helpItem = new MenuItem("Javah Help", new MenuShortcut(KeyEvent.VK_H));
        helpItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                        printHelp();
                }
        });
        helpMenu.add(helpItem);

        // Set up the MacOS file type and creator for generated files.
        javahType = new MRJOSType("TEXT");
        javahCreator = new MRJOSType("ttxt");
        // This sets the process-wide default type and creator for files written afterwards, which
        // includes the generated header files.
        MRJFileUtils.setDefaultFileType(javahType);
        MRJFileUtils.setDefaultFileCreator(javahCreator);

        // Register as a dropped-file handler.
        MRJApplicationUtils.registerOpenDocumentHandler(this);

        // Pack, center, and make visible.
        pack();
        center();
        addClasspathToList(classpathList);
        setVisible(true);
    }

    /**
    * Give the name for the tool.
    */
    protected String getToolName() {
        return "Javah";
    }

    /**
    * Give the long description for the tool.
    */
    protected String getToolDescription() {
        return "Javah creates headers for native methods from class files.";
    }

    /**
    * Invoke the core tool.
    */
    protected boolean invokeCoreTool(String[] args) {
        Main myMain = new Main();
        // The result of run() is not checked, so this method always returns true.
        myMain.run(args);

        return true;
    }

    /**
     * The help text is printed to standard output rather than shown in a dialog.
     */
    protected void printHelp() {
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
    * Dropped files are ignored.
    */
    public void handleOpenFile(File whereDropped) {
    }

    /**
    * This builds up javah's arguments.  Arguments come from our own
    * checkboxes and listboxes, as well as included classes.
    */
    protected String[] buildArgs() {
        // Set up the arguments.
        String args[] = new String[0];

        // JNI-style prototypes are always on.
        args = addArg("-jni", args);

        // Set up the destination directory, if one was specified.
        if (destinationChooser.getText().length() > 0) {
            args = addArg("-d", args);
            args = addArg(destinationChooser.getText(), args);
        }

        // String the classpath.
        if (classpathList.getItemCount() > 0) {
            args = addArg("-classpath", args);
            args = addArg(classpathList.getCommandLineText(), args);
        }

        // Check verbose checkbox.
        if (verboseCheckbox.getState()) {
            args = addArg("-v", args);
        }

        // Check version checkbox.
        if (versionCheckbox.getState()) {
            args = addArg("-version", args);
        }

        // Finally, string the classes.
        if (classList.getItemCount() > 0) {
            // The class names are appended after all options, so they come last on the argument
            // list.
            args = classList.addToArray(args);
        }

        return args;
    }

        /**
         * Main program.
         */
        public static void main(String[] args) {
                // Create an instance of this program.
                new Javah();
        }
}
