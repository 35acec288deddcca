/*
 * Builds the SDK dialogs off screen and drives them the way user input would, checking what they
 * display. The folder test swaps in a stub FileDialog, so picking a folder needs no window.
 */
package com.apple.mrj.sdk.dialogs;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.event.ItemEvent;
import org.junit.jupiter.api.Test;

/**
 * The SDK's own dialogs as an application builds them.
 */
class DialogsTest {
    @Test
    void aMessageDialogShowsItsMessage() {
        Frame frame = new Frame();
        MessageDialog dialog = new MessageDialog(frame, "Save", "The disk is full.");
        boolean shown = false;
        for (Component c : dialog.panel.getComponents())
            shown |= c instanceof Label && ((Label) c).getText().equals("The disk is full.");
        assertTrue(shown);
        frame.dispose();
    }

    @Test
    void theDirectoryEntryOfTheFolderPopupOpensTheFolderDialog() {
        ChooseDirectory chooser = new ChooseDirectory();
        boolean[] cancel = { false };
        // The stub's show() returns at once after setting the result a real dialog would leave: a
        // directory and file, or nulls on cancel.
        chooser.chooseDirectoryDialog = new FileDialog(chooser.directoryDialogFrame) {
            // the user picks a file in "My%20Docs", or cancels
            public void show() {
                setDirectory(cancel[0] ? null : "/Users/jean/My%20Docs/");
                setFile(cancel[0] ? null : "notes.txt");
            }
        };
        pick(chooser, "Select Directory...");
        // The popup shows the picked folder's name, with %20 read as a space, not the file that
        // was picked.
        assertEquals("My Docs", chooser.filePopupChoice.getSelectedItem());

        cancel[0] = true;
        pick(chooser, "Select Directory...");
        // A cancelled dialog leaves the earlier choice in place.
        assertEquals("My Docs", chooser.filePopupChoice.getSelectedItem());
        chooser.directoryDialogFrame.dispose();
        chooser.fileDialogFrame.dispose();
    }

    /**
     * AWT's Choice.select fires no ItemEvent, so the event is sent to the listener by hand.
     */
    private static void pick(ChooseFile chooser, String item) {
        chooser.filePopupChoice.select(item);
        chooser.itemStateChanged(new ItemEvent(chooser.filePopupChoice, ItemEvent.ITEM_STATE_CHANGED, item, ItemEvent.SELECTED));
    }
}
