/*
 * Lets the user pick a file through a popup menu backed by a file dialog: None, a separator, and
 * "Select File...", with the chosen file's name inserted at index 1 once picked. The dialog's
 * directory and file are the stored state; getFile joins them into the path, and resetFile clears
 * them. After every menu event the selection is moved back to the chosen entry, or to None when
 * there is no chosen entry.
 */
package com.apple.mrj.tools;

import java.awt.Choice;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.util.Objects;

public class ChooseFile
    extends Panel
    implements ItemListener
{
    Label choiceLabel;
    
    Choice filePopupChoice;
    
    Frame fileDialogFrame;
    FileDialog chooseFileDialog;
    
    static final int WIDTH = 215;
    static final int LABEL_HEIGHT = 20;
    static final int CHOICE_HEIGHT = 20;
    static final int SPACE = 1;
    
    /**
     * Four items means a chosen entry sits at SELECTED_FILE_ITEM beside the three fixed ones.
     */
    static final int MAX_ITEMS = 4;
    static final int NONE_ITEM = 0;
    static final int SELECTED_FILE_ITEM = 1;
    
    public ChooseFile()
    {
        super();
        
        setLayout(null);
        
        choiceLabel = new Label("Source File");
        choiceLabel.setBounds(0, 0, 
                              WIDTH, LABEL_HEIGHT);
        choiceLabel.setAlignment(Label.LEFT);
        add(choiceLabel);
        
        filePopupChoice = new Choice();
        filePopupChoice.addItem("None");
        filePopupChoice.addItem("-");
        filePopupChoice.addItem("Select File...");
        // Placed one pixel below the label, at y 21.
        filePopupChoice.setBounds(0, 
                                  LABEL_HEIGHT + SPACE,
                                  WIDTH,
                                  CHOICE_HEIGHT);
        filePopupChoice.addItemListener(this);
        add(filePopupChoice);
        
        fileDialogFrame = new Frame("Choose File");
        fileDialogFrame.setBounds(40, 40, 100, 100);
        // A FileDialog built with only a parent frame is a load dialog.
        chooseFileDialog = new FileDialog(fileDialogFrame);
        chooseFileDialog.setDirectory("");
        chooseFileDialog.setFile("");
    }
    
    @SuppressWarnings("deprecation")
    public void itemStateChanged(ItemEvent e)
    {
        if (e.getItemSelectable().equals(filePopupChoice))
        {
            if (filePopupChoice.getSelectedItem().equals("None"))
            {
                resetFile();
            }
            else if (filePopupChoice.getSelectedItem().equals("Select File..."))
            {
                // Kept so that a cancelled dialog, which leaves the file null, restores the
                // earlier choice.
                String previousDirectory = chooseFileDialog.getDirectory();
                String previousFile = chooseFileDialog.getFile();
                chooseFileDialog.show();
                
                if (chooseFileDialog.getFile() != null)
                {
                    // Replaces any earlier entry, so at most one chosen item exists.
                    if (filePopupChoice.getItemCount() == MAX_ITEMS)
                        filePopupChoice.remove(SELECTED_FILE_ITEM);
                    
                    // The menu shows only the file name; the directory stays in the dialog.
                    filePopupChoice.insert(chooseFileDialog.getFile(), SELECTED_FILE_ITEM);
                }
                else
                {
                    chooseFileDialog.setDirectory(previousDirectory);
                    chooseFileDialog.setFile(previousFile);
                }
            }
            
            // Also runs when the separator is picked, moving the selection off it and off "Select
            // File...".
            if (filePopupChoice.getItemCount() == MAX_ITEMS)
                filePopupChoice.select(SELECTED_FILE_ITEM);
            else
                filePopupChoice.select(NONE_ITEM);
        }
    }
    
    public void addKeyListener(KeyListener kl)
    {
        filePopupChoice.addKeyListener(kl);
        
        fileDialogFrame.addKeyListener(kl);
        chooseFileDialog.addKeyListener(kl);
    }
    
    /**
     * Changes only the dialog state; the menu entry is not updated.
     */
    public void setFile(String file)
    {
        chooseFileDialog.setFile(file);
    }
    
    public void setDirectory(String dir)
    {
        chooseFileDialog.setDirectory(dir);
    }
    
    
    public String getFile()
    {
        // Concatenated as-is, so the directory must end with a separator; after a reset this is
        // the empty string (the dialog keeps an empty directory or file as null).
        return (Objects.toString(chooseFileDialog.getDirectory(), "") + Objects.toString(chooseFileDialog.getFile(), ""));
    }
    
    public void setLabel(String label)
    {
        choiceLabel.setText(label);
    }
    
    /**
     * Empties the dialog state so getFile returns "", then drops the chosen entry.
     */
    public void resetFile()
    {
        chooseFileDialog.setDirectory("");
        chooseFileDialog.setFile("");
        
        if (filePopupChoice.getItemCount() == MAX_ITEMS)
            filePopupChoice.remove(SELECTED_FILE_ITEM);
        
        filePopupChoice.select(NONE_ITEM);
    }
    
    /**
     * Only the two children change; super is not called, so the panel's own flag is left as it
     * was.
     */
    public void setEnabled(boolean enabled)
    {
        choiceLabel.setEnabled(enabled);
        filePopupChoice.setEnabled(enabled);
    }
    
    public void setVisible(boolean visible)
    {
        choiceLabel.setVisible(visible);
        filePopupChoice.setVisible(visible);
    }
    
    /**
     * 41 pixels: the label, the one-pixel gap and the choice.
     */
    public int getHeight()
    {
        return (LABEL_HEIGHT +
                CHOICE_HEIGHT +
                SPACE);
    }
    
    public int getWidth()
    {
        return WIDTH;
    }
}
