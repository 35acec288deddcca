/*
 * Provides a windowed front end for the javadoc tool. The constructor lays out fixed-position
 * controls and prefills the classpath. It also sets the default file type and creator and
 * registers for open-document events. handleOpenFile sorts dropped files into the source and
 * classpath areas. buildArgs turns the state of every control into a javadoc argument array, and
 * invokeCoreTool passes such an array to javadoc's Main.
 */
package com.apple.mrj.tools;

import com.apple.mrj.MRJApplicationUtils;
import com.apple.mrj.MRJFileUtils;
import com.apple.mrj.MRJOSType;
import com.apple.tools.javadoc.Main;

import java.awt.Checkbox;
import java.io.File;

/** Java application to convert Javadoc tool to MRJ application. */
public class Javadoc extends JDKTool
{
    LabeledTextField srcEncodingText, destEncodingText;
    /**
     * Holds one package name or source path per line; these are appended after all options at the
     * end of buildArgs.
     */
    LabeledTextArea srcFilesText = new LabeledTextArea();
    LabeledTextArea classpathText;
    ChooseDirectory destDirectory;
    CheckboxSet whichClasses;
    Checkbox versionCheckbox, authorCheckbox, indexCheckbox, treeCheckbox;
    Checkbox  verboseCheckbox, deprecatedCheckbox;

    // creator and type for javadoc files
    MRJOSType javadocType;
    MRJOSType javadocCreator;

    // GUI dimensions
    final static int VERTICAL_SPACE = 5; // space between stacked controls
    /**
     * The layout has two columns: text areas and checkboxes on the left, and encodings and the
     * access-level set on the right.
     */
    final static int HORIZONTAL_SPACE = 35;  // space between left and right columns
    final static int FIELDS_LEFT = 25, FIELDS_TOP = 15, FIELDS_WIDTH = 350;
    /**
     * Gives the x of the right column: 25 + 350 + 35 = 410.
     */
    final static int FIELDS_LEFT2 = FIELDS_LEFT + FIELDS_WIDTH + HORIZONTAL_SPACE;
    final static int FIELDS_WIDTH2 = CheckboxSet.PANEL_WIDTH;
    final static int TEXTAREAS_HEIGHT = 86;
    /**
     * Places the folder chooser below both stacked text areas: 15 + 86 * 2 + 5 * 2 = 197.
     */
    final static int TEXTFIELDS_TOP =
            FIELDS_TOP + TEXTAREAS_HEIGHT * 2 + VERTICAL_SPACE * 2;
    final static int CHECKBOXSET_TOP = 122;
    final static int CHECKBOXES_TOP =
            TEXTFIELDS_TOP + LabeledTextField.getStaticHeight() + VERTICAL_SPACE * 3;
    final static int CHECKBOX_HEIGHT = 20, CHECKBOX_WIDTH = 200;
    final static int CHECKBOXES_LEFT = FIELDS_LEFT + 2;
    final static int CHECKBOX_WIDTH2 = 140;
    final static int CHECKBOXES_LEFT2 = 260;
    /**
     * Repeats FIELDS_LEFT at the end so the right margin matches the left one.
     */
    final static int FRAME_WIDTH = FIELDS_LEFT + FIELDS_WIDTH + HORIZONTAL_SPACE +
                FIELDS_WIDTH2 + FIELDS_LEFT;
    final static int BUTTONS_LEFT =
                FRAME_WIDTH - 95 - FIELDS_LEFT - VERTICAL_SPACE;
    /**
     * The +5 and -5 cancel, so the button sits 40 pixels below the first checkbox row.
     */
    final static int BUTTONS_TOP =
                CHECKBOXES_TOP + CHECKBOX_HEIGHT * 2 + VERTICAL_SPACE - 5;
    final static int FRAME_HEIGHT = CHECKBOXES_TOP + CHECKBOX_HEIGHT * 3 + 10 + FIELDS_TOP;

    /**
     * Positions every control absolutely from the constants above, using each control's own
     * reported size where it has one.
     */
    public Javadoc()
    {
        srcFilesText.setLabel("Package Names or Source Files");
        srcFilesText.setWidth(FIELDS_WIDTH);
        srcFilesText.setHeight(TEXTAREAS_HEIGHT);
        srcFilesText.setBounds(FIELDS_LEFT, FIELDS_TOP, srcFilesText.getWidth(), srcFilesText.getHeight());
        add(srcFilesText);

        classpathText = new LabeledTextArea();
        classpathText.setLabel("Classpath");
        classpathText.setWidth(FIELDS_WIDTH);
        classpathText.setHeight(TEXTAREAS_HEIGHT);
        classpathText.setBounds(FIELDS_LEFT, FIELDS_TOP + srcFilesText.getHeight() + VERTICAL_SPACE, classpathText.getWidth(), classpathText.getHeight());
        // Prefills the classpath so the user only has to add entries beyond the default.
        classpathText.setText(getDefaultClasspath());
        add(classpathText);

        destDirectory = new ChooseDirectory();
        destDirectory.setLabel("Destination Folder");
        destDirectory.setBounds(FIELDS_LEFT, TEXTFIELDS_TOP, destDirectory.getWidth(),
            destDirectory.getHeight());
        destDirectory.addKeyListener(this);
        add(destDirectory);

        srcEncodingText = new LabeledTextField();
        srcEncodingText.setLabel("Source Encoding");
        srcEncodingText.setWidth(FIELDS_WIDTH2);
        srcEncodingText.setBounds(FIELDS_LEFT2, FIELDS_TOP, srcEncodingText.getWidth(),
            LabeledTextField.getStaticHeight());
        srcEncodingText.addKeyListener(this);
        add(srcEncodingText);

        destEncodingText = new LabeledTextField();
        destEncodingText.setLabel("Destination Encoding");
        destEncodingText.setWidth(FIELDS_WIDTH2);
        destEncodingText.setBounds(FIELDS_LEFT2, FIELDS_TOP + LabeledTextField.getStaticHeight() + VERTICAL_SPACE,
            destEncodingText.getWidth(), LabeledTextField.getStaticHeight());
        destEncodingText.addKeyListener(this);
        add(destEncodingText);

        whichClasses = new CheckboxSet();
        whichClasses.setBounds(FIELDS_LEFT2, CHECKBOXSET_TOP,
            CheckboxSet.PANEL_WIDTH, CheckboxSet.PANEL_HEIGHT);
        whichClasses.addKeyListener(this);
        add(whichClasses);

        treeCheckbox = new Checkbox("Class/Interface Hierarchy");
        treeCheckbox.setBounds(CHECKBOXES_LEFT, CHECKBOXES_TOP, CHECKBOX_WIDTH, CHECKBOX_HEIGHT);
        // Hierarchy, deprecated and index start checked, so buildArgs emits their -no flags only
        // when the user clears them.
        treeCheckbox.setState(true);
        treeCheckbox.addKeyListener(this);
        add(treeCheckbox);

        deprecatedCheckbox = new Checkbox("Deprecated Paragraphs");
        deprecatedCheckbox.setBounds(CHECKBOXES_LEFT, CHECKBOXES_TOP + CHECKBOX_HEIGHT + VERTICAL_SPACE,
            CHECKBOX_WIDTH, CHECKBOX_HEIGHT);
        deprecatedCheckbox.setState(true);
        deprecatedCheckbox.addKeyListener(this);
        add(deprecatedCheckbox);

        indexCheckbox = new Checkbox("Package Index");
        indexCheckbox.setBounds(CHECKBOXES_LEFT, CHECKBOXES_TOP + CHECKBOX_HEIGHT * 2 + VERTICAL_SPACE * 2,
            CHECKBOX_WIDTH, CHECKBOX_HEIGHT);
        indexCheckbox.setState(true);
        indexCheckbox.addKeyListener(this);
        add(indexCheckbox);

        // Version, author and verbose start unchecked, so their flags appear only when the user
        // turns them on.
        versionCheckbox = new Checkbox("Version Tags");
        versionCheckbox.setBounds(CHECKBOXES_LEFT2, CHECKBOXES_TOP,
            CHECKBOX_WIDTH2, CHECKBOX_HEIGHT);
        versionCheckbox.addKeyListener(this);
        add(versionCheckbox);

        authorCheckbox = new Checkbox("Author Tags");
        authorCheckbox.setBounds(CHECKBOXES_LEFT2, CHECKBOXES_TOP + CHECKBOX_HEIGHT + VERTICAL_SPACE,
            CHECKBOX_WIDTH2, CHECKBOX_HEIGHT);
        authorCheckbox.addKeyListener(this);
        add(authorCheckbox);

        verboseCheckbox = new Checkbox("Verbose");
        verboseCheckbox.setBounds(CHECKBOXES_LEFT2, CHECKBOXES_TOP + CHECKBOX_HEIGHT * 2 + VERTICAL_SPACE * 2,
            CHECKBOX_WIDTH2, CHECKBOX_HEIGHT);
        verboseCheckbox.addKeyListener(this);
        add(verboseCheckbox);

        // doButton is not created here; only its position is set to fit this window.
        doButton.setBounds(BUTTONS_LEFT, BUTTONS_TOP, doButton.getWidth(), doButton.getHeight());

        javadocType = new MRJOSType("TEXT");  // kTypeTEXT = 'TEXT'
        javadocCreator = new MRJOSType("udog");
        // Files created after these calls get the TEXT type and this creator code.
        MRJFileUtils.setDefaultFileType(javadocType);
        MRJFileUtils.setDefaultFileCreator(javadocCreator);
        // Finder open-document events for this application are delivered to handleOpenFile.
        MRJApplicationUtils.registerOpenDocumentHandler(this);

        setBounds(FRAME_LEFT, FRAME_TOP, FRAME_WIDTH, FRAME_HEIGHT);
        setVisible(true);
        invalidate();
    }

    protected String getToolName()
    {
        return new String("Javadoc");
    }

    protected String getToolDescription()
    {
        return new String("Javadoc generates documentation for source code files.");
    }

    /**
     * Creates a Main instance and then passes the whole argument array to its static compile
     * method.
     */
    protected void invokeCoreTool( String[] args )
    {
        new Main();
        Main.compile(args);
    }

    /**
     * Files ending in .java go to the source list, files accepted by isClassFile go to the
     * classpath, and anything else is ignored. appendLine skips a path that is already listed.
     */
    public void handleOpenFile(File file)
    {
        if (file.getName().endsWith(".java")) {
            srcFilesText.appendLine(file.getAbsolutePath());
        } else if (isClassFile(file)) {
            classpathText.appendLine(file.getAbsolutePath());
        }
    }

    /**
     * Emits options in a fixed order: classpath, -d, encodings, the access level from whichClasses
     * (always added), tag and suppression flags, and finally the sources from srcFilesText. Each
     * addArg result replaces args, so a call whose result is not reassigned adds nothing. The
     * text-field options are skipped when their field is empty.
     */
    protected String[] buildArgs()
    {
        // build args
        String[] args = new String[0];

        // set classpath
        if (!classpathText.getText().equals("")) {
            args = addArg("-classpath", args);
            // getText has already trimmed the text and collapsed blank lines. Each newline becomes
            // the path separator, so "/a\n/b" becomes "/a:/b" where the separator is ':'.
            args = addArg(classpathText.getText().replace('\n', File.pathSeparatorChar), args);
        }

        // set destination directory
        if (!destDirectory.getFile().equals("")) {
            args = addArg("-d", args);
            args = addArg(destDirectory.getFile(), args);
        }

        // set source encoding
        if (!srcEncodingText.getText().equals("")) {
            args = addArg("-encoding", args);
            args = addArg(srcEncodingText.getText(), args);
        }

        // set destination encoding
        if (!destEncodingText.getText().equals("")) {
            args = addArg("-docencoding", args);
            args = addArg(destEncodingText.getText(), args);
        }

        // document which classes; internal? (public? protected?)
        args = addArg(whichClasses.getCheckedLevel(), args);

        // see if version, author tags are desired
        if (versionCheckbox.getState()) {
            args = addArg("-version", args);
        }

        if (authorCheckbox.getState()) {
            args = addArg("-author", args);
        }

        // see if package index is desired
        if (!indexCheckbox.getState()) {
            // Index, tree and deprecated are opt-out flags, the reverse of version, author and
            // verbose above.
            args = addArg("-noindex", args);
        }

        // see if class/interface hierarchy is desired
        if (!treeCheckbox.getState()) {
            args = addArg("-notree", args);
        }

        // see if helpful messages are desired
        if (verboseCheckbox.getState()) {
            args = addArg("-verbose", args);
        }

        // see if description for deprecated members is wanted in documentation
        if (!deprecatedCheckbox.getState()) {
            args = addArg("-nodeprecated", args);
        }

        // add the source files
        return addArgList(srcFilesText, args);
    }

    /**
     * The constructor shows the window itself, so main only needs to create it.
     */
    public static void main(String[] args)
    {
        // create GUI
        new Javadoc();
    }

}
