/*
 * Lets a user pick a file in one of two modes chosen by the constructor. The no-argument form
 * builds a popup mode: a label over a Choice whose Select File... entry opens a file dialog and
 * then lists the chosen name. The other form builds a text-field mode: a prompt, a text field and
 * a Select... button. There the browse dialog uses the filter and a dropped item is checked by
 * acceptFile, and both reach the field through getAcceptedFilePath, which subclasses override.
 */
package com.apple.mrj.sdk.dialogs;

import com.apple.mrj.datatransfer.OSTypeFlavor;
import com.apple.mrj.datatransfer.TranslationUtils;
import com.apple.mrj.dnd.DragAdapter;
import com.apple.mrj.dnd.DragEvent;
import com.apple.mrj.sdk.ui.MacButton;

import java.awt.Choice;
import java.awt.Color;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;

public class ChooseFile extends Panel implements ItemListener {
	protected TextField textField;
	private FilenameFilter filter;
	protected Frame parent;

	static final OSTypeFlavor[] kAcceptableDragFlavors	= new OSTypeFlavor[] { OSTypeFlavor.kTypeHFS };

	Label choiceLabel;
	Choice filePopupChoice;
	Frame fileDialogFrame;
	FileDialog chooseFileDialog;

	static final int WIDTH = 215;
	static final int LABEL_HEIGHT = 20;
	static final int CHOICE_HEIGHT = 20;
	static final int SPACE = 1;
	/**
	 * The popup holds three fixed entries (None, -, and the menu entry) plus at most one chosen
	 * name at index SELECTED_FILE_ITEM, so a count of 4 means a choice is present.
	 */
	static final int MAX_ITEMS = 4;

	static final int NONE_ITEM = 0;
	static final int SELECTED_FILE_ITEM = 1;

	public ChooseFile() {
		setLayout(null);

		choiceLabel = new Label("Source File");
		choiceLabel.setBounds(0, 0, WIDTH, LABEL_HEIGHT);
		choiceLabel.setAlignment(Label.LEFT);
		add(choiceLabel);

		filePopupChoice = new Choice();
		filePopupChoice.addItem("None");
		filePopupChoice.addItem("-");
		filePopupChoice.addItem("Select File...");
		filePopupChoice.setBounds(0, LABEL_HEIGHT + SPACE, WIDTH, CHOICE_HEIGHT);
		filePopupChoice.addItemListener(this);
		add(filePopupChoice);

		fileDialogFrame = new Frame("Choose File");
		fileDialogFrame.setBounds(40, 40, 100, 100);
		chooseFileDialog = new FileDialog(fileDialogFrame);
		chooseFileDialog.setDirectory("");
		chooseFileDialog.setFile("");
	}

	public ChooseFile(Frame parentFrame, String label) {
		parent = parentFrame;

		Label promptLabel = new Label(label);
		textField = new TextField();
		textField.setBackground(Color.white);
		MacButton browseButton = new MacButton("Select...");

		GridBagLayout layout = new GridBagLayout();
		this.setLayout(layout);

		GridBagConstraints constraints = new GridBagConstraints();

		constraints.fill		= GridBagConstraints.NONE;
		constraints.anchor		= GridBagConstraints.WEST;
		constraints.weightx 	= 0.0D;
		constraints.weighty		= 1.0D;
		constraints.gridx		= 0;
		constraints.gridy		= 0;
		layout.setConstraints(promptLabel, constraints);

		constraints.fill		= GridBagConstraints.HORIZONTAL;
		constraints.weightx		= 1.0D;
		constraints.gridx		= 1;
		layout.setConstraints(textField, constraints);

		constraints.fill		= GridBagConstraints.NONE;
		constraints.weightx		= 0.0D;
		constraints.gridx		= 2;
		layout.setConstraints(browseButton, constraints);

		add(promptLabel);
		add(textField);
		add(browseButton);

		browseButton.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					selectFile();
				}
			}
		);

		textField.addMouseListener(
			new DragAdapter() {
				// Each drag callback returns true only for exactly one item that has the HFS
				// flavor, so a multi-item drag is refused.
				public boolean dragEntered(DragEvent e) {
					return e.getDrag().allItemsContainFlavors(kAcceptableDragFlavors) && e.getDrag().getItemCount() == 1;
				}
				public boolean dragMoved(DragEvent e) {
					return e.getDrag().allItemsContainFlavors(kAcceptableDragFlavors) && e.getDrag().getItemCount() == 1;
				}
				public boolean dragExited(DragEvent e) {
					return e.getDrag().allItemsContainFlavors(kAcceptableDragFlavors) && e.getDrag().getItemCount() == 1;
				}
				// Returns true for a single HFS item even when acceptFile rejects it and the field
				// is left unchanged; a failed flavor conversion or an IOException returns false.
				public boolean dragDropped(DragEvent e) {
					if (e.getDrag().allItemsContainFlavors(kAcceptableDragFlavors) && e.getDrag().getItemCount() == 1) {
						Transferable transferable = e.getDrag().getItem(0);
						try {
							File file = (File)transferable.getTransferData(TranslationUtils.kTypeJavaFile);
							if (acceptFile(file))
								textField.setText(getAcceptedFilePath(file));
							return true;
						} catch(UnsupportedFlavorException ex) {
							return false;
						} catch(IOException exc) {
							return false;
						}
					}
					return false;
				 }
			 }
		);
	}

	// Any special files to be filtered out go in here
	protected boolean acceptFile(File file) {
		// The filter gets the parent folder and the name, the same split a FilenameFilter receives
		// from a directory listing; with no filter every file passes.
		if (filter != null) {
		return filter.accept(new File(file.getParent()), file.getName());
	} else
		return true;
	}

	protected String getAcceptedFilePath(File file) {
		try {
			return file.getCanonicalPath();
		} catch(IOException e) {
			return "";
		}
	}

	public void setFilenameFilter(FilenameFilter filter) {
		this.filter = filter;
	}

	/**
	 * Hook for subclasses; the base gives a default FileDialog owned by the frame passed to the
	 * text-field constructor.
	 */
	protected FileDialog getFileDialog() {
		return new FileDialog(parent);
	}

	private void selectFile() {
		FileDialog fileDialog = getFileDialog();

		// The filter is set before setVisible, because the modal dialog blocks there until the
		// user chooses or cancels.
		if (filter != null)
			fileDialog.setFilenameFilter(filter);

		fileDialog.setVisible(true);

		// A cancelled dialog leaves the directory null, and the text field stays as it was. The
		// field takes the chosen file's path as a dropped file gives it.
		if (fileDialog.getDirectory() != null)
			textField.setText(getAcceptedFilePath(new File(fileDialog.getDirectory(), fileDialog.getFile())));
	}

	public TextField getTextField() {
		return textField;
	}

	public String getText() {
		return textField.getText();
	}

	public void setText(String text) {
		textField.setText(text);
	}
	
	/**
	 * Handles the popup mode. Example with no choice held: picking Select File... and choosing
	 * "notes.txt" inserts it at index 1, giving four items, so index 1 is selected; cancelling
	 * leaves three items and None is selected.
	 */
	public void itemStateChanged(ItemEvent evt) {

		if (evt.getItemSelectable().equals(filePopupChoice)) {
			if (filePopupChoice.getSelectedItem().equals("None")) {
				resetFile();
			} else if (filePopupChoice.getSelectedItem().equals("Select File...")) {
				chooseFileDialog.show();
				if (chooseFileDialog.getFile() != null) {
					if (filePopupChoice.getItemCount() == MAX_ITEMS)
						filePopupChoice.remove(SELECTED_FILE_ITEM);

					filePopupChoice.insert(chooseFileDialog.getFile(), SELECTED_FILE_ITEM);
				}
			}

			// Selection is forced back after every change, so "-" and the menu entry never stay
			// selected.
			if (filePopupChoice.getItemCount() == MAX_ITEMS)
				filePopupChoice.select(SELECTED_FILE_ITEM);
			else
				filePopupChoice.select(NONE_ITEM);
		}
	}

	public void setLabel(String label) {
		choiceLabel.setText(label);
	}

	/**
	 * Clears the dialog's remembered directory and file and removes the chosen entry, if any.
	 */
	public void resetFile() {
		chooseFileDialog.setDirectory("");
		chooseFileDialog.setFile("");
		if (filePopupChoice.getItemCount() == MAX_ITEMS)
			filePopupChoice.remove(SELECTED_FILE_ITEM);

		filePopupChoice.select(NONE_ITEM);
	}

	/**
	 * Only the popup-mode label and Choice are changed; the panel's own enabled state is left as
	 * it was.
	 */
	public void setEnabled(boolean b) {
		choiceLabel.setEnabled(b);
		filePopupChoice.setEnabled(b);
	}

	public void setVisible(boolean b) {
		choiceLabel.setVisible(b);
		filePopupChoice.setVisible(b);
	}

	/**
	 * Fixed popup-mode size: 20 + 20 + 1 = 41 pixels high and 215 wide, whatever size the layout
	 * gives the panel.
	 */
	public int getHeight() {
		return(LABEL_HEIGHT + CHOICE_HEIGHT + SPACE);
	}

	public int getWidth() {
		return WIDTH;
	}
}
