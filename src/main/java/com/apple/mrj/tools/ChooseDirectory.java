/*
 * Reuses the file chooser panel to pick a directory: the menu's last entry becomes "Select
 * Directory...", and the chosen entry shows the directory's last path segment. Only the directory
 * the dialog ends in is kept as state, so getFile returns that directory path. The listener
 * registered by the parent constructor reaches this class's itemStateChanged, which replaces the
 * parent's.
 */
package com.apple.mrj.tools;

import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.event.ItemEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.util.Objects;

public class ChooseDirectory
    extends ChooseFile
{
    
    Frame directoryDialogFrame;
    FileDialog chooseDirectoryDialog;
    
    static final int SELECT_DIR_ITEM = 2;
    
    public ChooseDirectory()
    {
        super();
        choiceLabel.setText("Directory");
        // Removes "Select File..." at index 2 and appends the directory entry in its place,
        // leaving None, the separator, and Select Directory....
        filePopupChoice.remove(SELECT_DIR_ITEM);
        filePopupChoice.addItem("Select Directory...");
        
        directoryDialogFrame = new Frame("Choose Directory");
        directoryDialogFrame.setBounds(40, 40, 100, 100);
        // A load dialog: the directory of the file chosen in it is the one taken.
        chooseDirectoryDialog = new FileDialog(directoryDialogFrame, 
                                               "", FileDialog.LOAD);
        chooseDirectoryDialog.setDirectory("");
        chooseDirectoryDialog.setFile("");
    }
    
    @SuppressWarnings("deprecation")
    public void itemStateChanged(ItemEvent e)
    {
        if (e.getItemSelectable().equals(filePopupChoice))
        {
            // Clearing the dialog makes getFile return the empty string; the selection is already
            // None.
            if (filePopupChoice.getSelectedItem().equals("None"))
            {
                chooseDirectoryDialog.setDirectory("");
                chooseDirectoryDialog.setFile("");
                
                if (filePopupChoice.getItemCount() == MAX_ITEMS)
                    filePopupChoice.remove(SELECTED_FILE_ITEM);
            }
            else if (filePopupChoice.getSelectedItem().equals("Select Directory..."))
            {
                // Show the directory dialog.
                String chosenBefore = chooseDirectoryDialog.getDirectory();
                // Blocks until the modal dialog closes.
                chooseDirectoryDialog.show();
                // A cancelled dialog may leave its directory null: the one chosen before stays.
                if (chooseDirectoryDialog.getDirectory() == null)
                    chooseDirectoryDialog.setDirectory(chosenBefore);
                
                // After a cancel with an earlier choice, the previous directory is redisplayed by
                // removing and reinserting its entry; with no earlier choice, the selection
                // returns to None.
                if (!getFile().equals(""))
                {
                    displayNewDirectory();
                }
                else
                {
                    if (filePopupChoice.getItemCount() == MAX_ITEMS)
                    {
                        filePopupChoice.select(SELECTED_FILE_ITEM);
                    }
                    else                        
                    {
                        filePopupChoice.select(NONE_ITEM);
                    }
                }
            }
        }
    }
    
    protected void displayNewDirectory()
    {
        if (filePopupChoice.getItemCount() == MAX_ITEMS)
            filePopupChoice.remove(SELECTED_FILE_ITEM);
        
        // Needs a non-null, nonempty directory ending in one separator character, which is dropped
        // next; setDirectory passes its argument here directly.
        String tempString = new String(chooseDirectoryDialog.getDirectory());
        
        tempString = tempString.substring(0, tempString.length() - 1);
        
        // Takes the text after the last separator; for example, "/work/Project%20A/" gives
        // "Project%20A" and then "Project A".
        String choiceString =
            tempString.substring(tempString.lastIndexOf(File.separatorChar) + 1,
                                 tempString.length());
        
        choiceString = convertSpaces(choiceString);
        
        filePopupChoice.insert(choiceString, SELECTED_FILE_ITEM);
        // Selects the entry just inserted.
        filePopupChoice.select(SELECTED_FILE_ITEM);
    }
    
    /**
     * Replaces each "%20" with one space, left to right, until none remain.
     */
    protected String convertSpaces(String input)
    {
        String s = input;
        while (s.indexOf("%20") >= 0) 
        {
            s = s.substring(0, s.indexOf("%20")) +
                " " + s.substring(s.indexOf("%20") + 3,
                                  s.length());
        }
        
        return s;
    }
    
    public void setDirectory(String dir)
    {
        chooseDirectoryDialog.setDirectory(dir);
        displayNewDirectory();
    }
    
    /**
     * Besides the inherited targets, also reaches the directory frame and its dialog.
     */
    public void addKeyListener(KeyListener kl)
    {
        super.addKeyListener(kl);
        
        directoryDialogFrame.addKeyListener(kl);
        chooseDirectoryDialog.addKeyListener(kl);
    }
    
    public String getFile()
    {
        // The dialog keeps an empty directory as null.
        return Objects.toString(chooseDirectoryDialog.getDirectory(), "");
    }
}
