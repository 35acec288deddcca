/*
 * Base frame for an application wrapping a command-line tool: subclasses supply the tool name,
 * description, argument building and the call that runs the tool. The constructor sets a default
 * SDK version property, builds File and Edit menus, registers the about box, installs a handler
 * for an external event and adds a button. Both the button and that event go through executeTool,
 * which builds and prints the arguments, runs the tool under a wait cursor and reports failures on
 * standard output. Helpers assemble argument arrays from text areas and the class path, and Edit
 * items act on the focused text component through the system clipboard.
 */
package com.apple.mrj.sdk.apps;

import com.apple.mrj.MRJAboutHandler;
import com.apple.mrj.MRJApplicationUtils;
import com.apple.mrj.MRJOSType;
import com.apple.mrj.MRJOpenDocumentHandler;
import com.apple.mrj.macos.generated.AEEventHandlerClosureUPP;
import com.apple.mrj.macos.generated.AEEventHandlerInterface;
import com.apple.mrj.macos.generated.AppleEventFunctions;
import com.apple.mrj.sdk.dialogs.AboutBox;
import com.apple.mrj.sdk.ui.FileList;
import com.apple.mrj.sdk.ui.LabeledTextArea;
import com.apple.mrj.sdk.ui.MacButton;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.SystemColor;
import java.awt.TextComponent;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;

/*
	JDKTool
	This is a superclass class which defines containers
	for JDK Tools applications: the frame, its menus, the
	about box and the "do it" handling.
	
	Straightforward assumptions:
	The user will define the ui and then build command line
	generation/execution separately. 
*/

public abstract class JDKTool extends Frame implements MRJOpenDocumentHandler, MRJAboutHandler {

	/**
	 * Stored as the mrj.sdk.version property only when that property is not already set.
	 */
	private static final String SDK_VERSION= "2.2";
	
	/**
	 * Default layout measures, copied into the instance fields below so a subclass can change them
	 * per instance.
	 */
	protected static final int FRAME_LEFT= 50;
	protected static final int FRAME_TOP= 25;
	protected static final int FIELDS_TOP= 25;
	protected static final int FIELDS_LEFT= 25;
	protected static final int VERTICAL_SPACE= 5;
	protected static final int HORIZONTAL_SPACE= 15;
	protected static final int COMPONENT_HEIGHT= 20;

	protected static final int FIELD_WIDTH= 300;
	protected static final int BUTTON_WIDTH= 95;
	

	protected int frame_top= FRAME_TOP;	// left and top for the frame
	protected int frame_left= FRAME_LEFT;

	protected int fields_top= FIELDS_TOP;
	protected int fields_left= FIELDS_LEFT;

	protected int vertical_space= VERTICAL_SPACE;	// vertical space between components
	protected int horizontal_space= HORIZONTAL_SPACE;	// horizontal space between components
	protected int component_height= COMPONENT_HEIGHT;

	protected int field_width= FIELD_WIDTH;	// width for a field
	protected int button_width= BUTTON_WIDTH;	// width for a button

	protected MacButton doButton;
	protected AboutBox aboutBox;
	private DoItResponder theDoItResponder;
	
	/**
	 * getToolName and getToolDescription run here, before any subclass constructor body, so they
	 * must not depend on fields a subclass sets in its constructor.
	 */
	public JDKTool()	{
	
		// Check for SDK version indication
		String versString= System.getProperty("mrj.sdk.version");
		if (versString == null)	{
			System.getProperties().put("mrj.sdk.version", SDK_VERSION);
		}

		setBackground(SystemColor.control);
		
		// Initialize the resources for this application
		initializeMenus();
	
		aboutBox= new AboutBox(this, getToolName(), getToolDescription());

		MRJApplicationUtils.registerAboutHandler(this);

		// Creating the responder installs the event handler at once, before the frame is shown.
		theDoItResponder= this.new DoItResponder(this);
		
		doButton= new MacButton("Do " + getToolName(), true); 
		doButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				executeTool();
			}
		});
		
		setTitle(getToolName());
		
		// Closing the window exits the whole process, as the Quit item does.
		addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            { 
                 System.exit(0);
            }
        } );

		enableAppleEvents();
	}

	protected void enableAppleEvents()	{

		System.getProperties().put("com.apple.mrj.deferAppleEventHandling", "false");

	}
		
	/**
	 * Uses the current size, so call it after sizing: a 400x300 frame on a 1024x768 screen goes to
	 * (312, 234).
	 */
	protected void center() {
		Dimension wdim = getSize();
		Dimension sdim = Toolkit.getDefaultToolkit().getScreenSize();
		setLocation((sdim.width - wdim.width) / 2, (sdim.height - wdim.height) / 2);
	}

	/**
	 * Returns whether the tool succeeded; an Exception it throws is caught in executeTool and
	 * counted as failure.
	 */
	protected abstract boolean invokeCoreTool(String[]args) throws Exception;

	
	/*
		buildArgs converts the ui elements into a string
		array and returns the array.  the specific
		methods for particular ui controls are provided
		to facilitate that process.
	*/
	
	protected abstract String[] buildArgs();
	protected abstract String getToolName();
	protected abstract String getToolDescription();

	public void handleOpenFile(File file) {
	
		// Override in subclass when necessary.
	}
	
	public void handleDoItCommand()	{
	
		executeTool();
	}
	
	public void handleAbout() {
	
		aboutBox.setVisible(true);
	}
	
	/**
	 * Catches Error as well as Exception so a failing tool yields false instead of propagating;
	 * the finally block restores the cursor and prints Done in every case.
	 */
	protected boolean executeTool()	{
	
		boolean successfulProcess;
		// buildArgs and printCommand run before the try, so exceptions from them are not caught
		// here and the wait cursor is not yet set.
		String[] args = buildArgs();		

		printCommand(args);
		
		try	{
	
			this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));	
			successfulProcess= invokeCoreTool(args);
			
			}
		catch (Exception e)	{

			System.out.println(getToolName()+" failed with an Exception.");
			e.printStackTrace();
			successfulProcess= false;
			}
		catch (Error err)	{

			System.out.println(getToolName()+" failed with an Error.");
			err.printStackTrace();
			successfulProcess= false;
			}
		finally	{
			this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			System.out.println("Done");
			System.out.println("");
			}

		return successfulProcess;
		}
	
  /**
   * Rebuilds the text without the selection, puts the caret at the selection start and places the
   * removed text on the clipboard: "abcdef" with "cd" selected becomes "abef" with the caret at 2.
   */
  public void doCut()	{
	
	Component focusOwner= getFocusOwner();
	
	if (focusOwner instanceof TextComponent)	{
	
		TextComponent tc= (TextComponent)focusOwner;
		String cutstr= tc.getSelectedText();
		String oldstr= tc.getText();
		int cursorPos= tc.getSelectionStart();
		String newstr= oldstr.substring( 0, tc.getSelectionStart()) + oldstr.substring( tc.getSelectionEnd(), oldstr.length());
		tc.setText(newstr);
		tc.setCaretPosition(cursorPos);

		getToolkit().getSystemClipboard().setContents(new StringSelection(cutstr), null);
		}
	}

  public void doCopy() {

	Component focusOwner= getFocusOwner();
	
	if (focusOwner instanceof TextComponent)	{

		TextComponent tc= ((TextComponent)focusOwner);
		String newstr = new String(tc.getSelectedText());
		
		getToolkit().getSystemClipboard().setContents(new StringSelection(newstr), null);
		}
	}
	
  /**
   * Replaces the selection only when the focused text component is editable and the clipboard
   * offers a string; read failures go to standard error.
   */
  public void doPaste() {

	Component focusOwner= getFocusOwner();
	
	if (focusOwner instanceof TextComponent)	{

		String newstr;
		Transferable clipboardContents= getToolkit().getSystemClipboard().getContents(null);
		
		if (	(clipboardContents != null) &&
				(clipboardContents.isDataFlavorSupported(DataFlavor.stringFlavor)) )	{
	
			try	{
		
				newstr = new String((String)clipboardContents.getTransferData(DataFlavor.stringFlavor));
		
				TextComponent tc = (TextComponent)focusOwner;
				
				if (tc.isEditable())	{

					// The caret lands just after the inserted text: pasting "xy" over a selection
					// starting at 3 puts it at 5.
					int po= (tc.getSelectionStart() + newstr.length());
					String oldstr= new String(tc.getText());
					newstr= oldstr.substring(0, tc.getSelectionStart()) + newstr + oldstr.substring(tc.getSelectionEnd(), oldstr.length());
					tc.setText(newstr);
					tc.setCaretPosition(po);
					}
				}
	
			catch(UnsupportedFlavorException ufe)	{
	
				System.err.println("Exception in doPaste:  " + ufe); 
				}
			catch(IOException ioe)	{

				System.err.println("Exception in doPaste:  " + ioe); 
				}
	
			}
		}
	}
  
  public void doSelectAll() {
	
	Component focusOwner= getFocusOwner();
	
	if (focusOwner instanceof TextComponent)	{
		((TextComponent)focusOwner).selectAll();
		}
	}

	/**
	 * Items use shortcuts Q, X, C, V and A, each routed to the matching do method or to process
	 * exit.
	 */
	protected void initializeMenus() {
			
		/*
			Build the MenuBar
		*/
				
		MenuBar mb= new MenuBar();
	
		/*
			Build the File Menu
		*/
		
		Menu m= new Menu("File");
		
		MenuItem mi= new MenuItem("Quit", new MenuShortcut('Q'));			
			mi.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent ae)
				{
					System.exit(0);
				}
			});
			m.add(mi);
			
			mb.add(m);
	
		/*
			Build the Edit menu
		*/
	
		m= new Menu("Edit");
	
			mi= new MenuItem("Cut", new MenuShortcut('X'));			
			mi.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent ae)
				{
					doCut();
				}
			});
			m.add(mi);
			
			mi= new MenuItem("Copy", new MenuShortcut('C'));			
			mi.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent ae)
				{
					doCopy();
				}
			});
			m.add(mi);
			
			mi= new MenuItem("Paste", new MenuShortcut('V'));			
			mi.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent ae)
				{
					doPaste();
				}
			});
			m.add(mi);
			
			m.addSeparator();
			
			mi= new MenuItem("Select All", new MenuShortcut('A'));			
			mi.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent ae)
				{
					doSelectAll();
				}
			});
			m.add(mi);
			
			mb.add(m);
	
		/*
			Add the menubar to the frame.
		*/
		
		setMenuBar(mb);
	}
	
	/**
	 * Returns a new array with data appended; callers must keep the return value, and argList must
	 * be non-null, for example new String[0].
	 */
	protected String[] addArg(String data, String[] argList)	{
	
		String[] inArgs= growArray(argList);

		inArgs[inArgs.length-1]= data;
	
		return inArgs;
		}
	
	/**
	 * The copy is one element longer, leaving the last slot null for the caller to fill.
	 */
	protected String[] growArray(String[] inArgs)	{
	
		String[] outArgs= new String[inArgs.length+1]; // one more element for the new tag.

		for (short i = 0; i < inArgs.length; i++)
			outArgs[i]= inArgs[i];

		return outArgs;
		}
		
	/**
	 * Appends each non-empty line of the trimmed text as one argument: "a\n\nb" adds a then b.
	 * Empty text adds nothing, but whitespace-only text trims to "" and adds one empty argument.
	 */
	protected String[] addArgList(LabeledTextArea listArea, String[] arg)	{

		//  Don't accept empty lists..
		if (!listArea.getText().equals(""))	{
	
			String theList= listArea.getText().trim();
			
			while (theList.indexOf("\n") >= 0)	{
	
				// skip empty lines
				if (theList.indexOf("\n") != 0)
					arg= addArg(theList.substring(0, theList.indexOf("\n")), arg);
				
				theList= theList.substring((theList.indexOf("\n") +1), theList.length());
				}
	
			arg= addArg(theList, arg);
			}
			
		return arg;
		}
		
	/**
	 * Splits java.class.path on the platform separator and adds each entry under its canonical
	 * path; entries that cannot be resolved are skipped silently, and the final entry is handled
	 * after the loop.
	 */
	protected void addClasspathToList(FileList classpathList)	{

		String classPath= System.getProperty("java.class.path");
		
		int nextStart= 0;
		int nextSeparator;
		
		// Add each item of the classpath separately.
		
		while ((nextSeparator= classPath.indexOf(File.pathSeparatorChar, nextStart)) != -1)	{
		
			String nextItem= classPath.substring(nextStart, nextSeparator);

			File f= new File(nextItem);
			try	{
				classpathList.addItem(f.getCanonicalPath(), f);
				} 
			catch(IOException ioe)	{}
			
			nextStart= nextSeparator + 1;
			}

		String lastItem= classPath.substring(nextStart, classPath.length());

		File f= new File(lastItem);
		try	{
			classpathList.addItem(f.getCanonicalPath(), f);
			} 
		catch(IOException ioe)	{}
		}
		
	/**
	 * Gives the class path one entry per line, the form addArgList splits back into arguments; an
	 * unset property gives an empty string.
	 */
	protected String getDefaultClasspath()	{

		String cp= System.getProperty("java.class.path", "");
		cp= cp.replace(File.pathSeparatorChar, '\n');

		return cp;
		}
		
	/**
	 * Replaces one %20 per pass until none remain: "My%20Disk%20Folder" becomes "My Disk Folder".
	 */
	protected String convertSpaces(String path)	{

		while (path.indexOf("%20") >= 0)	{

			path= 	path.substring(0, path.indexOf("%20")) + 
				" " + 
				path.substring(path.indexOf("%20") + 3, path.length());
				}
		
		return path;
		}
		
	/**
	 * An inactive component is hidden as well as disabled.
	 */
	protected void setActive(Component c, boolean active)	{
	
		c.setEnabled(active);
		c.setVisible(active);
		}
		
	/**
	 * Prints the tool name then each argument followed by a space, such as "Executing:  Tool -g
	 * A.java ".
	 */
	protected void printCommand(String[] arg)	{

		System.out.print("Executing:  " + getToolName() + " ");

		for (short i = 0; i < arg.length; i++)
			System.out.print(arg[i] + " ");

		System.out.println();
		}

	public class DoItResponder implements AEEventHandlerInterface	{
	

		private AEEventHandlerClosureUPP handler;

		public DoItResponder(JDKTool jdkTool)	{
		
			// The four-character codes become the int event class and event ID passed to
			// AEInstallEventHandler.
			int appClass= (new MRJOSType("javt")).toInt();
			int appEventID= (new MRJOSType("doit")).toInt();
			
			handler= new AEEventHandlerClosureUPP(this);
			
			AppleEventFunctions.AEInstallEventHandler(appClass, appEventID, handler, 0, false);
			}

		/**
		 * Ignores its arguments and returns 0 after running the tool, so executeTool's result is
		 * not passed back to the sender.
		 */
		public short AEEventHandler(int theAppleEvent, int reply, int handlerRefcon)	{
			
			handleDoItCommand();
			return (short)0;
			}
		}
	}
