package com.apple.mrj.tools;

import com.apple.mrj.MRJApplicationUtils;
import com.apple.mrj.MRJFileUtils;
import com.apple.mrj.MRJOSType;

import java.awt.Checkbox;
import java.io.File;

import sun.tools.javac.Main;

/**
 * Graphical front end for the javac compiler.
 */

public class Javac extends JDKTool {

	// TextFields for every command line option that takes String arguments
	LabeledTextArea filenameText = new LabeledTextArea();
	LabeledTextField encodingText;
	LabeledTextArea classpathText;

	// Classes to choose a destination directory
	ChooseDirectory destDirectory;

	// Checkboxes for every command line option that doesn't take String arguments
	Checkbox debugTablesCheckbox;
	Checkbox depricationCheckbox;
	Checkbox warningsCheckbox; 
	Checkbox optimizeCheckbox;
	Checkbox verboseCheckbox; 
	Checkbox dependCheckbox;

	// OSTypes for the class file we create 
	MRJOSType javacType, javacCreator;

	// Static offsets from the top left of the frame
	static final int VERTICAL_SPACE = 6;
	static final int CHECKBOX_VERT_SP = 6;
	static final int HORIZONTAL_SPACE = 20;
	static final int FIELDS_LEFT = 30;
	static final int FIELDS_TOP = 20;
	static final int FIELDS_WIDTH = 330;
	static final int FIELDS_LEFT2 = 380;
	static final int FIELDS_WIDTH2 = 150;

	static final int TEXTAREAS_HEIGHT = 86;
	static final int TEXTAREAS_TOP =
		FIELDS_TOP + TEXTAREAS_HEIGHT +
		LabeledTextField.getStaticHeight() + 
		2 * VERTICAL_SPACE;

	static final int CHECKBOX_HEIGHT = 20;

	/**
	 * Six rows of 20 pixels with a 6-pixel gap span 5*26+20 = 150. Starting 150 above the
	 * classpath area's bottom makes the last checkbox end level with it.
	 */
	static final int CHECKBOXES_TOP = TEXTAREAS_TOP + TEXTAREAS_HEIGHT - 150;
	static final int CHECKBOX_WIDTH = FIELDS_WIDTH2 + 25;
	static final int CHECKBOXES_LEFT = FIELDS_LEFT2 + 2;

	static final int FRAME_WIDTH = 585;
	static final int BUTTON_WIDTH = 95;
	/**
	 * The button sits 20 below the classpath area, that is, TEXTAREAS_TOP + 106.
	 */
	static final int BUTTON_TOP = TEXTAREAS_TOP + TEXTAREAS_HEIGHT + CHECKBOX_HEIGHT;
	static final int BUTTON_LEFT = 420;
	/**
	 * This adds 20+20+6+6 = 52 below the button's top.
	 */
	static final int FRAME_HEIGHT = BUTTON_TOP + COMPONENT_HEIGHT + CHECKBOX_HEIGHT + VERTICAL_SPACE + 6;

	// Constructor. Lays out the contents of the frame window.
	public Javac() {
		super();

		// Initialize the location, dimension and labels of the text fields that have been declared above
		filenameText.setLabel("Source Files");
		filenameText.setWidth(FIELDS_WIDTH);
		filenameText.setHeight(TEXTAREAS_HEIGHT);
		filenameText.setBounds(
			FIELDS_LEFT, 
			FIELDS_TOP, 
			filenameText.getWidth(), 
			filenameText.getHeight());
		add(filenameText);

		// Destination Directory
		destDirectory = new ChooseDirectory();
		destDirectory.setLabel("Destination Folder");
		destDirectory.setBounds(
			FIELDS_LEFT, 
			FIELDS_TOP + 
			filenameText.getHeight() +
			VERTICAL_SPACE,
			destDirectory.getWidth(), 
			destDirectory.getHeight());
		destDirectory.addKeyListener(this);
		add(destDirectory);

		// Classpath
		classpathText = new LabeledTextArea();
		classpathText.setLabel("Classpath");
		classpathText.setWidth(FIELDS_WIDTH);
		classpathText.setHeight(TEXTAREAS_HEIGHT);
		classpathText.setBounds(
			FIELDS_LEFT, 
			TEXTAREAS_TOP, 
			classpathText.getWidth(), 
			classpathText.getHeight());
		classpathText.setText(getDefaultClasspath());
		add(classpathText);

		// Source Encoding
		encodingText = new LabeledTextField();
		encodingText.setLabel("Source Encoding");
		encodingText.setWidth(FIELDS_WIDTH2);
		encodingText.setBounds(
			FIELDS_LEFT2, 
			FIELDS_TOP + 17,
			encodingText.getWidth(), 
			LabeledTextField.getStaticHeight());
		// If we need to convert the string for TEC, default the encoding text field to MacTECCode
		if (needsConversionForLocale())
			encodingText.setText("MacTECCode");													
		encodingText.addKeyListener(this);
		add(encodingText);

		// Checkboxes for the compiler options
		debugTablesCheckbox = new Checkbox("Debugging Tables");
		debugTablesCheckbox.setBounds(
			CHECKBOXES_LEFT,
			CHECKBOXES_TOP,
			CHECKBOX_WIDTH,
			CHECKBOX_HEIGHT);
		debugTablesCheckbox.addKeyListener(this);
		add(debugTablesCheckbox);

		depricationCheckbox = new Checkbox("Deprecation Warnings");
		depricationCheckbox.setBounds(
			CHECKBOXES_LEFT,
			CHECKBOXES_TOP + CHECKBOX_HEIGHT + CHECKBOX_VERT_SP,
			CHECKBOX_WIDTH,
			CHECKBOX_HEIGHT);
		depricationCheckbox.addKeyListener(this);
		add(depricationCheckbox);

		warningsCheckbox = new Checkbox("Warnings");
		// Warnings default to on. -nowarn is sent only when this box is unchecked.
		warningsCheckbox.setState(true);

		warningsCheckbox.setBounds(
			CHECKBOXES_LEFT,
			CHECKBOXES_TOP + (CHECKBOX_HEIGHT + CHECKBOX_VERT_SP) * 2,
			CHECKBOX_WIDTH,
			CHECKBOX_HEIGHT);
		warningsCheckbox.addKeyListener(this);
		add(warningsCheckbox);

		dependCheckbox = new Checkbox("Recompile All");
		dependCheckbox.setBounds(
			CHECKBOXES_LEFT,
			CHECKBOXES_TOP + (CHECKBOX_HEIGHT + CHECKBOX_VERT_SP) * 3,
			CHECKBOX_WIDTH,
			CHECKBOX_HEIGHT);
		dependCheckbox.addKeyListener(this);
		add(dependCheckbox);

		verboseCheckbox = new Checkbox("Verbose");
		verboseCheckbox.setBounds(
			CHECKBOXES_LEFT,
			CHECKBOXES_TOP + (CHECKBOX_HEIGHT + CHECKBOX_VERT_SP) * 4,
			CHECKBOX_WIDTH,
			CHECKBOX_HEIGHT);
		verboseCheckbox.addKeyListener(this);
		add(verboseCheckbox);

		optimizeCheckbox = new Checkbox("Optimize Code");
		optimizeCheckbox.setBounds(
			CHECKBOXES_LEFT,
			CHECKBOXES_TOP + (CHECKBOX_HEIGHT + CHECKBOX_VERT_SP) * 5,
			CHECKBOX_WIDTH,
			CHECKBOX_HEIGHT);
		optimizeCheckbox.addKeyListener(this);
		add(optimizeCheckbox);


		// The button is placed here because the constructor of JDKTool added it without bounds.
		doButton.setBounds (BUTTON_LEFT, BUTTON_TOP, doButton.getWidth (), doButton.getHeight ());


		// Set the creator and type for resultant classes.
		javacType = new MRJOSType("clss");
		javacCreator = new MRJOSType("java");
		// Class files written after this get the "clss" type and "java" creator by default.
		MRJFileUtils.setDefaultFileType(javacType);
		MRJFileUtils.setDefaultFileCreator(javacCreator);

		// Listen for open document events
		MRJApplicationUtils.registerOpenDocumentHandler(this);

		// Set the geometry of the frame
		setBounds(
			FRAME_LEFT, 
			FRAME_TOP, 
			FRAME_WIDTH, 
			FRAME_HEIGHT);
		setVisible(true);
		invalidate();
	}
		
		
	// Some locales don't have the Backslash character at location 0x5C;
	// these default to the "MacTECCode" setting.
	private boolean needsConversionForLocale() {
		// The single byte 0x5C is decoded with the platform's default charset and compared with a
		// backslash.
		byte[] testBytes = {'\\'};
		String testString = new String(testBytes); // decoded with the default encoding
		if (testString.charAt(0) != '\\') 
			return true;
		else
			return false;
		}

	// Returns the name of this tool.
	protected String getToolName () {
		return new String ("Javac");
		}

	// Returns the description shown in the About box.
	protected String getToolDescription () {
		return new String ("Javac compiles java source files into class files.");
		}

	protected void invokeCoreTool (String[] args) { 
		
		// Compiler messages go to System.out.
		Main				jmain = new Main(System.out, "javac");
		
		jmain.compile(args);
		}
		
	public void handleOpenFile (File f) {
		String filename = f.getName ();
		String dirname = f.getParent ();

		// If the file is a Java source file, put it in the source text
		// area and append the path to the classpath.
		if (filename.endsWith (".java")) {
			// The parent directory is added with a trailing separator so the sources' directory is
			// on the classpath. Files that are neither source files nor classpath entries are
			// ignored.
			filenameText.appendLine (f.getAbsolutePath ());	
			if (dirname != null) {
				File directory = new File (dirname);
				if (directory.isDirectory ())
					classpathText.appendLine (directory.getAbsolutePath () + File.separator);
				}
			}
		else if (isClassFile (f)) 
			classpathText.appendLine (f.getAbsolutePath());
		}

	/**
	 * This method builds the command line arguments for the compiler
	 * from the text fields and checkboxes, followed by the source file list.
	 */
	protected String[] buildArgs () {
		// Build an array containing all the options
		String[] compileArguments = new String[0];
		
		// Append the destination directory
		if (!destDirectory.getFile().equals("")) {
			compileArguments = addArg ("-d", compileArguments);
			compileArguments = addArg (destDirectory.getFile(), compileArguments);
			}

		// Append the Encoding
		if (!encodingText.getText().equals ("")) {
			compileArguments = addArg ("-encoding", compileArguments);
			compileArguments = addArg (encodingText.getText (), compileArguments);
			}

		// Append the Classpath to the option list
		if (!classpathText.getText ().equals ("")) {
			compileArguments = addArg ("-classpath", compileArguments);
			// Classpath lines are joined with the platform path separator, reversing
			// getDefaultClasspath.
			compileArguments = addArg (classpathText.getText ().replace ('\n', File.pathSeparatorChar), compileArguments);  
			}

		// Append the checkboxes
		if (debugTablesCheckbox.getState ()) 
			compileArguments = addArg ("-g", compileArguments);
		
		if (depricationCheckbox.getState ()) 
			compileArguments = addArg ("-deprecation", compileArguments);
		
		if (!warningsCheckbox.getState ()) 
			compileArguments = addArg ("-nowarn", compileArguments);
		
		if (optimizeCheckbox.getState ()) 
			compileArguments = addArg ("-O", compileArguments);
		
		if (verboseCheckbox.getState ()) 
			compileArguments = addArg ("-verbose", compileArguments);
		
		if (dependCheckbox.getState ()) 
			compileArguments = addArg ("-depend", compileArguments);


		// Append the file list
		compileArguments = addArgList (filenameText, compileArguments);
		return compileArguments;
		}

	public static void main(String[] args)	{
		new Javac();
		}
	}
