package sun.plugin.security;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.security.AccessController;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Random;

import sun.plugin.usability.Trace;
import sun.security.action.GetPropertyAction;

/**
 * The JPI permanent CertificateStore, backed by a JKS java.security.KeyStore, that
 * persistently stores the JPI permanent certificates in the user's .java directory.
 */

public class PluginCertificateStore implements CertificateStore {
    /**
     * Both paths are fixed once per class load and are shared by every instance.
     */
    static private String _filename = null;
    static private String _dirname = null;

    private KeyStore _jpicerts = null;

    static {
	String home =
	    (String)AccessController.doPrivileged(new GetPropertyAction("user.home"));
	String verNodot =
	    (String)AccessController.doPrivileged(new GetPropertyAction("javaplugin.nodotversion"));
	// When the property is absent, the file suffix falls back to "_13", giving for example
	// "jpicerts_13".
	if (verNodot == null) verNodot = "_13";
	
	// Set the directory name for the JPI certificate store
	_dirname = home + File.separator + ".java";
	// Set the file name for the JPI certificate store
	_filename = _dirname + File.separator + "jpicerts" + verNodot;
    }

    /**
     * Load the store from persistent storage
     * @exception IOException if there is some I/O error.
     * @exception CertificateException if some of the certificate failed to load.
     * @exception KeyStoreException if there is a problem with the KeyStore.
     * @exception NoSuchAlgorithmException if we lack the algorithms to load the store.
     */
    public void load() throws IOException, CertificateException, KeyStoreException, NoSuchAlgorithmException {
        Trace.securityPrintln("Loading JPI certificates from " + _filename);
	try {
	    AccessController.doPrivileged
		(new PrivilegedExceptionAction() {
			public Object run() throws IOException, CertificateException, KeyStoreException, NoSuchAlgorithmException {
			    // A first load creates an empty JKS store, so that add, contains and save work
			    // even when no file exists yet.
			    if (_jpicerts == null) {
				_jpicerts = KeyStore.getInstance("JKS");
				_jpicerts.load(null, null);
			    }
			    // When the store file is missing, the store is left as it was, empty on a first
			    // call.
			    if (new File(_filename).exists()) {
				FileInputStream fis = new FileInputStream(new File(_filename));
				BufferedInputStream in = new BufferedInputStream(fis);
				// The store is read with an empty password, and save writes it with the same empty
				// password.
				_jpicerts.load(in, new char[0]);
				in.close();
				fis.close();
			    }
			    return null;
			}
		    });
	} catch(PrivilegedActionException e) {
	    Exception e1 = e.getException();
	    // Rethrows the declared checked exceptions from the privileged block as they were;
	    // anything else is only traced, and the method then still logs a successful load.
	    if (e1 instanceof IOException) {
		throw (IOException)e1;
	    } else if (e1 instanceof CertificateException) {
		throw (CertificateException)e1;
	    } else if (e1 instanceof KeyStoreException) {
		throw (KeyStoreException)e1;
	    } else if (e1 instanceof NoSuchAlgorithmException) {
		throw (NoSuchAlgorithmException)e1;
	    } else {
		Trace.securityPrintException(e);
	    }
	}
        Trace.securityPrintln("Loaded JPI certificates from " + _filename);
    }

    /**
     * Save the store to persistent non-volatile storage.
     * @exception IOException if there is some I/O error.
     * @exception CertificateException if some of the certificate failed to store.
     * @exception KeyStoreException if there is a problem with the KeyStore.
     * @exception NoSuchAlgorithmException if we lack the algorithms to store the store.
     */
    public void save() throws IOException, CertificateException, KeyStoreException, NoSuchAlgorithmException {
        Trace.securityPrintln("Saving JPI certificates in " + _filename);
	try {
	    AccessController.doPrivileged
		(new PrivilegedExceptionAction() {
			public Object run() throws IOException, CertificateException, KeyStoreException, NoSuchAlgorithmException {
			    /* create the config directory if necessary */
			    File dir = new File(_dirname);
			    // Creates the .java directory before the file is opened, since FileOutputStream
			    // does not create missing parent directories.
			    dir.mkdirs();
			    FileOutputStream fos = new FileOutputStream(new File(_filename));
			    FilterOutputStream os = new BufferedOutputStream(fos);
			    // Calling save before load leaves _jpicerts null.
			    _jpicerts.store(os, new char[0]);
			    os.close();
			    fos.close();
			    return null;
			}
		    });
	} catch(PrivilegedActionException e) {
	    Exception e1 = e.getException();
	    if (e1 instanceof IOException) {
		throw (IOException)e1;
	    } else if (e1 instanceof CertificateException) {
		throw (CertificateException)e1;
	    } else if (e1 instanceof KeyStoreException) {
		throw (KeyStoreException)e1;
	    } else if (e1 instanceof NoSuchAlgorithmException) {
		throw (NoSuchAlgorithmException)e1;
	    } else {
		Trace.securityPrintException(e);
	    }
	}
        Trace.securityPrintln("Saved JPI certificates in " + _filename);
    }

    public void add(Certificate cert) throws KeyStoreException {
        Trace.securityPrintln("Adding certificate in JPI permanent certificate store");
	// A certificate already held under any alias is not added a second time.
	if (!contains(cert)) {
	    Random r = new Random();
	    String alias = null;
	    boolean unique = false;
	    // Random aliases are drawn until one is free, so an existing entry is never overwritten.
	    do {
		alias = "jpicert" + r.nextLong();
		if (_jpicerts.getCertificate(alias) == null) {
		    unique = true;
		}
	    } while(!unique);
	    _jpicerts.setCertificateEntry(alias, cert);
        Trace.securityPrintln("Added certificate in JPI permanent certificate store as alias " +
                              alias);
	}
    }

    public void remove(Certificate cert) throws KeyStoreException {
        Trace.securityPrintln("Removing certificate in JPI permanent certificate store");
	// Only the first alias matching the certificate is deleted; a null alias means the certificate
	// was absent and nothing changes.
	String alias = _jpicerts.getCertificateAlias(cert);
	if (alias != null) _jpicerts.deleteEntry(alias);
        Trace.securityPrintln("Removed certificate in JPI permanent certificate store as alias " +
                              alias);
    }

    public boolean contains(Certificate cert) throws KeyStoreException {
        Trace.securityPrintln("Checking if certificate is in JPI permanent certificate store");
	String alias = null;
	alias = _jpicerts.getCertificateAlias(cert);
	return alias != null;
    }

    /**
     * Always returns false, so no certificate is ever verified against this store.
     */
    public boolean verify(Certificate cert){
        Trace.securityPrintln("Check if certificate can be verified using certificates in JPI permanent certificate store");
	return false;
    }

    public Iterator iterator() throws KeyStoreException {
        Trace.securityPrintln("Obtain certificate iterator in JPI permanent certificate store");
	Enumeration aliases = null;
	// Collects certificates into a set, so an equal certificate stored under several aliases
	// appears only once, and iteration order is not alias order.
	HashSet trustedCerts = new HashSet();
	for (aliases =_jpicerts.aliases(); aliases.hasMoreElements();) {
	    String alias = (String)aliases.nextElement();
	    Certificate cert = _jpicerts.getCertificate(alias);
	    trustedCerts.add(cert);
	}
	return trustedCerts.iterator();
    }
}
