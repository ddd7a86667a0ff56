/*
 * Decides whether a server's X.509 chain is accepted for TLS by checking it against one CA
 * certificate, stored under the alias "trust" in the trust store held by the SslSocketFactoryEx
 * passed in. checkServerTrusted rejects an empty chain or an empty auth type. It then has
 * verifyChain walk the chain from index 0 until some certificate verifies with the CA's public
 * key. Only after that are the validity dates checked, and any failure reaches the caller as a
 * CertificateException.
 */
package com.huawei.hwid.openapi.quicklogin.ssl.trust;

import com.huawei.hwid.openapi.quicklogin.util.log.SdkLogger;

import java.security.KeyStoreException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

class CertTrustManager implements X509TrustManager {

    /**
     * Source of trustStore; the CA certificate is looked up in it on every verifyChain call rather
     * than kept in this class.
     */
    final SslSocketFactoryEx keyStore;

    CertTrustManager(SslSocketFactoryEx keyStore) {
        this.keyStore = keyStore;
    }

    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
    }

    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Both input checks run before any keystore access, so bad input fails at once with its
        // own message.
        if ((chain == null) || (chain.length == 0)) {
            throw new CertificateException("null or zero-length certificate chain");
        }

        if ((authType == null) || (authType.length() == 0)) {
            throw new CertificateException("null or zero-length authentication type");
        }
        verifyChain(chain);
    }

    // The chain is trusted when each certificate, starting at the leaf, is signed by the next one,
    // a CA certificate, up to a certificate that is signed by the bundled CA certificate.
    private void verifyChain(X509Certificate[] chain) throws CertificateException {
        Certificate caCertificate = null;
        // A KeyStoreException is only logged; the null check below then turns it into a
        // CertificateException.
        try {
            caCertificate = this.keyStore.trustStore.getCertificate("trust");
        } catch (KeyStoreException e) {
            SdkLogger.info("HwIDOpenSDKMySSLSocketFactoryEx", e.toString(), e);
        }

        if (caCertificate == null) {
            throw new CertificateException("client caCertificate not exist");
        }

        // Example with chain [leaf, intermediate, root]: if the leaf is not signed by the CA, the
        // walk goes on only if the leaf's issuer equals the intermediate's subject, the
        // intermediate is a CA and the leaf verifies with the intermediate's key. Index 1 is then
        // tried against the CA, and so on; the first broken link ends the walk as untrusted.
        int index = 0;
        boolean bVerifyResult = false;
        while (index < chain.length) {
            if (isSignedBy(chain[index], caCertificate)) {
                SdkLogger.info("HwIDOpenSDKMySSLSocketFactoryEx", "certificate trusted");
                bVerifyResult = true;
                break;
            }

            // Stops when the last certificate is reached without a CA match, or when the next one
            // is not this one's named issuer, is not a CA (getBasicConstraints gives -1 for non-CA
            // certificates) or did not sign it.
            if ((index + 1 >= chain.length)
                    || !chain[index].getIssuerX500Principal().equals(chain[index + 1].getSubjectX500Principal())
                    || chain[index + 1].getBasicConstraints() < 0
                    || !isSignedBy(chain[index], chain[index + 1])) {
                break;
            }
            index++;
        }

        if (!bVerifyResult) {
            throw new CertificateException("Certificate not trusted");
        } else {
            // Dates are checked only after the signature walk succeeds, and for every certificate
            // in the array, including any past the one the CA signed; checkValidity throws on an
            // expired or not-yet-valid one.
            for (int i = 0; i < chain.length; i++) {
                chain[i].checkValidity();
            }
            SdkLogger.info("HwIDOpenSDKMySSLSocketFactoryEx", "check cert validity success");
        }
    }

    /**
     * Any exception from verify, such as a bad signature or a wrong key type, is logged at debug
     * level and counts as not signed.
     */
    private static boolean isSignedBy(X509Certificate certificate, Certificate issuer) {
        try {
            certificate.verify(issuer.getPublicKey());
            return true;
        } catch (Exception e) {
            SdkLogger.debug("HwIDOpenSDKMySSLSocketFactoryEx", e.toString());
            return false;
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return null;
    }
}
