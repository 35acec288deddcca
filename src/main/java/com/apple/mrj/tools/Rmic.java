/*
 * A window that gathers options for the RMI stub compiler: class names, an output root folder, a
 * classpath and six option checkboxes. buildArgs turns these into command-line flags, and
 * invokeCoreTool runs sun.rmi.rmic.Main with its arguments, then, when generated sources are kept,
 * gives the resulting stub and skeleton files a text file type and creator. Files opened on the
 * application through the registered open-document handler fill the class name and classpath
 * areas. The constructor places every component at fixed pixel positions derived from the heights
 * of the components above it.
 */
package com.apple.mrj.tools;

import com.apple.mrj.MRJApplicationUtils;
import com.apple.mrj.MRJFileUtils;
import com.apple.mrj.MRJOSType;

import java.awt.Checkbox;
import java.io.File;
import java.io.IOException;
import java.util.Properties;

import sun.rmi.rmic.Main;

/**
 * Rmic.java
 * Application for the Rmic tool
 */

public class Rmic extends JDKTool {
	LabeledTextArea classnameText;
	ChooseDirectory rootDirectory;
	LabeledTextArea classpathText;
	Checkbox dependCheckbox;
	Checkbox debugTableCheckbox;
	Checkbox keepGeneratedCheckbox;
	Checkbox warnCheckbox;
	Checkbox optimizeCheckbox;
	Checkbox verboseCheckbox;
	MRJOSType rmicType;
	MRJOSType rmicCreator;
	static final int FIELDS_LEFT = 35;
	static final int FIELDS_TOP = 15;
	static final int VERTICAL_SPACE = 5;
	static final int CHECKBOX_HEIGHT = 20;
	static final int CHECKBOX_WIDTH = 200;
	static final int CHECKBOXES_LEFT = 37;
	int checkBoxTop;
	static final int TEXTAREA_HEIGHT = 70;
	static final int TEXTAREA_WIDTH = 300;
	static final int BUTTON_LEFT = FIELDS_LEFT + TEXTAREA_WIDTH - 80;
	static final int BUTTON_WIDTH = 95;
	int frameHeight;
	int frameWidth;

	public Rmic() {
		classnameText = new LabeledTextArea();
		classnameText.setLabel("Classnames");
		classnameText.setWidth(TEXTAREA_WIDTH);
		classnameText.setHeight(TEXTAREA_HEIGHT);
		classnameText.setBounds(FIELDS_LEFT, FIELDS_TOP, classnameText.getWidth(), classnameText.getHeight());
		add(classnameText);
		
		rootDirectory = new ChooseDirectory();
		rootDirectory.setLabel("Root Folder");
		rootDirectory.setBounds(FIELDS_LEFT, FIELDS_TOP + classnameText.getHeight() + VERTICAL_SPACE, rootDirectory.getWidth(), rootDirectory.getHeight());
		rootDirectory.addKeyListener(this);
		add(rootDirectory);
		
		classpathText = new LabeledTextArea();
		classpathText.setLabel("Classpath");
		classpathText.setWidth(TEXTAREA_WIDTH);
		classpathText.setHeight(TEXTAREA_HEIGHT);
		classpathText.setBounds(FIELDS_LEFT, FIELDS_TOP + classnameText.getHeight() + rootDirectory.getHeight() + 2 * VERTICAL_SPACE, classpathText.getWidth(), classpathText.getHeight());
		classpathText.setText(getDefaultClasspath());
		add(classpathText);
		
		// The checkbox column starts below the three fields plus four gaps; each following
		// checkbox sits 20 + 5 = 25 pixels lower, so the sixth is at checkBoxTop + 125.
		checkBoxTop = FIELDS_TOP + classnameText.getHeight() + rootDirectory.getHeight() + classpathText.getHeight() + 4 * VERTICAL_SPACE;
		
		dependCheckbox = new Checkbox("Consider Referenced Classes");
		dependCheckbox.setBounds(CHECKBOXES_LEFT, checkBoxTop, CHECKBOX_WIDTH + 30, CHECKBOX_HEIGHT);
		dependCheckbox.setState(false);
		dependCheckbox.addKeyListener(this);
		add(dependCheckbox);

		debugTableCheckbox = new Checkbox("Generate Debugging Tables");
		debugTableCheckbox.setBounds(CHECKBOXES_LEFT, CHECKBOX_HEIGHT + VERTICAL_SPACE + checkBoxTop, CHECKBOX_WIDTH, CHECKBOX_HEIGHT);
		debugTableCheckbox.setState(false);
		debugTableCheckbox.addKeyListener(this);
		add(debugTableCheckbox);

		keepGeneratedCheckbox = new Checkbox("Keep .java Files");
		keepGeneratedCheckbox.setBounds(CHECKBOXES_LEFT, (2 * CHECKBOX_HEIGHT) + (2 * VERTICAL_SPACE) + checkBoxTop, CHECKBOX_WIDTH, CHECKBOX_HEIGHT);
		keepGeneratedCheckbox.setState(false);
		keepGeneratedCheckbox.addKeyListener(this);
		add(keepGeneratedCheckbox);

		warnCheckbox = new Checkbox("Warnings On");
		warnCheckbox.setBounds(CHECKBOXES_LEFT, (3 * CHECKBOX_HEIGHT) + (3 * VERTICAL_SPACE) + checkBoxTop, CHECKBOX_WIDTH, CHECKBOX_HEIGHT);
		warnCheckbox.setState(true);
		warnCheckbox.addKeyListener(this);
		add(warnCheckbox);

		optimizeCheckbox = new Checkbox("Optimize By Inlining");
		optimizeCheckbox.setBounds(CHECKBOXES_LEFT, (4 * CHECKBOX_HEIGHT) + (4 * VERTICAL_SPACE) + checkBoxTop, CHECKBOX_WIDTH, CHECKBOX_HEIGHT);
		optimizeCheckbox.setState(false);
		optimizeCheckbox.addKeyListener(this);
		add(optimizeCheckbox);

		verboseCheckbox = new Checkbox("Write Status Messages");
		verboseCheckbox.setBounds(CHECKBOXES_LEFT, (5 * CHECKBOX_HEIGHT) + (5 * VERTICAL_SPACE) + checkBoxTop, CHECKBOX_WIDTH, CHECKBOX_HEIGHT);
		verboseCheckbox.setState(false);
		verboseCheckbox.addKeyListener(this);
		add(verboseCheckbox);

		// The run button shares the row of the last checkbox, placed to its right at x 35 + 300 -
		// 80 = 255.
		doButton.setBounds(BUTTON_LEFT, (5 * CHECKBOX_HEIGHT) + (5 * VERTICAL_SPACE) + checkBoxTop, doButton.getWidth(), doButton.getHeight());
		
		rmicType = new MRJOSType("clss"); 
		rmicCreator = new MRJOSType("rmic");
		// Registers the clss type and rmic creator as this process's defaults for files it
		// creates.
		MRJFileUtils.setDefaultFileType(rmicType);
		MRJFileUtils.setDefaultFileCreator(rmicCreator);

		// Routes documents opened on the application to handleOpenFile.
		MRJApplicationUtils.registerOpenDocumentHandler(this);
		
		// Height covers the six checkbox rows plus two top margins; width is 255 + 95 + 35 = 385.
		frameHeight = checkBoxTop + 5 * (CHECKBOX_HEIGHT + VERTICAL_SPACE) + CHECKBOX_HEIGHT + FIELDS_TOP + FIELDS_TOP;
		frameWidth = BUTTON_LEFT + BUTTON_WIDTH + FIELDS_LEFT;
		this.setBounds(FRAME_LEFT, FRAME_TOP, frameWidth, frameHeight);
		this.setVisible(true);
		this.invalidate();
	}

	// JDKTool method overrides.
	
	// Methods that define the tool interface.
	protected String getToolName() {return new String("Rmic");}
	protected String getToolDescription() {return new String("Rmic creates stub classes for remote objects.");}

	protected void invokeCoreTool(String[] args) {
		boolean mrj20 = false;
		
		// On MRJ 2.0 the just-in-time compiler is switched off around the rmic run and switched
		// back on afterwards.
		if (runningMRJ20()) {
			Compiler.disable();
			mrj20 = true;
		}
		
		Main theCompiler = new Main(System.out, "rmic");
		theCompiler.compile(args);
		if (mrj20)
			Compiler.enable();
		
		// buildArgs adds -keepgenerated for this same checkbox, which makes rmic leave the
		// _Stub.java and _Skel.java sources on disk.
		if (keepGeneratedCheckbox.getState()) {
			int start = 0;
			int end = 0;
			boolean lastEntryFound = false;
			String classesString = classnameText.getText();
			
			// Walks the class name text one newline-separated entry at a time; for "a.B\nc.D" it
			// reads "a.B" from 0 to 3, then "c.D" from 4 to the end, where indexOf returns -1 and
			// ends the loop. A trailing newline yields one final empty entry.
			for ( ; lastEntryFound == false; ) {
				end = classesString.indexOf('\n', start);
				if (end == -1) {
					end = classesString.length();
					lastEntryFound = true;
				}
				
				String classname = classesString.substring(start, end);
				// rmic writes a class of a package in the package's folder.
				classname = classname.replace('.', File.separatorChar);
				File skeleton; 
				File stub;
				
				// With a root folder, paths are resolved under its absolute path, e.g. "pkg.Foo"
				// with root /out checks /out/pkg/Foo_Stub.java; otherwise they are relative to the
				// working directory.
				if (!rootDirectory.getFile().equals("")) {
					File tempFile = new File(rootDirectory.getFile());
					String rootString = tempFile.getAbsolutePath();
					
					skeleton = new File(rootString, classname+"_Skel.java");
					stub = new File(rootString, classname+"_Stub.java");
				}
				else {
					skeleton = new File(classname + "_Skel.java");
					stub = new File(classname + "_Stub.java");
				}
				
				// A failure to set the type is printed and the loop goes on with the next file.
				if (stub.exists()) {
					try {
						MRJFileUtils.setFileTypeAndCreator(stub, new MRJOSType("TEXT"), new MRJOSType("ttxt"));
					}
					catch (IOException e) {
						System.out.println(e);
					}
				}
				if (skeleton.exists()) {
					try {
						MRJFileUtils.setFileTypeAndCreator(skeleton, new MRJOSType("TEXT"), new MRJOSType("ttxt"));
					}
					catch (IOException e) {
						System.out.println(e);
					}
				}
				
				start = end + 1;
			}
		}
	}
	
	protected boolean runningMRJ20() {
		Properties systemProperties;
		String mrjVersion;
		
		systemProperties = System.getProperties();
		// An unset mrj.version reads as empty.
		mrjVersion = systemProperties.getProperty("mrj.version", "");

		// Only the exact string "2.0" matches; a value such as "2.0.1" returns false.
		if (mrjVersion.equals("2.0"))
	    	return true;
	    else
	    	return false;
	}
	
	public void handleOpenFile(java.io.File document) {
		String filename = document.getName();
		
		// For a .class file the name up to its first dot becomes the class name, e.g. Foo.class
		// gives Foo, and its parent folder is added to the classpath; other files are added whole
		// to the classpath only when isClassFile accepts them.
		if (filename.endsWith(".class")) {
			classnameText.appendLine(filename.substring(0, filename.indexOf(".")));
			classpathText.appendLine(document.getParent());
		}
		else {
			if (isClassFile(document)) {
				classpathText.appendLine(document.getAbsolutePath());
			}
		}
	}

	protected String[] buildArgs() {
		String[] args = {};
		
		if (!rootDirectory.getFile().equals("")) {
			args = addArg("-d", args);
			args = addArg(rootDirectory.getFile(), args);
		}
		if (!classpathText.getText().equals("")) {
			args = addArg("-classpath", args);
			// Classpath lines are joined with the platform path separator, so "/a\n/b" becomes
			// "/a:/b" where the separator is a colon.
			args = addArg(classpathText.getText().replace('\n', File.pathSeparatorChar), args);
		}
		if (dependCheckbox.getState()) {
			args = addArg("-depend", args);
		}
	    if (debugTableCheckbox.getState()) {
	    	args = addArg("-g", args);
	    }
		if (keepGeneratedCheckbox.getState()) {
			args = addArg("-keepgenerated", args);
		}
		// The warnings checkbox is inverted: unchecking it passes -nowarn.
		if (!warnCheckbox.getState()) {
			args = addArg("-nowarn", args);
		}
		if (optimizeCheckbox.getState()) {
			args = addArg("-O", args);
		}
		if (verboseCheckbox.getState()) {
			args = addArg("-verbose", args);
		}
	    // Class names are added after every option flag.
	    args = addArgList(classnameText, args);

		return args;
    }
    
    public static void main(String[] args) {
    	Rmic rmicFrame = new Rmic();
	}
}
