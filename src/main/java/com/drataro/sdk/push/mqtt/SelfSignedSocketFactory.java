/*
 * Builds SSL socket factories in two ways. One sets up a named protocol with the platform's
 * default key and trust managers. The other trusts only the single X.509 certificate read from a
 * byte stream. Both methods are static and share no state.
 */
package com.drataro.sdk.push.mqtt;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class SelfSignedSocketFactory {
    public static SSLSocketFactory ApiSSLSocketFactory(String algorithm) {

        SSLContext sc = null;
        try {
            // The algorithm names an SSLContext protocol such as "TLS". Passing null for all three
            // init arguments makes the context use the installed default key managers, trust
            // managers and random source.
            sc = SSLContext.getInstance(algorithm);
            sc.init(null, null, null);

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }

        return sc.getSocketFactory();
    }

    public static SSLSocketFactory getSSLSocketFactory(ByteArrayInputStream resourceAsStream, String password) throws IOException, KeyManagementException,
            KeyStoreException, NoSuchAlgorithmException, CertificateException {

        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        X509Certificate ca = (X509Certificate) cf.generateCertificate(resourceAsStream);
        // The certificate's subject name serves as its alias in the key store.
        String alias = ca.getSubjectX500Principal().getName();

        KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
        // Loading with nulls creates an empty in-memory store, so the certificate added next is
        // its only trust anchor.
        ks.load(null, null);
        ks.setCertificateEntry(alias, ca);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance("X509");
        tmf.init(ks);

        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, tmf.getTrustManagers(), null);
        return context.getSocketFactory();
    }
}
