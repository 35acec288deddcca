/*
 * Asks the user for a name in a modal dialog with Cancel and a default Add button. Add stores the
 * field's text and Cancel stores null, each then hiding and disposing the dialog, so a caller
 * reads getText after show returns.
 */
package com.apple.mrj.sdk.dialogs;

import com.apple.mrj.sdk.ui.LabeledTextField;
import com.apple.mrj.sdk.ui.MacButton;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class TextDialog extends CenteredDialog {
  private String text;
  private LabeledTextField textField;
  
  /**
   * Packed here, so its size is known when show centers it.
   */
  public TextDialog(Frame parent, String title) {
    super(parent, title, true);

    setLayout(new BorderLayout());
    setFont(new Font("Application", Font.PLAIN, 10));

    textField = new LabeledTextField("Name:", LabeledTextField.TEXT_LEFT);

    Panel          buttonPanel = new Panel(new FlowLayout(FlowLayout.RIGHT));
    MacButton cancelButton = new MacButton("Cancel");
    MacButton okButton     = new MacButton("Add", true);

    buttonPanel.add(cancelButton);
    buttonPanel.add(okButton);

    add(textField, "Center");
    add(buttonPanel, "South");

    cancelButton.addActionListener(
           new ActionListener() {
             public void actionPerformed(ActionEvent e) {
               text = null;
               setVisible(false);
               dispose();
             }
           }
         );

    okButton.addActionListener(
           new ActionListener() {
             public void actionPerformed(ActionEvent e) {
               text = textField.getText();
               setVisible(false);
               dispose();
             }
           }
         );
    
    setResizable(false);
    
    pack();
  }
  
  public String getText() {
    return text;
  }
  
  /**
   * Prefills and selects the field and also sets the result, so closing the window without a
   * button, which CenteredDialog handles without touching text, returns this value.
   */
  public void setText(String text) {
    textField.setText(text);
    textField.selectAll();
    this.text = text;
  }
}
