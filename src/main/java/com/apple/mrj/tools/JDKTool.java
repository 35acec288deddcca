package com.apple.mrj.tools;

import com.apple.mrj.MRJAboutHandler;
import com.apple.mrj.MRJApplicationUtils;
import com.apple.mrj.MRJOSType;
import com.apple.mrj.MRJOpenDocumentHandler;
import com.apple.mrj.macos.generated.AEEventHandlerClosureUPP;
import com.apple.mrj.macos.generated.AEEventHandlerInterface;
import com.apple.mrj.macos.generated.AppleEventFunctions;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.TextComponent;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;

/**
 * Base frame for a tool front end. Subclasses supply the arguments and the call that runs the
 * tool. The Do button, Enter key, "doit" Apple Event and menus all run through executeTool.
 */
public abstract class JDKTool extends Frame 
		implements ActionListener, KeyListener, MRJOpenDocumentHandler, MRJAboutHandler {
	
	// References to Menu and MenuItems
	protected MenuBar	menuBar;
	protected Menu 		fileMenu;
	protected MenuItem 	quitItem;
	protected Menu		editMenu;
	protected MenuItem	cutItem;
	protected MenuItem	copyItem;
	protected MenuItem	pasteItem;
	protected MenuItem	selectAllItem;


	// Static control placement constants. 
	// All controls are positioned relative to their container,
	// not the frame in which they reside.
	protected static final int FRAME_LEFT = 50;
	protected static final int FRAME_TOP = 25;
	
	protected static final int FIELDS_TOP = 25;
	protected static final int FIELDS_LEFT = 25;
	
	protected static final int VERTICAL_SPACE = 5;
	protected static final int HORIZONTAL_SPACE = 15;
	
	protected static final int COMPONENT_HEIGHT = 20;
	protected static final int FIELD_WIDTH = 300;
	protected static final int BUTTON_WIDTH = 95;
	
	// Protected versions of the static constants
	// These can be changed in subclasses
	protected int frame_top = FRAME_TOP;
	protected int frame_left = FRAME_LEFT;
	protected int fields_top = FIELDS_TOP;
	protected int fields_left = FIELDS_LEFT;
	protected int vertical_space = VERTICAL_SPACE;
	protected int horizontal_space = HORIZONTAL_SPACE;
	protected int component_height = COMPONENT_HEIGHT;
	protected int field_width = FIELD_WIDTH;
	protected int button_width = BUTTON_WIDTH;
	
	// References to all the Panels that occupy the JDKTool Frame
	protected DefaultButton doButton;
	protected AboutBox aboutBox;

	// Apple Event class and ID for do it events
	private static final String kAEDoItClass = "javt";
	private static final String kAEDoItEventID = "doit";

	// Responder that keeps the installed doit event handler
	private DoItResponder theDoItResponder;
	
	
	/**
	 * The abstract getToolName and getToolDescription are called here, before subclass field
	 * initialisers run, so overrides must not depend on subclass fields.
	 */
	public JDKTool () {

		super ();
		setLayout (null);

		// The menus must exist before actionPerformed can compare against their action commands.
		initializeMenus ();    // Add the menu bar to the frame
		aboutBox = new AboutBox (getToolName(), getToolDescription());
		MRJApplicationUtils.registerAboutHandler (this); // Add support for in-application About menu

		// Initialize the theDoItResponder to process doIt events.
		theDoItResponder = new DoItResponder (this);

		// Create the Do It button and put it in place
		doButton = new DefaultButton ("Do " + getToolName());
		doButton.addActionListener (this);
		doButton.addKeyListener (this);
		add (doButton);

		// Make the top level frame non-resizeable and label it
		setResizable(false);
		setTitle (getToolName());

		// Add support to close a window
		addWindowListener (
			new WindowAdapter() {
				public void windowClosing (WindowEvent e) {
					// Closing the window exits with status 0, while Quit exits with 1.
					System.exit (0);
					}
				} 
			);
		
		// Add listener for keystrokes
		addKeyListener (this);
		
		// Enable Apple Events
		enableAppleEvents();
		}

	// Turn off deferred Apple Event handling
	protected void enableAppleEvents () {
		// Runs last in the constructor, after the doit handler has been installed.
		System.getProperties().put("com.apple.mrj.deferAppleEventHandling", "false");
		}

	/* ****************************** */
	// Methods subclasses must override
	/* ****************************** */
	
	// Run the Java tool with the given command line arguments.
	protected abstract void invokeCoreTool (String[] args) throws Exception;
	
	// Builds the String array of command line arguments
	// to be passed to invokeCoreTool ().
	protected abstract String[] buildArgs ();
	
	// Returns a String representing the name of this tool.
	// 
	protected abstract String getToolName ();
	
	// Returns a phrase describing this tool in a user-friendly way for
	// use in the AboutBox.
	protected abstract String getToolDescription ();
	
	
	
	/*********************************************/
	// Implement MRJOpenDocumentHandler interface
	/*********************************************/

	// This method is a stub which the subclass overrides to respond to open
	// document events.
	public void handleOpenFile (File f) {}


	/*********************************************/
	// Implement doItHandler
	/*********************************************/

	// This method is called (through a callback routine) when a "doit" Apple
	// Event is received.
	public void handleDoItCommand() {
		executeTool ();
		}

	
	/****************************************************/
	// Implement MRJAboutHandler interface
	/****************************************************/
	public void handleAbout() {
		aboutBox.setVisible (true);
		}
	
	
	/*************************************/
	// Implement key listener
	/*************************************/

	public void keyPressed (KeyEvent e) {}

	public void keyTyped (KeyEvent e) {}
	
	// React to a number of key events, currently only the ENTER
	// key is significant.
	public void keyReleased (KeyEvent e) {
		if(e.getKeyCode() == KeyEvent.VK_ENTER){
			executeTool();
			}
		}
	
	
	/*****************************************/
	// Implement methods from ActionListener
	// ****************************************/

	/**
	 * This method runs the Tool with the command line arguments
	 * built from the current settings.
	 */
	protected void executeTool () {

		// The arguments are printed before the tool runs, so the command line is visible even when
		// the tool fails.
		String args[] = buildArgs();
		
		// Print the tool name and arguments on one line.
		printCommand (args);
		
		try {
			invokeCoreTool (args);
			}
		catch (Exception exc) {
			System.out.println (getToolName () + " failed with an Exception.");
			exc.printStackTrace();
			}
		catch (Error err) {
			System.out.println (getToolName () + " failed with an Error.");
			err.printStackTrace();
			}
		finally {
			System.out.println ("Done");
			System.out.println ("");
			}
		}
	
	/**
	 * The Do button is matched by its label and the menu items by their action commands, which by
	 * default are their labels. The first match wins.
	 */
	public void actionPerformed (ActionEvent e) {
		// React to the command button by running the tool,
		// and to the menu items with their edit actions.
		if (e.getActionCommand ().equals (doButton.getLabel())) {
			executeTool ();
			}
		else if (e.getActionCommand ().equals (quitItem.getActionCommand ())) {
			System.exit (1);
			}
		else if (e.getActionCommand ().equals (cutItem.getActionCommand ())) {
			doCut ();
			}
		else if (e.getActionCommand ().equals (copyItem.getActionCommand ())) {
			doCopy ();
			}
		else if (e.getActionCommand ().equals (pasteItem.getActionCommand ())) {
			doPaste ();
			}
		else if (e.getActionCommand ().equals (selectAllItem.getActionCommand ())) {
			doSelectAll ();
			}
		}

	public void doCut () {
		// Only TextFields and TextAreas are handled: the focus component's class
		// name is checked, the selection is removed from its text and
		// the removed text is placed on the Clipboard.
		Component c = getFocusOwner();
		// The class names are compared exactly, so subclasses of TextArea or TextField are not
		// handled.
		String s = new String (c.getClass().getName());
		if (s.equals("java.awt.TextArea") || s.equals("java.awt.TextField")) {
			TextComponent tc = (TextComponent) c;
			String selectedText = new String (tc.getSelectedText ());
			String all = new String (tc.getText ());
			// The caret goes back to where the removed selection started.
			int caretLoc = tc.getSelectionStart();
			tc.setText (all.substring(0, tc.getSelectionStart()) + all.substring(tc.getSelectionEnd(), all.length()));
			tc.setCaretPosition (caretLoc);
			
			// Place the Selection in the Clipboard
			getToolkit().getSystemClipboard().setContents (new StringSelection (selectedText), null);
			}
		}
	
	public void doCopy () {
		// See doCut for a discussion of how we know what's selected in a TextComponent
		Component c = getFocusOwner();
		String s = new String (c.getClass().getName());
		if (s.equals("java.awt.TextArea") || s.equals("java.awt.TextField")) {
			TextComponent tc = (TextComponent) c;
			String selectedText = new String (tc.getSelectedText ());
			
			// Place the Selection in the Clipboard
			getToolkit().getSystemClipboard().setContents (new StringSelection (selectedText), null);
			}
		}
	
	public void doPaste () {
		// Copy information from the Clipboard to the TextComponent that has focus
		// See doCut for a discussion of how we know what's selected in a TextComponent

		// First see if the Clipboard has text that we can read
		Component c = getFocusOwner();
		String s = new String (c.getClass().getName());
		if (s.equals("java.awt.TextArea") || s.equals("java.awt.TextField")) {
			
			// Null is passed as the requestor. Nothing is pasted unless the clipboard offers plain
			// text.
			Transferable trans = getToolkit().getSystemClipboard().getContents ((Object) null);
			if (trans != null && trans.isDataFlavorSupported (DataFlavor.stringFlavor)) {
				try {
					// Get the contents of the Clipboard
					String fromClipboard = new String ((String) trans.getTransferData(DataFlavor.stringFlavor));
					
					TextComponent tc = (TextComponent) c;

					// If we can write to the TextComponent
					if (tc.isEditable ()) {
						// Get all the text in the TextComponent
						String all = tc.getText ();
						// Find the position of the text cursor
						int caretLoc = tc.getSelectionStart() + fromClipboard.length ();
						
						// If there is a selection in the TextComponent, it is replaced with the
						// contents of the Clipboard
						tc.setText (all.substring(0, tc.getSelectionStart()) + 
							fromClipboard + all.substring(tc.getSelectionEnd(), all.length()));
						
						// Maintain the position of the text cursor
						tc.setCaretPosition (caretLoc);
						}
					}
				catch (UnsupportedFlavorException ufe) {
					System.err.println ("Exception in doPaste:  " + ufe);
					}
				catch (IOException ioe) {
					System.err.println ("Exception in doPaste:  " + ioe);
					}
				catch (Exception e) {
					System.err.println ("Exception in doPaste:  " + e);
					}
				}
			}
		}
	
	public void doSelectAll () {
		// See doCut for a discussion of how we know what's selected in a TextComponent
		Component c = getFocusOwner();
		String s = new String (c.getClass().getName());
		if (s.equals("java.awt.TextArea") || s.equals("java.awt.TextField")) {
			((TextComponent) c).selectAll();
			}
		}

	
	// Build the File and Edit menus with their keyboard shortcuts
	protected void initializeMenus () {
		menuBar = new MenuBar();

		fileMenu = new Menu ("File");
		quitItem = new MenuItem ("Quit", new MenuShortcut ('Q'));
		quitItem.setEnabled(true);
		quitItem.addActionListener (this);
		fileMenu.add (quitItem);
		menuBar.add (fileMenu);

		editMenu = new Menu ("Edit");

		cutItem = new MenuItem ("Cut", new MenuShortcut ('X'));
		cutItem.setEnabled (true);
		cutItem.addActionListener (this);
		editMenu.add (cutItem);

		copyItem = new MenuItem ("Copy", new MenuShortcut ('C'));
		copyItem.setEnabled (true);
		copyItem.addActionListener (this);
		editMenu.add (copyItem);
		
		pasteItem = new MenuItem ("Paste", new MenuShortcut ('V'));
		pasteItem.setEnabled (true);
		pasteItem.addActionListener (this);
		editMenu.add (pasteItem);

		editMenu.addSeparator ();

		selectAllItem = new MenuItem ("Select All", new MenuShortcut ('A'));
		selectAllItem.setEnabled (true);
		selectAllItem.addActionListener (this);
		editMenu.add (selectAllItem);
		
		menuBar.add (editMenu);

		// Add MenuBar to the Frame
		setMenuBar (menuBar);
		}
		
		
	// Generic routine to append an String to an array of Strings
	protected String[] addArg (String a, String[] destArray) {
		// Returns a new array one longer than destArray with a in the last slot. Callers must use
		// the returned array.
		String[] expandedArray = growArray (destArray);
		expandedArray[expandedArray.length - 1] = a;
		return expandedArray;
		}
	
	// This is an open-ended routine. It does not initialize
	// the last element in the new array.
	protected String[] growArray (String[] toArray) {
		// The new last element stays null until the caller fills it.
		String[] result = new String[toArray.length + 1];
		// Copy the string array to the result
		for (short i = 0; i < toArray.length; i++) 
			result[i] = toArray[i];
		return result;
		}
		
	// Returns a String array expanded with each non-empty line in 
	// the specified LabeledTextArea.  
	// If the LabeledTextArea is empty (no text in the Text Area) nothing is added.
	// This method is used to build command line like argument strings
	protected String[] addArgList (LabeledTextArea textArea, String[] toList) {
		// If there are some files
		if (!textArea.getText ().equals ("")) {
			// Trim leading and trailing empty space so the tokenizer never
			// generates empty items
			String source = textArea.getText ().trim ();
			// Tokenize the input using the carriage return
			while (source.indexOf ("\n") >= 0) {
				// Compile the file list for the compiler
				// without including empty items
				if (source.indexOf("\n") != 0)
					toList = addArg (source.substring (0, source.indexOf ("\n")), toList);
				// Drops the consumed item and its separator, so the loop ends once no "\n" is
				// left.
				source = source.substring (source.indexOf("\n") + 1, source.length ());
				}
			// Get the last item without a separator.
			toList = addArg (source, toList);
			}
		// Return the new list
		return toList;
		}
	
	// Returns the System Classpath separated by "\n" rather than File.pathSeparatorChar.
	protected String getDefaultClasspath () {
		// Uses an empty string when the property is unset. The result has one entry per line,
		// ready for a LabeledTextArea.
		return System.getProperty ("java.class.path", "").replace (File.pathSeparatorChar, '\n');
		}
		
	// Replaces each %20 in a path string with a space
	protected String convertSpaces (String in) {
		// Replace each occurrence of %20 with a space
		String src = new String (in);
		// Each pass replaces the first "%20", so "My%20Big%20Disk" becomes "My Big Disk".
		while (src.indexOf ("%20") >= 0) {
			src = src.substring (0, src.indexOf ("%20")) +
					" " + 
					src.substring (src.indexOf ("%20") + 3, src.length ());
			}
		return src;
		}
	
	// Enable/Disable a Button, Checkbox, TextField, etc.
	// and show or hide it accordingly.
	protected void setActive (Component c, boolean active) {
		c.setEnabled (active);
		c.setVisible (active);
		}
		
	// Return true iff the specified file is a directory, zip or jar file.
	protected boolean isClassFile (File f) {
		boolean result = false;
		if (f.isDirectory ()) 
			result = true;
		else if (f.getName ().endsWith (".zip"))
			result = true;
		else if (f.getName ().endsWith (".jar"))
			result = true;
		return result;
		}
		
	// Print the tool name and command arguments on a single line
	protected void printCommand (String[] arguments) {
		System.out.print ("Executing:  " + getToolName () + " ");
		for (short i = 0; i < arguments.length; i++) {
			System.out.print (arguments[i] + " ");
			}
		System.out.println ();
		}

	/**
	 * The handler is kept in a field so the UPP stays referenced for as long as the responder
	 * does.
	 */
	public class DoItResponder implements AEEventHandlerInterface {
		private AEEventHandlerClosureUPP handler;
				
		public DoItResponder (JDKTool jdkTool) {
			// Create the Universal Proc Ptr for this handler and install it
			// for doit events.
			int doItEventClass = new MRJOSType (kAEDoItClass).toInt();
			int doItEventID = new MRJOSType (kAEDoItEventID ).toInt();
			handler = new AEEventHandlerClosureUPP (this);
			AppleEventFunctions.AEInstallEventHandler(
				doItEventClass, 
				doItEventID, 
				handler, 
				0, 
				false);
			}
		
		// Implement the doIt EventHandler method.
		public short AEEventHandler (int theAppleEvent, int theReply, int refcon) {
			handleDoItCommand ();
			// Returns 0 whatever the tool did, because failures are reported by executeTool on the
			// console.
			return 0;
			}
		}

	} // end class JDKTool
