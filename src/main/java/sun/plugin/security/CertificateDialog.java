/*
 * Shows one X.509 certificate from a chain in a modal dialog, with field names on the left and the
 * chosen field's value on the right. The constructor only records the chain and a position in it,
 * and `DoModal` builds and shows the window. Picking a list entry calls `valueChanged`, which
 * reads `certs[index]` and fills the shared text area. The issuer button opens a new dialog for
 * `index + 1`, owned by this one, so the chain is walked one certificate per click.
 */
package sun.plugin.security;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import sun.plugin.resources.ResourceHandler;
import sun.security.util.HexDumpEncoder;
import sun.security.x509.SerialNumber;

/**
 * This class is to show the content of a certificate in a dialog.
 */
class CertificateDialog extends JDialog implements ListSelectionListener, ActionListener {
    private Certificate[] certs = null;
    private int index = 0;
    JTextArea textArea = new JTextArea();

    CertificateDialog(JDialog parent, Certificate[] certs, int index) {
        // With no parent, a fresh unowned `JDialog` serves as owner; the final `true` makes this
        // dialog modal.
        super((parent != null) ? parent : new JDialog() , getMessage("cert_dialog.caption"), true);

        this.certs = certs;
        this.index = index;
    }

    /**
     * Create the content of the dialog and show it.
     */
    void DoModal() {
        // Nothing is built or shown when the index is past the end or the entry is not X.509,
        // because `valueChanged` casts `certs[index]` to `X509Certificate`.
        if (certs.length <= index || !(certs[index] instanceof X509Certificate)) {
            return;
        }

        setBackground(SystemColor.control);

        Border etched = BorderFactory.createEtchedBorder();
        TitledBorder fieldBorder = BorderFactory.createTitledBorder(etched, getMessage("cert_dialog.field"));
        TitledBorder valueBorder = BorderFactory.createTitledBorder(etched, getMessage("cert_dialog.value"));

        // The position of each name is the case number `valueChanged` switches on (0 = version … 7
        // = signature), so reordering here needs the same change there.
        Object[] names = new Object[] {
            getMessage("cert_dialog.field.Version"),
            getMessage("cert_dialog.field.SerialNumber"),
            getMessage("cert_dialog.field.SignatureAlg"),
            getMessage("cert_dialog.field.Issuer"),
            getMessage("cert_dialog.field.EffectiveDate"),
            getMessage("cert_dialog.field.ExpirationDate"),
            getMessage("cert_dialog.field.Subject"),
            getMessage("cert_dialog.field.Signature")
        };

        JList fieldList = new JList(names);
        fieldList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        fieldList.addListSelectionListener(this);
        // Selecting after the listener is attached makes `valueChanged` fire at once, so the text
        // area already holds the version when the dialog appears.
        fieldList.setSelectedIndex(0);

        JPanel fieldPanel = new JPanel();
        fieldPanel.setLayout(new BorderLayout());
        fieldPanel.setBorder(fieldBorder);
        fieldPanel.add(new JScrollPane(fieldList), "Center");

        textArea.setEditable(false);
        JPanel valuePanel = new JPanel();
        valuePanel.setLayout(new BorderLayout());
        valuePanel.setBorder(valueBorder);
        valuePanel.add(new JScrollPane(textArea), "Center");

        Container listPanel = new JPanel();
        listPanel.setLayout(new GridLayout(1, 2));
        listPanel.add(fieldPanel);
        listPanel.add(valuePanel);

        Container buttonPanel = new JPanel();
        JButton button = new JButton(getMessage("cert_dialog.okButton"));
        buttonPanel.add(button);
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        button = new JButton(getMessage("cert_dialog.issuerButton"));
        // For a chain of 3, index 2 is the last certificate and the button is disabled, while
        // index 1 enables it to open the certificate at index 2.
        if (certs.length == index + 1) {
            button.setEnabled(false);
        } else {
            button.addActionListener(this);
        }
        buttonPanel.add(button);

        getContentPane().setLayout(new java.awt.BorderLayout());
        getContentPane().add(listPanel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        setSize(500, 300);
        setResizable(false);
        // For a modal dialog this call blocks until the OK button disposes it.
        setVisible(true);

    }

    /**
     * Event handler to show issuer's certificate.
     */
    public void actionPerformed(ActionEvent e) {
        // The new dialog is owned by this one and blocks it until closed, so the dialogs stack one
        // per chain level.
        new CertificateDialog(this, certs, index + 1).DoModal();
    }

    /**
     * When a field is selected in the fieldList, the corresponding value is put
     * into the textArea.
     */
    public void valueChanged(ListSelectionEvent e) {
        // With no selection the index is -1, which matches no case and leaves the text unchanged.
        int selectedIndex = ((JList)e.getSource()).getSelectedIndex();

        X509Certificate cert = (X509Certificate)certs[index];
        switch (selectedIndex) {
        case 0:
            textArea.setText(cert.getVersion() + "");
            break;
        case 1:
            textArea.setLineWrap(false);

            // The serial number is shown as the decimal form of the certificate's serial number.
            SerialNumber id = new SerialNumber(cert.getSerialNumber());
            textArea.setText(id.getNumber().toString());
            textArea.repaint();

            break;
        case 2:
            textArea.setLineWrap(false);
            textArea.setText(cert.getSigAlgName());
            textArea.repaint();
            break;
        case 3:
            // Distinguished names can be long, so wrapping is on here and for the subject, and off
            // for the short single-line fields.
            textArea.setLineWrap(true);

            textArea.setText(cert.getIssuerDN().toString());
            textArea.repaint();
            break;
        case 4:
            textArea.setLineWrap(false);
            textArea.setText(cert.getNotBefore().toString());
            textArea.repaint();
            break;
        case 5:
            textArea.setLineWrap(false);
            textArea.setText(cert.getNotAfter().toString());
            textArea.repaint();
            break;
        case 6:
            textArea.setLineWrap(true);

            textArea.setText(cert.getSubjectDN().toString());
            textArea.repaint();
            break;
        case 7:
            textArea.setLineWrap(false);

            // The hex dump spans several lines of offsets and bytes, so wrapping is turned off to
            // keep its columns aligned.
            HexDumpEncoder encoder = new HexDumpEncoder();
            textArea.setText(encoder.encodeBuffer(cert.getSignature()));
            textArea.repaint();
        }
    }

    public void setVisible(boolean visible) {
        if (visible) {
	    Dimension screenSize = getToolkit().getScreenSize();
	    // Centers the dialog using the size already set in `DoModal`; for example, a 1280×1024
	    // screen and a 500×300 dialog give (390, 362).
	    setLocation((screenSize.width - getSize().width)/2,(screenSize.height - getSize().height)/2);
        }

        super.setVisible(visible);
    }

    /**
     * Fetch a localized message from resource bundle.
     * @param key the name of the message.
     * @return the localized message.
     */
    private static String getMessage(String key) {
	// Every caption and label goes through this, so keys must exist in the plugin's resource
	// messages.
	return ResourceHandler.getMessage(key);
    }
}
