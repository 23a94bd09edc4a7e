/*
 * Builds an in-memory trust store holding one X.509 certificate read from a caller-supplied
 * stream. The constructor creates an empty key store of the platform default type. loadTrustStore
 * then reads the certificate, stores it as a trusted entry under a fixed alias, closes the stream
 * and caches the result, so later calls return the same store without reading again.
 */
package com.dorroro.commu;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

public class TrustCertInstaller {
    private static final String TAG = "TrustCertInstall";
    private boolean initialized;
    private InputStream certStream;
    private KeyStore keyStore;
    private List certAliases;
    private String alias;

    public TrustCertInstaller(InputStream certStream) {
        this.keyStore = null;
        this.certAliases = new ArrayList();
        this.alias = null;
        this.certStream = certStream;
        this.initKeyStore();
    }

    private void initKeyStore() {
        if (!this.initialized) {
            try {
                this.keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                // Loading with a null stream and null password creates an empty store; a KeyStore
                // must be loaded before setEntry will accept entries.
                this.keyStore.load((InputStream)null, (char[])null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public KeyStore loadTrustStore() {
        if (this.initialized) {
            return this.keyStore;
        } else {
            InputStream stream = null;

            try {
                stream = this.certStream;
                CertificateFactory factory = CertificateFactory.getInstance("X.509");
                Certificate certificate = factory.generateCertificate(stream);
                // Trusted certificate entries carry no password, hence the null protection
                // parameter.
                this.keyStore.setEntry("FinanceCA", new KeyStore.TrustedCertificateEntry((X509Certificate)certificate), (KeyStore.ProtectionParameter)null);
                this.certAliases.add("FinanceCA");
            } catch (CertificateException e) {
                e.printStackTrace();
                // Either failure returns null and leaves initialized false, while the finally
                // block still closes the stream.
                return null;
            } catch (KeyStoreException e) {
                e.printStackTrace();
                return null;
            } finally {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            this.initialized = true;
            return this.keyStore;
        }
    }
}
