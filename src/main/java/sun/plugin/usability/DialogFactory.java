/*
 * Builds and shows the plug-in's Swing dialogs: about, confirm, input, message, exception and
 * generic option dialogs. Each public method sets up a fresh JOptionPane and turns the caller's
 * message into components through extractMessage. Strings become wrapped text areas, exceptions
 * become scrolling stack traces, and arrays are converted element by element. It then passes the
 * pane to showDialog, which builds a JDialog inside a privileged block on the AWT event thread.
 * Modal dialogs block the caller until they close, so results read back from the pane afterwards
 * reflect the user's choice. Every method is static synchronized, so only one thread at a time can
 * be inside any of them.
 */
package sun.plugin.usability;

import java.awt.Font;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.security.PrivilegedExceptionAction;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import sun.plugin.resources.ResourceHandler;

// Class encapsulates all dialogs used by the plug-in
public class DialogFactory {

    private static ImageIcon icon = null;

    /**
     * These titles are looked up once, when the class is initialized. They are used by the
     * one-argument methods and whenever a caller passes a null title.
     */
    private static String confirmDialogTitle = 
	ResourceHandler.getMessage("usability.confirmDialogTitle");
     
    private static String inputDialogTitle = 
	ResourceHandler.getMessage("usability.inputDialogTitle");
    
    private static String messageDialogTitle = 
	ResourceHandler.getMessage("usability.messageDialogTitle");
    
    private static String exceptionDialogTitle = 
	ResourceHandler.getMessage("usability.exceptionDialogTitle");
   
    private static String optionDialogTitle = 
	ResourceHandler.getMessage("usability.optionDialogTitle");
    
    private static String aboutDialogTitle = 
	ResourceHandler.getMessage("usability.aboutDialogTitle");

    public synchronized static void showAboutPluginDialog() {
    	    // Reading system properties can be checked by a security manager, so the properties
    	    // are read inside a privileged block.
    	    AccessController.doPrivileged(new PrivilegedAction() {
		public Object run() {
		    // Builds three lines: runtime name and version, the VM version with its label, then
		    // the product name and plug-in version.
		    StringBuffer sb = new StringBuffer();
		
		    // append runtime name, runtime version and VM version
		    sb.append(System.getProperty("java.runtime.name") + " " + System.getProperty("java.version")); 
		    sb.append("\n"); 
		    sb.append(ResourceHandler.getMessage("default_vm_version") + System.getProperty("java.vm.version"));
		    sb.append("\n"); 
	    
		    sb.append(ResourceHandler.getMessage("product_name"));//append product name
		    sb.append(" ");
		    sb.append(System.getProperty("javaplugin.version"));    // append product version number
		    JOptionPane pane = new JOptionPane();
	    
		    pane.setIcon(icon);
		    pane.setOptionType(JOptionPane.DEFAULT_OPTION);
		    pane.setWantsInput(false);
		    // The StringBuffer does not go through extractMessage, so the pane shows its toString
		    // text as is.
		    pane.setMessage(sb); // add message
	    
		    // Non-modal, so this method returns without waiting for the user.
		    showDialog(pane, aboutDialogTitle, false);
		    return null;
		}
	    });
    }
     
    public synchronized static int showConfirmDialog(Object message) {
	return showConfirmDialog(message, confirmDialogTitle); 
    }

    public synchronized static String showInputDialog(Object message) {
	return showInputDialog(message, inputDialogTitle);
    }

    public synchronized static void showMessageDialog(Object message) {
	showMessageDialog(message, messageDialogTitle);
    }

    public synchronized static void showExceptionDialog(Object message) {
        showExceptionDialog(message, exceptionDialogTitle);
    }

    /**
     * The "no" label is the initial selection, so pressing Enter right away answers no. A closed
     * window returns JOptionPane.CLOSED_OPTION, which matches no button.
     */
    public synchronized static int showConfirmDialog(Object message, String title) {
	String message_yes = ResourceHandler.getMessage("usability.confirm.yes");
	String message_no = ResourceHandler.getMessage("usability.confirm.no");
	// The button order fixes the result: 0 means yes and 1 means no.
	Object[] buttons = {message_yes, message_no};

	if (title == null)
	    title = confirmDialogTitle;

	return showOptionDialog(message, title, buttons, message_no);
    }

    /**
     * Returns the index of the button whose label equals the pane value. If the dialog is closed
     * without a choice the value is null and the result stays JOptionPane.CLOSED_OPTION, which
     * matches no button.
     */
    public synchronized static int showOptionDialog(Object message, String title, 
	       Object[] buttons, Object initialValue) {

	int result = JOptionPane.CLOSED_OPTION;
	JOptionPane pane = new JOptionPane();
	
	pane.setFont(new Font("SansSerif", Font.PLAIN, 12));
	pane.setIcon(icon);
	// The returned index refers to positions in this same array, which must not be null because
	// its length is read below.
	pane.setOptions(buttons);
	pane.setInitialValue(initialValue); 
	pane.setWantsInput(false);
	pane.setMessage(extractMessage(pane, message));

	if (title == null)
	    title = optionDialogTitle; 
    
	// This is always modal, so getValue below runs only after the dialog has closed.
	showDialog(pane, title);
    
	Object opt = pane.getValue();
    
	if (opt != null) { // could be null if dialog was closed
	    for (int i = 0; i < buttons.length; i++) {
		// Matching uses equals, and the first match wins. For example, with buttons {yes, no},
		// clicking no gives opt equal to the no label, so the result is 1. Duplicate labels always
		// map to the lower index.
		if (buttons[i].equals(opt)) {
		    result = i;
		    break;
		}
	    }
	}

	Trace.println("User selected: " + result, 2);
    
	return result;
    }

    /**
     * Returns null when the user cancels or closes the dialog, because the pane then keeps
     * JOptionPane.UNINITIALIZED_VALUE as its input value.
     */
    public synchronized static String showInputDialog(Object message, String title) {
	
	String result = null; 
	JOptionPane pane = new JOptionPane();
    
	pane.setIcon(icon);
	// OK_CANCEL_OPTION gives the user OK and Cancel buttons next to the text field.
	pane.setOptionType(JOptionPane.OK_CANCEL_OPTION);
	pane.setWantsInput(true);
	pane.setMessage(extractMessage(pane, message));
    
	if (title == null)
	    title =  inputDialogTitle;
    
	showDialog(pane, title);
    
	Object opt = pane.getInputValue();
    
	// JOptionPane defines UNINITIALIZED_VALUE as a String, so the instanceof test alone would let
	// it through. The identity test is what excludes it.
	if (opt instanceof String && opt != JOptionPane.UNINITIALIZED_VALUE) {
	    result = opt.toString();
	}
	
	Trace.println("User typed: " + result, 2);
    
	return result;
    }

    public synchronized static void showMessageDialog(Object message, String title, boolean fModal) {
	JOptionPane pane = new JOptionPane();
    
	pane.setIcon(icon);
	pane.setOptionType(JOptionPane.DEFAULT_OPTION);
	pane.setWantsInput(false);
	pane.setMessage(extractMessage(pane, message)); //  can be Object[]
    
	if (title == null)
	    title = messageDialogTitle;
    
	// With fModal false the call returns as soon as the dialog is queued, so nothing can be read
	// back from the pane.
	showDialog(pane, title, fModal);
    }

    public synchronized static void showMessageDialog(Object message, String title) {
	showMessageDialog(message, title, true);
    }

    public synchronized static void showExceptionDialog(Object message, String title) {
	JOptionPane pane = new JOptionPane();
    
	pane.setIcon(icon);
	pane.setOptionType(JOptionPane.DEFAULT_OPTION);
	pane.setWantsInput(false);
	pane.setMessage(extractMessage(pane, message)); //  can be Object[]

	if (title == null)
	    title = exceptionDialogTitle;
	
	showDialog(pane, title);
    }

    private synchronized static void showDialog(final JOptionPane pane, String title) {
	showDialog(pane, title, true);
    } 

    private synchronized static void showDialog(final JOptionPane pane, 
				    final String title,
				    final boolean fModal) {
	try {    
	    // show AWT dialog under doPrivileged block
	    AccessController.doPrivileged(new PrivilegedExceptionAction() {
		public Object run() throws InterruptedException,
			      InvocationTargetException 
		{
		    // Clears the pane value before showing, so a null value afterwards means no option was
		    // picked.
		    pane.setValue(null);
		    Runnable showDialog = new Runnable() {
			public void run() {
			    // The dialog has no parent component. It is built inside the Runnable so that
			    // creation happens on whichever thread runs it, which is the event thread in both
			    // branches below.
			    final JDialog dialog = pane.createDialog(null, title);
			    dialog.setResizable(false);
			    dialog.setModal(fModal);
			    // On close the listener removes itself and disposes the dialog, so each dialog's
			    // window resources are released and the listener holds no reference to it.
			    dialog.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent we) {
				    dialog.removeWindowListener(this);
				    dialog.dispose();
				}
				});
			    
			    dialog.show();
			    dialog.toFront();
			}
		    };
		    
		    // show the dialog in AWT thread
		    if (!SwingUtilities.isEventDispatchThread()) { // make sure we do not invoke from AWT thread
			// When the caller is off the event thread and the dialog is modal, invokeAndWait
			// blocks until run returns. A modal show returns only when the dialog is hidden, so
			// the caller waits for the user.
			if (fModal) {
			    SwingUtilities.invokeAndWait(showDialog); // blocks the caller until the dialog is closed
			} else {
			    SwingUtilities.invokeLater(showDialog);
			}
		    } else {
			// When the caller is already on the event thread, it runs directly, because
			// invokeAndWait throws if called from that thread.
			showDialog.run();
		    } 
		    
		    return null;
		}
	    });
	} catch (Exception e) {
	    // Failures, such as the InterruptedException or InvocationTargetException that
	    // doPrivileged wraps, are printed and not rethrown. Callers then read the pane as though
	    // it had been closed, which gives CLOSED_OPTION or null.
	    e.printStackTrace();
	}
    }  

    private synchronized static Object extractMessage(JOptionPane pane, Throwable message) {
        return formatExceptionMessage(pane, message);
    }

    private synchronized static Object extractMessage(JOptionPane pane, String message)  {
        return formatStringMessage(pane, message);
    }

    /**
     * A null array gives null. Each element goes back through the Object overload, so nested
     * arrays are converted at every depth.
     */
    private synchronized static Object extractMessage(JOptionPane pane, Object[] message) {
	Object extractedMessage[] = null;

	if (message != null) {
	    extractedMessage = new Object[ message.length ];
	    for (int i=0; i < message.length; i++) {
		extractedMessage[i] = extractMessage(pane, message[i]);
	    }
	    return extractedMessage;
	}

	return extractedMessage;
    }

    /**
     * Dispatches on the runtime type. The Exception cast resolves to the Throwable overload, while
     * other Throwables such as Error, and null, fall to the last branch and are returned
     * unchanged.
     */
    private synchronized static Object extractMessage(JOptionPane pane, Object message) {
	if (message instanceof Object[]) {
	    return extractMessage(pane, (Object[])message);
	} else if (message instanceof String) {
	   return extractMessage(pane, (String)message);
	} else if (message instanceof Exception) {
	   return extractMessage(pane, (Exception)message);
	} else
	    return message;
    }

    private synchronized static Object formatStringMessage(JOptionPane pane, String message) {
	// Forty columns with word wrapping keep long text inside a fixed width. The pane's background
	// color makes the read-only area look like plain dialog text.
	JTextArea textarea = new JTextArea(message + "");
	textarea.setFont(new Font("Dialog", Font.PLAIN, 12));
	textarea.setColumns(40);
	textarea.setAutoscrolls(true);
	textarea.setEditable(false);
	textarea.setLineWrap(true);
	textarea.setWrapStyleWord(true);
	textarea.setBackground(pane.getBackground());
	return textarea;
    }
    
    private synchronized static Object formatExceptionMessage(JOptionPane pane, Throwable message) {
        StringWriter sw = new StringWriter();
	// Captures the full stack trace, including causes, as text.
	message.printStackTrace(new PrintWriter(sw));
	
	JTextArea textarea = new JTextArea(sw.toString() + "");
	textarea.setColumns(40);
	textarea.setRows(10);
	textarea.setEditable(false);
	
	// Ten rows inside a scroll pane cap the height, so a deep trace scrolls instead of enlarging
	// the dialog.
	JScrollPane pane2 = new JScrollPane(textarea);
	textarea.setBackground(pane.getBackground());
	return pane2;
    }
}
