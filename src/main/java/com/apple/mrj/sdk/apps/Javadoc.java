package com.apple.mrj.sdk.apps;

import com.apple.mrj.MRJApplicationUtils;
import com.apple.mrj.MRJFileUtils;
import com.apple.mrj.MRJOSType;
import com.apple.mrj.sdk.dialogs.ChooseDirectory;
import com.apple.mrj.sdk.ui.BoxPanel;
import com.apple.mrj.sdk.ui.BoxedFileList;
import com.apple.mrj.sdk.ui.BoxedPackageFileList;
import com.apple.mrj.sdk.ui.FileList;
import com.apple.mrj.sdk.ui.LabeledTextField;
import com.apple.mrj.sdk.ui.Spacer;
import com.apple.mrj.sdk.util.FileUtils;
import com.apple.tools.javadoc.Main;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.FilenameFilter;

/**
 * Javadoc is the GUI front end to the Javadoc document generation utility.
 */
public class Javadoc extends JDKTool {

	// Instance variables.
	private LabeledTextField sourceEncodingField;
	private LabeledTextField destinationEncodingField;
	private FileList sourceList;
	private FileList classpathList;
	private ChooseDirectory destinationDirectory;
	private Checkbox hierarchyCheckbox, deprecatedCheckbox, indexCheckbox;
	private Checkbox versionCheckbox, authorCheckbox, verboseCheckbox;
	private Checkbox publicCheckbox, protectedCheckbox, packageCheckbox;
	private Checkbox privateCheckbox;

	/**
	 * Returns the name of the program for use in the menubar and
	 * window title.
	 */
	protected String getToolName() {
		return kToolName;
	}

	/**
	 * Returns the long description of the program for use in the
	 * help menu.
	 */
	protected String getToolDescription() {
		return kDescription;
	}

	/**
	 * Invokes javadoc with the given arguments.  Always returns true.
	 */
	protected boolean invokeCoreTool(String args[]) {
		(new Main()).compile(args);
		// The compile result is ignored, so this method never reports failure.
		return true;
	}

	/**
	 * Dropped files are not added to any list.
	 */
	public void handleOpenFile(File which) {
		// Dropped files are not added to any list; the name is read and the value discarded.
		which.getName();
	}

	/**
	 * Returns the array of Strings containing arguments for javadoc.
	 * This array is never null.
	 */
	protected String[] buildArgs() {
		// Set up a String[] for the arguments.
		String args[] = new String[0];

		// Set up the classpath if necessary.
		if (classpathList.getItemCount() > 0) {
			args = addArg("-classpath", args);
			args = addArg(classpathList.getCommandLineText(), args);
		}

		// Set up the destination path if necessary.
		String destinationPath = destinationDirectory.getText();
		// A null or empty destination adds no "-d" argument.
		if ( (destinationPath != null) && (!destinationPath.equals("")) ) {
			args = addArg("-d", args);
			args = addArg(destinationPath, args);
		}

		// Set up the source encoding if necessary.
		if (!sourceEncodingField.getText().equals("")) {
			args = addArg("-encoding", args);
			args = addArg(sourceEncodingField.getText(), args);
		}

		// Same for the destination encoding.
		if (!destinationEncodingField.getText().equals("")) {
			args = addArg("-docencoding", args);
			args = addArg(destinationEncodingField.getText(), args);
		}

		// Now set up the minimum class level we generate documentation for.
		if (privateCheckbox.getState()) {
			args = addArg("-private", args);
		}
		else if (packageCheckbox.getState()) {
			args = addArg("-package", args);
		}
		else if (protectedCheckbox.getState()) {
			args = addArg("-protected", args);
		}

		// Now consider any of our flags.
		if (versionCheckbox.getState()) {
			args = addArg("-version", args);
		}

		if (authorCheckbox.getState()) {
			args = addArg("-author", args);
		}

		// Index, hierarchy and deprecated boxes start checked, so their flags are negative and
		// added only when a box is cleared.
		if (!indexCheckbox.getState()) {
			args = addArg("-noindex", args);
		}

		if (!hierarchyCheckbox.getState()) {
			args = addArg("-notree", args);
		}

		if (verboseCheckbox.getState()) {
			args = addArg("-verbose", args);
		}

		if (!deprecatedCheckbox.getState()) {
			args = addArg("-nodeprecated", args);
		}

		// Finally, add all of the source files.
		String sourceFiles[] = sourceList.getItems();
		for (int i = 0; i < sourceFiles.length; i++) {
			args = addArg(sourceFiles[i], args);
		}

		return args;
	}

	/**
	 * Constructor for the program.
	 */
	public Javadoc() {
		// Set up the primary layout.
		setLayout(new BorderLayout(20, 20));

		// Set up the center where the two FileLists reside.
		Panel centerPanel = new Panel(new BorderLayout());

			// Set up the list panel, containing the two file lists.
			Panel listPanel = new Panel(new GridLayout(0, 1));

			// Add the source-file list to the listPanel.
			BoxedFileList sourcePanel = new BoxedPackageFileList(this, "Packages or source files");
			sourceList = sourcePanel.getList();
			// A null parent directory accepts any name, so entries given without a parent, such as
			// packages, pass. A file inside a directory must end in ".java".
			sourceList.setFilenameFilter(new FilenameFilter() {
				public boolean accept(File parentDir, String filename) {
					if (parentDir != null) {
						return filename.endsWith(".java") ;
				    }
					return true;
				}
			});

			// Add the classpath list.
			BoxedFileList classpathPanel = new BoxedFileList(this, "Classpath");
			classpathList = classpathPanel.getList();
			classpathList.setFilenameFilter(FileUtils.classpathFilter);

			// Add panels to the listPanel.
			listPanel.add(sourcePanel);
			listPanel.add(classpathPanel);
			centerPanel.add(listPanel);

			// Set up the bottom panel.
			Panel bottomPanel = new Panel(new BorderLayout());

			// Add the destination folder chooser.
			destinationDirectory = new ChooseDirectory(this, "Destination folder: ");
			bottomPanel.add(destinationDirectory, BorderLayout.NORTH);

			// Put the check boxes into a panel.
			Panel buttonsPanel = new Panel(new GridLayout(3, 2));

				hierarchyCheckbox = new Checkbox("Class/interface hierarchy");
				hierarchyCheckbox.setState(true);
				deprecatedCheckbox = new Checkbox("Deprecated paragraphs");
				deprecatedCheckbox.setState(true);
				indexCheckbox = new Checkbox("Package index");
				indexCheckbox.setState(true);
				versionCheckbox = new Checkbox("Version tags");
				authorCheckbox = new Checkbox("Author tags");
				verboseCheckbox = new Checkbox("Verbose");

				buttonsPanel.add(hierarchyCheckbox);
				buttonsPanel.add(versionCheckbox);
				buttonsPanel.add(deprecatedCheckbox);
				buttonsPanel.add(authorCheckbox);
				buttonsPanel.add(indexCheckbox);
				buttonsPanel.add(verboseCheckbox);

			bottomPanel.add(buttonsPanel, BorderLayout.CENTER);
			centerPanel.add(bottomPanel, BorderLayout.SOUTH);

		// Add the center panel to the Main window.
		add(centerPanel, BorderLayout.CENTER);

		// Set up the right side of the window.
		Panel rightPanel = new Panel(new BorderLayout());

			// Set up panel for encoding fields.
			Panel encodingPanel = new Panel(new GridLayout(2, 0));

			// Set up encoding fields.
			sourceEncodingField = new LabeledTextField("Source encoding:");
			destinationEncodingField = new LabeledTextField("Destination encoding:");

			// Add the encoding fields to their panel.
			encodingPanel.add(sourceEncodingField);
			encodingPanel.add(destinationEncodingField);

		// Add the encoding panel.
		rightPanel.add(encodingPanel, "North");

		// Set up the Scope panel.
		Panel scopePanel = new BoxPanel("Class scope", new GridLayout(0, 1));
			publicCheckbox = new Checkbox("Public");
			protectedCheckbox = new Checkbox("Protected");
			packageCheckbox = new Checkbox("Package");
			privateCheckbox = new Checkbox("Private");

			scopePanel.add(publicCheckbox);
			scopePanel.add(protectedCheckbox);
			scopePanel.add(packageCheckbox);
			scopePanel.add(privateCheckbox);

		rightPanel.add(scopePanel, "Center");

		// Initialize the state of the scopePanel.
		publicCheckbox.setState(true);
		publicCheckbox.setEnabled(false);

		// Checking Package forces Protected on and locks it. Unchecking only unlocks it and leaves
		// it checked.
		packageCheckbox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				if (evt.getStateChange() == ItemEvent.SELECTED) {
					protectedCheckbox.setState(true);
					protectedCheckbox.setEnabled(false);
				}
				else {
					protectedCheckbox.setEnabled(true);
				}
			}
		});

		// Checking Private forces and locks both wider scopes. Unchecking unlocks only Package;
		// Protected stays locked while Package is still checked, through Package's own listener.
		privateCheckbox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				if (evt.getStateChange() == ItemEvent.SELECTED) {
					packageCheckbox.setState(true);
					packageCheckbox.setEnabled(false);
					protectedCheckbox.setState(true);
					protectedCheckbox.setEnabled(false);
				}
				else {
					packageCheckbox.setEnabled(true);
				}
			}
		});

		// Add the build button.
		Panel btnPanel = new Panel(new FlowLayout(FlowLayout.RIGHT));
		btnPanel.add(doButton);
		btnPanel.add(new Spacer());

		rightPanel.add(btnPanel, BorderLayout.SOUTH);

		// Add the right panel to the primary window.
		add(rightPanel, BorderLayout.EAST);

		// Set up the MacOS file type and creator for generated files.
		MRJFileUtils.setDefaultFileType(javadocType);
		MRJFileUtils.setDefaultFileCreator(javadocCreator);

		// Register as a dropped-file handler.
		MRJApplicationUtils.registerOpenDocumentHandler(this);

		// Disable the "Build" button until there is at least one source
		// file chosen.
		sourceList.enableOnItemPresence(doButton);

		// Pack the window, center it, and add the system classpath.
		setResizable(true);
		pack();
		center();
		// Unlike Javac, the classpath is added before the window is shown.
		addClasspathToList(classpathList);

		// Show the window!
		setVisible(true);
	}

	/**
	 * Main program.
	 */
	public static void main(String[] args) {
		// Create an instance of this program.
		new Javadoc();
	}

	// Constants.
	private static final String kToolName = "Javadoc";
	private static final String kDescription =
			"Javadoc generates documentation for source code files.";

	private static final MRJOSType javadocType = MRJOSType.kTypeTEXT;
	private static final MRJOSType javadocCreator = new MRJOSType("udog");
}
