/*
 * A window that starts an RMI registry on a port typed into a labeled field, prefilled with the
 * standard registry port 1099. buildArgs turns the field into an argument list, and invokeCoreTool
 * parses the port, creates the registry, then locks the field and removes the run button. SetPort
 * and GetPort read and write the same field.
 */
package com.apple.mrj.tools;

import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;

/**
 * RMIRegistry.java
 * Application for the RMIRegistry tool
 */

public class RMIRegistry extends JDKTool {
	private Registry registry = null;
	LabeledTextField portText;
	static final int CHOICE_LEFT = 25;
	static final int CHOICE_TOP = 25;
	static final int CHOICE_WIDTH = 155;
	static final int FIELDS_LEFT = 45;
	static final int COMPONENT_HEIGHT = 20;
	static final int VERTICAL_SPACE = 5;
	static final int HORIZONTAL_SPACE = 15;
	static final int FIELDS_TOP = 50;
	static final int FIELDS_WIDTH = 95;
	/**
	 * Places the button below the port field at 50 + 41 + 20 + 5 = 116; the frame height adds the
	 * button, a top margin and spacing, 116 + 20 + 25 + 5 = 166.
	 */
	static final int BUTTON_TOP = FIELDS_TOP + LabeledTextField.getStaticHeight() + COMPONENT_HEIGHT + VERTICAL_SPACE;
	static final int BUTTON_WIDTH = 95;
	static final int FRAME_WIDTH = 185;
	static final int FRAME_HEIGHT = BUTTON_TOP + COMPONENT_HEIGHT + CHOICE_TOP + VERTICAL_SPACE; 
	static final int BUTTON_LEFT = FIELDS_LEFT;
	
	public RMIRegistry() {
		portText = new LabeledTextField();
		portText.setLabel("Set registry port");
		portText.setWidth(FIELDS_WIDTH);
		portText.setBounds(FIELDS_LEFT, FIELDS_TOP, portText.getWidth(),  LabeledTextField.getStaticHeight());
		portText.setText(Integer.toString(Registry.REGISTRY_PORT));
		add(portText);

		doButton.setBounds(BUTTON_LEFT, BUTTON_TOP, doButton.getWidth(), doButton.getHeight());
		setActive(portText, true);
		this.setBounds(FRAME_LEFT, FRAME_TOP, FRAME_WIDTH, FRAME_HEIGHT);
		this.setVisible(true);
		this.invalidate();
	}
	
    protected String[] buildArgs() {
	    String[] args = {};

	    // An empty field adds no argument, so invokeCoreTool falls back to the default port.
	    if (!portText.getText().equals("")) {
		    args = addArg(portText.getText(), args);
		}
		
		return args;
    }
	
	public void SetPort(int port) {
		portText.setText(Integer.toString(port));
		this.invalidate();
	}
	
	/**
	 * Falls back to the default port when the text is not an integer and rewrites the field with
	 * it, e.g. "abc" becomes "1099" and 1099 is returned.
	 */
	public int GetPort() {
		int port = Registry.REGISTRY_PORT;
		
		try {
			port = Integer.parseInt(portText.getText());
		}
		catch (NumberFormatException e) {
			portText.setText(Integer.toString(port));
			this.invalidate();
		}
		
		return port;
	}
	
	// JDKTool method overrides.
	
	// Methods that define the tool interface.
	protected String getToolName() {return new String("RMIRegistry");}
	protected String getToolDescription() {return new String("RMIRegistry is used to establish an RMI Registry Server.");}
	
	// This is where the tool application starts execution.
    protected void invokeCoreTool(String[] args) throws Exception {
        int port = Registry.REGISTRY_PORT;
        
        try {
        	// Only the first argument is read; a non-numeric value is reported and the default
        	// port is kept.
        	if (args.length >= 1) {
        		port = Integer.parseInt(args[0]);
        	}
        }
        catch (NumberFormatException e) {
        	System.out.println("'" + args[0] + "' is not a number. Using port:" + port);
        }
        
        // Create and export a registry
		LocateRegistry.createRegistry(port);
		
		registry = LocateRegistry.getRegistry();
		
		System.out.println("Repository Server is ready at port #" + port);
		
		portText.setText(Integer.toString(port));
		portText.setLabel("Registry on port");
		portText.setEditable(false);
		remove(doButton);
		this.invalidate();
	}
	
	public static void main(String[] args) {
		RMIRegistry RMIregistryFrame = new RMIRegistry();
	}

}
