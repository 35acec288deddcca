/*
 * Tests the plugin's certificate store and certificate dialog with one self-signed certificate
 * that setUp makes once with the JDK's keytool. setUp also points user.home at a temporary folder,
 * so the store file lands there and not in the real home; tearDown restores the property. The
 * store test saves from one instance and loads into another to show the data persists. The dialog
 * test runs the modal dialog on its own thread and reads its field list and text area.
 */
package sun.plugin.security;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Iterator;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import sun.plugin.resources.ResourceHandler;

class PluginSecurityTest {
    static Path home;
    static X509Certificate cert;
    /**
     * Read when the class loads, before setUp changes user.home.
     */
    static String savedHome = System.getProperty("user.home");

    /** A self-signed certificate made with the JDK's keytool, and user.home in a temporary folder. */
    @BeforeAll
    static void setUp() throws Exception {
        home = Files.createTempDirectory("home");
        System.setProperty("user.home", home.toString());
        File ks = home.resolve("made.p12").toFile();
        // The subject given here is what the dialog test expects to see back under the Subject
        // field.
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
            "-keystore", ks.getPath(), "-storepass", "secret", "-alias", "made", "-keyalg", "RSA",
            "-dname", "CN=Signer, O=Example", "-validity", "30").inheritIO().start();
        assertEquals(0, p.waitFor());
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(ks)) {
            store.load(in, "secret".toCharArray());
        }
        cert = (X509Certificate) store.getCertificate("made");
    }

    @AfterAll
    static void tearDown() {
        System.setProperty("user.home", savedHome);
    }

    @Test
    void theStoreKeepsACertificateFromOneSessionToTheNext() throws Exception {
        PluginCertificateStore store = new PluginCertificateStore();
        store.load();
        // With a fresh home folder the store starts out empty.
        assertFalse(store.iterator().hasNext());
        store.add(cert);
        // The same certificate is added twice; after reloading, the iterator yields it only once.
        store.add(cert);
        store.save();
        // save writes the file under user.home, here the temporary folder.
        assertTrue(Files.exists(home.resolve(".java/jpicerts_13")));

        PluginCertificateStore next = new PluginCertificateStore();
        next.load();
        assertTrue(next.contains(cert));
        Iterator it = next.iterator();
        assertEquals(cert, it.next());
        assertFalse(it.hasNext());
        // verify is expected to return false for this self-signed certificate.
        assertFalse(next.verify(cert));
        next.remove(cert);
        assertFalse(next.contains(cert));
    }

    /**
     * Depth-first search for the first JList in the component tree; null if there is none.
     */
    private static JList list(java.awt.Container c) {
        for (java.awt.Component child : c.getComponents()) {
            if (child instanceof JList)
                return (JList) child;
            if (child instanceof java.awt.Container) {
                JList l = list((java.awt.Container) child);
                if (l != null)
                    return l;
            }
        }
        return null;
    }

    @Test
    void theCertificateDialogShowsACertificatesFields() throws Exception {
        CertificateDialog dialog = new CertificateDialog(null, new Certificate[] { cert }, 0);
        // DoModal blocks until the dialog closes, so it runs on another thread while the test
        // polls and clicks.
        Thread modal = new Thread(dialog::DoModal);
        modal.start();
        // Waits up to 200 × 50 ms = 10 s for the dialog to appear.
        for (int i = 0; i < 200 && !dialog.isShowing(); i++)
            Thread.sleep(50);
        assertTrue(dialog.isShowing());
        JList fields = list(dialog.getContentPane());
        ListModel names = fields.getModel();
        // In the field list, entry 1 is the serial number and entry 6 is the subject.
        assertEquals(ResourceHandler.getMessage("cert_dialog.field.SerialNumber"), names.getElementAt(1));
        assertEquals(ResourceHandler.getMessage("cert_dialog.field.Subject"), names.getElementAt(6));

        // The selection changes on the event thread; invokeAndWait returns only after the listener
        // has filled the text area.
        SwingUtilities.invokeAndWait(() -> fields.setSelectedIndex(1));
        assertEquals(cert.getSerialNumber().toString(), dialog.textArea.getText());
        SwingUtilities.invokeAndWait(() -> fields.setSelectedIndex(6));
        assertEquals("CN=Signer, O=Example", dialog.textArea.getText());
        SwingUtilities.invokeAndWait(() -> fields.setSelectedIndex(7));
        // Entry 7 is shown as a hex dump whose first line starts with offset 0000.
        assertTrue(dialog.textArea.getText().startsWith("0000: "), dialog.textArea.getText());
        // Disposing the dialog ends DoModal, so the thread should finish within the join timeout.
        SwingUtilities.invokeAndWait(dialog::dispose);
        modal.join(10000);
        assertFalse(modal.isAlive());
    }
}
