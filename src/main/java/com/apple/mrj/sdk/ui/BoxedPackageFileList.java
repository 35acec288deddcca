/*
 * Adds a third button, Add package..., to the file box, and rebuilds the right-hand column as a
 * vertical stack of Add file, Add package and Remove. A package name typed into a TextDialog is
 * inserted into the same list as the files, at its sorted position and only if it is not already
 * present. The name is then selected and scrolled into view.
 */
package com.apple.mrj.sdk.ui;

import com.apple.mrj.sdk.dialogs.TextDialog;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class BoxedPackageFileList extends BoxedFileList {

	private MacButton packageButton;

	private String lastPackageAdded;

	public BoxedPackageFileList(Frame p, String name) {
		super(p, name);

		Container pane;
		Container panel = new Panel(new BorderLayout());

		pane = new Panel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		// NONE keeps each button at its preferred size; GridBagLayout centres the single column.
		c.fill = GridBagConstraints.NONE;
		c.gridx = 0;
		c.gridy = 0;
		// Adding the inherited buttons here moves them out of the superclass's panels, since an
		// AWT component has only one parent.
		addButton.setLabel("Add file...");
		pane.add(addButton, c);
		c.gridy = 1;
		packageButton = new MacButton("Add package...");
		pane.add(packageButton, c);
		c.gridy = 2;
		pane.add(removeButton, c);
		panel.add(pane, "Center");

		// BorderLayout now lays out this panel as the east component in place of the one built by
		// the superclass.
		add(panel, "East");
		
		packageButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				TextDialog dialog = new TextDialog(parent, "Add a package");
                
                if (lastPackageAdded != null) {
                	dialog.setText(lastPackageAdded);
                }
                dialog.setVisible(true);
                
                String packageName = dialog.getText();
                if (packageName == null) {
                	return;
                }
                
                // insert in sorted order, skipping duplicates
                String[] items = fileList.getItems();
                // Same scan as for classes: stopping at the first larger entry inserts before it,
                // an equal entry adds nothing, and running off the end appends, so i always
                // indexes the package's entry.
                int i = 0;
                for (i = 0; i < items.length; i++) {
                	int c = packageName.compareTo(items[i]);
                	if (c < 0) {
                		fileList.addItem(packageName, i);
                		break;
                	} else if (c == 0) {
                		break;
                	}
                }
                if (i == items.length) {
                	fileList.addItem(packageName);
                }
                
                // Prefilled into the next Add package dialog.
                lastPackageAdded = packageName;
                
                int selIndex = fileList.getSelectedIndex();
                if (selIndex != -1) {
		        	fileList.deselect(selIndex);
                }
                fileList.select(i);
                removeButton.setEnabled(true);

                fileList.makeVisible(i);
			}
		});
	}

}
