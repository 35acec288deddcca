/*
 * Shows a titled, multi-select list of class names, with Add... and Remove buttons stacked on the
 * right. Add asks for a name in a TextDialog, inserts it at its sorted position unless it is
 * already listed, then selects it and scrolls to it. The Remove button, Backspace or Delete drop
 * the selected entries. The Remove button is enabled by the list's item events and by a successful
 * add, and disabled after each removal.
 */
package com.apple.mrj.sdk.ui;

import com.apple.mrj.sdk.dialogs.TextDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

public class BoxedClassList extends BoxPanel {
	private Frame parent;
	
	SizedList classList;
	private MacButton addButton;
	MacButton removeButton;
	
	/**
	 * Prefilled into the next Add dialog so a similar name can be edited rather than retyped.
	 */
	private String lastClassAdded;

	public BoxedClassList(Frame p, String name) {
		super(name, new BorderLayout());
		parent = p;
		
		classList = new SizedList(4, true);
		classList.setBackground(Color.white);

		add(classList, "Center");
		
		// Two equal grid rows, with Add at the bottom of the upper one and Remove at the top of
		// the lower one, so the pair meets in the middle of the column.
		Container panel = new Panel(new GridLayout(2, 1));
		Panel addPan = new Panel(new BorderLayout());
			addButton = new MacButton("Add...");
		addPan.add(addButton, "South");

		Panel remPan = new Panel(new BorderLayout());
			removeButton = new MacButton("Remove");
			removeButton.setEnabled(false);
		remPan.add(removeButton, "North");
		
		panel.add(addPan);
		panel.add(remPan);

		add(panel, "East");

		classList.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent event) {
				removeButton.setEnabled((classList.getSelectedObjects().length > 0));
			}
		});

		removeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// Removes each selected entry by its name.
				String[] selection = (String[])classList.getSelectedObjects();
				
				for (int i = 0; i < selection.length; i++) {
					classList.remove(selection[i]);
				}
				
				removeButton.setEnabled(false);
			}
		});

		classList.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent event) {
				if (event.getKeyCode() == KeyEvent.VK_BACK_SPACE || event.getKeyCode() == KeyEvent.VK_DELETE) {
					int[] selectedIndexes = classList.getSelectedIndexes();
		
					// remove from the end so earlier indexes stay valid
					for (int i = selectedIndexes.length - 1; i >= 0; i--) {
						classList.remove(selectedIndexes[i]);
					}
		
					removeButton.setEnabled(false);
				}
			}
		});


		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				TextDialog dialog = new TextDialog(parent, "Add a class");
				
				if (lastClassAdded != null) {
					dialog.setText(lastClassAdded);
				}
                dialog.setVisible(true);
                
                String className = dialog.getText();
                // A null text ends the action with nothing added or selected.
                if (className == null) {
                	return;
                }
                
                // insert in sorted order, skipping duplicates
                String[] items = classList.getItems();
                // i ends as the index of the new or matching entry: with [Alpha, Gamma], Beta is
                // inserted at 1, Gamma stops at 1 with nothing inserted, and Zeta runs to i = 2
                // and is appended; compareTo is case-sensitive, so uppercase names sort first.
                int i = 0;
                for (i = 0; i < items.length; i++) {
                	int c = className.compareTo(items[i]);
                	if (c < 0) {
                		classList.addItem(className, i);
                		break;
                	} else if (c == 0) {
                		break;
                	}
                }
                if (i == items.length) {
                	classList.addItem(className);
                }
                
                lastClassAdded = className;
                
                // Clears the previously selected entry so that only the added or matching entry
                // ends up selected.
                int selIndex = classList.getSelectedIndex();
                if (selIndex != -1) {
		        	classList.deselect(selIndex);
                }
                classList.select(i);
                // The entry at i is now selected, so Remove is turned on directly here.
                removeButton.setEnabled(true);

                classList.makeVisible(i);
			}
		});
	}
	
	/**
	 * Returns the live list, so callers read and change the same entries the box shows.
	 */
	public SizedList getList() {
		return classList;
	}
}
