/*
 * Checks that CertTrustManager, built over a key store whose only entry is the first certificate
 * in the "chains.pem" resource, accepts a host chain that runs through an intermediate CA but
 * throws CertificateException for a chain whose issuer is a plain certificate.
 */
package com.huawei.hwid.openapi.quicklogin.ssl.trust;

import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

@RunWith(RobolectricTestRunner.class)
public class CertTrustManagerTest
{
    @Test
    public void onlyACaCertificateMaySignTheNextOneInTheChain() throws Exception
    {
        // In order: the bundled CA, an intermediate CA and a plain certificate it issued, a host
        // issued by the intermediate, and a host issued by the plain certificate.
        X509Certificate[] certs = new X509Certificate[5];
        // The resource must hold the five certificates in the order the comment above gives.
        // toArray fills the given array because it is large enough, and any slots it does not fill
        // stay null.
        InputStream in = getClass().getResourceAsStream("chains.pem");
        CertificateFactory.getInstance("X.509").generateCertificates(in).toArray(certs);
        in.close();
        KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
        // Loading with null arguments creates an empty in-memory store. It must be loaded before
        // setCertificateEntry, which throws on a store that has not been loaded.
        store.load(null, null);
        store.setCertificateEntry("trust", certs[0]);
        CertTrustManager trust = new CertTrustManager(new SslSocketFactoryEx(store));

        // The chain is passed leaf first, then its issuer. The root is left out of the array, so
        // the only way to reach it is through the store's entry.
        trust.checkServerTrusted(new X509Certificate[] {certs[3], certs[1]}, "ECDHE_ECDSA");
        try
        {
            // This chain has the same shape as the accepted one, so the rejection can only come
            // from certs[2], which is not a CA.
            trust.checkServerTrusted(new X509Certificate[] {certs[4], certs[2]}, "ECDHE_ECDSA");
            fail("a chain through a certificate that is no CA was trusted");
        }
        catch (CertificateException expected)
        {
        }
    }
}
