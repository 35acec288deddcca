/*
 * Collects input for the rmic stub compiler in a window: class names, an output root folder, a
 * classpath list and six option checkboxes. The Run button calls the inherited executeTool.
 * buildArgs maps the window's state to rmic flags with the class names last, and invokeCoreTool
 * passes them to sun.rmi.rmic.Main. The constructor also sets the default Mac file type and
 * creator for files this process creates.
 */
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

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import sun.rmi.rmic.Main;

public class Rmic extends JDKTool {

    private SizedList classList;
    private FileList classpathList;
    private ChooseDirectory rootChooser;
    private Checkbox dependCheckbox;
    private Checkbox debugTableCheckbox;
    private Checkbox keepGeneratedCheckbox;
    private Checkbox warnCheckbox;
    private Checkbox optimizeCheckbox;
    private Checkbox verboseCheckbox;

    private static final String kToolName = "Rmic";
    private static final String kDescription =
        "Rmic creates stub classes for remote objects.";

    /**
     * The constructor installs these as the process-wide default type and creator for newly
     * created files, such as generated stubs.
     */
    private static final MRJOSType rmicType = new MRJOSType("clss");
    private static final MRJOSType rmicCreator = new MRJOSType("rmic");

    public Rmic() {
        // Two equal rows: the class list above, and the root folder with the classpath list below.
        Container listPanel = new Panel(new GridLayout(2, 1));

        BoxedClassList inputBox = new BoxedClassList(this, "Classes");

        classList = inputBox.getList();

        listPanel.add(inputBox);

        Container pathPanel = new Panel(new BorderLayout());
        rootChooser = new ChooseDirectory(this, "Root folder: ");
        pathPanel.add(rootChooser, BorderLayout.NORTH);

        BoxedFileList classpathBox = new BoxedFileList(this, "Classpath");

        classpathList = classpathBox.getList();

        pathPanel.add(classpathBox, BorderLayout.CENTER);

        listPanel.add(pathPanel);

        // Option panel
        Container optionPanel = new Panel(new BorderLayout());
        Container checkPanel = new Panel(new GridLayout(0, 1));

        // Checkboxes for various options:

        dependCheckbox = new Checkbox("Consider referenced classes");
        debugTableCheckbox = new Checkbox("Generate debugging tables");
        keepGeneratedCheckbox = new Checkbox("Keep .java files");
        warnCheckbox = new Checkbox("Warnings");
        optimizeCheckbox = new Checkbox("Optimize by inlining");
        verboseCheckbox = new Checkbox("Verbose");

        checkPanel.add(dependCheckbox);
        checkPanel.add(debugTableCheckbox);
        checkPanel.add(keepGeneratedCheckbox);
        checkPanel.add(warnCheckbox);
        checkPanel.add(optimizeCheckbox);
        checkPanel.add(verboseCheckbox);

        optionPanel.add(checkPanel, BorderLayout.CENTER);

        Container goPanel = new Panel(new FlowLayout(FlowLayout.RIGHT));

        // A local button rather than the inherited doButton; its listener below calls executeTool
        // directly.
        MacButton goButton = new MacButton("Run", true);

        goPanel.add(goButton);
        goPanel.add(new Spacer());
        optionPanel.add(goPanel, BorderLayout.SOUTH);

        add(listPanel, BorderLayout.CENTER);
        add(optionPanel, BorderLayout.EAST);

        goButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                executeTool();
            }
        });

        // Set before any compile runs, so files written afterwards get these codes.
        MRJFileUtils.setDefaultFileType(rmicType);
        MRJFileUtils.setDefaultFileCreator(rmicCreator);
        MRJApplicationUtils.registerOpenDocumentHandler(this);

        pack();
        center();
        // Fills the classpath list through the inherited helper before the window is shown.
        addClasspathToList(classpathList);
        setVisible(true);
    }
    protected String getToolName() {
        return kToolName;
    }
    protected String getToolDescription() {
        return kDescription;
    }
    protected boolean invokeCoreTool(String[] args) {
        // Main writes its messages to System.out under the program name "rmic"; the boolean from
        // compile is reported as the tool's success.
        Main m = new Main(System.out, "rmic");

        return m.compile(args);
    }
    // Opened documents are ignored
    public void handleOpenFile(File f) { }
    protected String[] buildArgs() {
        String[] args = new String[0];

        // An empty root field leaves out -d.
        if (!rootChooser.getText().equals("")) {
            args = addArg("-d", args);
            args = addArg(rootChooser.getText(), args);
        }

        if (classpathList.getItemCount() > 0) {
            args = addArg("-classpath", args);
            // The whole list goes as a single value after -classpath.
            args = addArg(classpathList.getCommandLineText(), args);
        }

        if (dependCheckbox.getState())
            args = addArg("-depend", args);

        if (debugTableCheckbox.getState())
            args = addArg("-g", args);

        if (keepGeneratedCheckbox.getState())
            args = addArg("-keepgenerated", args);

        // Unlike the other checkboxes, this one adds a flag when it is cleared: an unchecked
        // Warnings box gives -nowarn, and a checked one gives nothing.
        if (!warnCheckbox.getState())
            args = addArg("-nowarn", args);

        if (optimizeCheckbox.getState())
            args = addArg("-O", args);

        if (verboseCheckbox.getState())
            args = addArg("-verbose", args);

        // Class names follow all options. Example: root /out, Keep .java checked, Warnings
        // unchecked, an empty classpath list and class Foo give -d /out -keepgenerated -nowarn
        // Foo.
        return classList.addToArray(args);
    }

    public static void main(String[] args) {

        // The constructor builds and shows the window, so main only has to create it.
        new Rmic();
    }
};
