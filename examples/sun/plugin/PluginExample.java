package sun.plugin;

import java.io.FileInputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import sun.plugin.resources.ResourceHandler;
import sun.plugin.security.CertificateStore;
import sun.plugin.security.PluginCertificateStore;
import sun.plugin.usability.DialogFactory;

/**
 * An example that does the browser plug-in's part: it asks the user whether to trust a signer's
 * certificate and, on yes, keeps it in the plug-in's certificate store.
 *
 * <pre>java ... sun.plugin.PluginExample signer.cer</pre>
 */
public class PluginExample {
    public static void main(String[] args) throws Exception {
        Certificate cert;
        try (FileInputStream in = new FileInputStream(args[0])) {
            cert = CertificateFactory.getInstance("X.509").generateCertificate(in);
        }
        String caption = ResourceHandler.getMessage("security_dialog.caption");
        System.out.println(caption);
        // A result of 0 is the yes answer; any other answer leaves the certificate store
        // untouched.
        if (DialogFactory.showConfirmDialog("Always trust this signer?", caption) == 0) {
            CertificateStore store = new PluginCertificateStore();
            // Loaded, added to, then saved in this order, so the new certificate is written back
            // together with the store's current contents.
            store.load();
            store.add(cert);
            store.save();
        }
        System.exit(0);
    }
}
