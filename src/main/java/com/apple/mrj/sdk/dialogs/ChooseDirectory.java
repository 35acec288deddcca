/*
 * Adapts ChooseFile to pick folders in both of its modes. In the text-field mode a filter admits
 * only directories, and a chosen path is reduced to its folder. In the popup mode the last menu
 * entry opens a folder dialog, and the folder's name is shown as the chosen entry. The popup's
 * item count still marks whether a choice is held, as in ChooseFile.
 */
package com.apple.mrj.sdk.dialogs;

import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.event.ItemEvent;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;

public class ChooseDirectory extends ChooseFile {
  Frame directoryDialogFrame;
  FileDialog chooseDirectoryDialog;
  static final int SELECT_DIR_ITEM  = 2;

  public ChooseDirectory(Frame parent, String label) {
    super(parent, label);

    setFilenameFilter(
      new FilenameFilter() {
        public boolean accept(File dir, String name) { return new File(dir, name).isDirectory(); }
      }
    );
  }

  /**
   * A directory yields its own canonical path, and a file yields that of its parent folder; an
   * IOException yields an empty string.
   */
  protected String getAcceptedFilePath(File file) {
    try {
      return file.isDirectory() ? file.getCanonicalPath() : new File(file.getParent()).getCanonicalPath();
    }
    catch (IOException e) {
      return "";
    }
  }

  // a load dialog, which shows only folders through the filter set in the constructor
  protected FileDialog getFileDialog() {
    return new FileDialog(parent, "", FileDialog.LOAD);
  }

  /**
   * The implicit super() builds the popup as None, -, Select File...; index 2 is swapped so the
   * list reads None, -, Select Directory....
   */
  public ChooseDirectory() {
    choiceLabel.setText("Directory");

    filePopupChoice.remove(SELECT_DIR_ITEM);
    filePopupChoice.addItem("Select Directory...");

    directoryDialogFrame = new Frame("Choose Directory");
    directoryDialogFrame.setBounds(40, 40, 100, 100);
    chooseDirectoryDialog = new FileDialog(directoryDialogFrame, "", FileDialog.LOAD);
    chooseDirectoryDialog.setDirectory("");
    chooseDirectoryDialog.setFile("");
  }

  // "Select Directory..." opens the directory dialog; the other entries behave as in ChooseFile.
  public void itemStateChanged(ItemEvent evt) {
    if (evt.getItemSelectable().equals(filePopupChoice) && filePopupChoice.getSelectedItem().equals("Select Directory...")) {
      chooseDirectoryDialog.show();
      // a cancelled dialog has no file, and the popup goes back to what it showed
      if (chooseDirectoryDialog.getFile() != null) {
        displayNewDirectory();
        return;
      }
    }
    super.itemStateChanged(evt);
  }

  /**
   * Expects the dialog's directory to end in one separator. Example: "/data/my%20reports/" loses
   * its last character, keeps "my%20reports" after the last separator, and shows "my reports" at
   * index 1.
   */
  protected void displayNewDirectory() {
    if (filePopupChoice.getItemCount() == MAX_ITEMS)
			filePopupChoice.remove(SELECTED_FILE_ITEM);

    String fwDirString = new String(chooseDirectoryDialog.getDirectory());

    // drop the trailing separator from the directory path
    fwDirString = fwDirString.substring(0, fwDirString.length() - 1);
    String justDirName = fwDirString.substring(fwDirString.lastIndexOf(File.separatorChar) + 1, fwDirString.length());
    justDirName = convertSpaces(justDirName);
    filePopupChoice.insert(justDirName, SELECTED_FILE_ITEM);

    filePopupChoice.select(SELECTED_FILE_ITEM);
  }

  protected String convertSpaces(String dirString) {
    while (dirString.indexOf("%20") >= 0) {
      dirString = dirString.substring(0, dirString.indexOf("%20")) + " " + dirString.substring(dirString.indexOf("%20") + 3, dirString.length());
    }
    return dirString;
  }

  /**
   * The given path must end in a separator, since displayNewDirectory drops its last character
   * before taking the folder name.
   */
  public void setDirectory(String dir) {
    chooseDirectoryDialog.setDirectory(dir);
    displayNewDirectory();
  }
}
