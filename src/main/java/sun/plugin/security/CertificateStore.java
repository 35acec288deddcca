/*
 * Declares a certificate store that is kept from one session to the next: load and save move it to
 * and from storage, add, remove and contains work on single certificates, verify checks one
 * certificate, and iterator walks the whole store.
 */
package sun.plugin.security;

import java.io.IOException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.util.Iterator;

/**
 * A store of certificates that the plug-in keeps from one session to the next.
 */
public interface CertificateStore {
    void load() throws IOException, CertificateException, KeyStoreException, NoSuchAlgorithmException;

    void save() throws IOException, CertificateException, KeyStoreException, NoSuchAlgorithmException;

    void add(Certificate cert) throws KeyStoreException;

    void remove(Certificate cert) throws KeyStoreException;

    boolean contains(Certificate cert) throws KeyStoreException;

    boolean verify(Certificate cert);

    Iterator iterator() throws KeyStoreException;
}
