/*
 * Shows a titled, multi-select FileList with Add... and Remove buttons on the right. Add opens a
 * file chooser filtered by the list's own filter, resolves the chosen file to its canonical path,
 * and adds that path with its File. Remove, Backspace or Delete drop the selection, and the Remove
 * button tracks whether anything is selected. The fields are protected so subclasses can rearrange
 * the buttons and reuse the list.
 */
package com.apple.mrj.sdk.ui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;

public class BoxedFileList extends BoxPanel {
	protected Frame parent;
	
	protected FileList fileList;
	
	protected MacButton addButton;
	protected MacButton removeButton;

	public BoxedFileList(Frame p, String name) {
		super(name, new BorderLayout());
		parent = p;
		
		fileList = new FileList(4, true);

		// No constraint is given, so BorderLayout places the list in the center.
		add(fileList);
		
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

		fileList.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent event) {
				removeButton.setEnabled((fileList.getSelectedObjects().length > 0));
			}
		});

		removeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				String[] selection = (String[])fileList.getSelectedObjects();
				
				for (int i = 0; i < selection.length; i++) {
					fileList.remove(selection[i]);
				}
				
				removeButton.setEnabled(false);
			}
		});

		fileList.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent event) {
				if (event.getKeyCode() == KeyEvent.VK_BACK_SPACE || event.getKeyCode() == KeyEvent.VK_DELETE) {
					fileList.removeSelectedItems();
					removeButton.setEnabled(false);
				}
			}
		});


		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// The dialog opens in load mode; show blocks until it closes, and a null directory
				// means nothing was chosen.
				FileDialog dialog = new FileDialog(parent);
				FilenameFilter filter = fileList.getFilenameFilter();
				if (filter != null) {
					dialog.setFilenameFilter(filter);
				}
                dialog.show();
                String dirname = dialog.getDirectory();
                String filename = dialog.getFile();
                dialog.dispose();
                
                if (dirname == null) {
                	return;
                }
                
                // getCanonicalPath resolves relative parts such as "." and ".."; if it throws, the
                // file is silently not added.
                File file = new File(dirname, filename);
                try {
                	fileList.addItem(file.getCanonicalPath(), file);
                } catch (IOException e) {}
			}
		});
	}
	
	public FileList getList() {
		return fileList;
	}
}
