/*
 * Starts an RMI registry from a small window with a port field, which begins at the standard
 * registry port, and a Run button. buildArgs passes the field text through unchanged, and
 * invokeCoreTool parses it and creates a RegistryImpl on that port. After a successful start the
 * window contracts: the field becomes read-only and shows the port in use, the box is relabelled,
 * and the Run button is removed.
 */
package com.apple.mrj.sdk.apps;

import com.apple.mrj.sdk.ui.BoxPanel;
import com.apple.mrj.sdk.ui.LabeledTextField;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Panel;
import java.rmi.registry.Registry;

import sun.rmi.registry.RegistryImpl;

public class RMIRegistry extends JDKTool {

    /**
     * Stays null until invokeCoreTool creates the registry.
     */
    private Registry registry = null;

    private BoxPanel boxPanel;
    private LabeledTextField portField;
    private Panel buttonPanel;

    private static final String kToolName = "RMIRegistry";
    private static final String kDescription =
        "RMIRegistry is used to establish an RMI Registry Server.";

    // Creates an RMI registry server.
    //
    // This will entail:
    //  1> Having an optional port text field
    //  2> Invoking sun.rmi.registry.RegistryImpl(portnum)

    public RMIRegistry() {

        setLayout(new BorderLayout());

        boxPanel = new BoxPanel("Port", new BorderLayout());

        portField = new LabeledTextField("Port: ", 5, LabeledTextField.TEXT_LEFT);

        portField.setText(Integer.toString(Registry.REGISTRY_PORT));
        portField.setFont(doButton.getFont());

        boxPanel.add(portField);
        doButton.setLabel("Run");

        add(boxPanel, BorderLayout.CENTER);

        buttonPanel = new Panel(new FlowLayout());

        buttonPanel.add(doButton);

        add(buttonPanel, BorderLayout.SOUTH);

        setResizable(false);
        pack();
        center();
        setVisible(true);
    }
    protected String[] buildArgs() {
        String[] args = new String[0];

        // An empty field adds no argument, so invokeCoreTool falls back to Registry.REGISTRY_PORT
        // (1099).
        if (!portField.getText().equals(""))
            args = addArg(portField.getText(), args);

        return args;
    }
    public void setPort(int p) {
        portField.setText(Integer.toString(p));
    }
    public int getPort() {
        // Returns -1 when the text is not a number and also writes "-1" back into the field.
        int port = -1;

        try {
            port = Integer.parseInt(portField.getText());
        } catch (NumberFormatException nfe) {
            portField.setText(Integer.toString(port));
        }

        return port;
    }
    protected String getToolName() {
        return kToolName;
    }
    protected String getToolDescription() {
        return kDescription;
    }
    protected boolean invokeCoreTool(String[] args) throws Exception {
        int port = Registry.REGISTRY_PORT;

        try {
            // Only the first argument is read; any others are ignored.
            if (args.length >= 1)
                port = Integer.parseInt(args[0]);
        } catch (NumberFormatException e) {
            System.err.println("'" + args[0] + "' is not a number.  Choose a different port.");

            return false;
        }

        // Any exception from creating the registry propagates, and the window is left unchanged.
        registry = new RegistryImpl(port);

        System.out.println("Repository Server is ready at port #" + port);

        // Contract down

        boxPanel.setText("Registry");

        // Shows the port actually used, for example 1099 when the field was empty.
        portField.setText(Integer.toString(port));
        portField.setLabel("Registry on port: ");
        portField.setEditable(false);

        // Removing the button and packing again shrinks the window to the read-only port display.
        buttonPanel.remove(super.doButton);

        pack();
        center();

        return true;
    }

    public static void main(String[] args) {

        new RMIRegistry();
    }
};
