/*
 * Loads the asset trust.cer into an empty keystore under the alias "trust". That store goes both
 * to the Apache SSLSocketFactory base and to a TLS SSLContext. The context's only trust manager is
 * a CertTrustManager given this factory. Both createSocket overrides take their sockets from that
 * context rather than from the base.
 */
package com.huawei.hwid.openapi.quicklogin.ssl.trust;

import android.content.Context;

import com.huawei.hwid.openapi.quicklogin.util.log.SdkLogger;

import org.apache.http.conn.ssl.SSLSocketFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

/**
 * TLS sockets that trust a server only when its chain leads to the CA in trustStore under the
 * alias "trust" (CertTrustManager); the app ships that CA as the asset trust.cer.
 */
public class SslSocketFactoryEx extends SSLSocketFactory
{
    final KeyStore trustStore;
    private final SSLContext sslContext;

    public SslSocketFactoryEx(KeyStore trustStore) throws Exception
    {
        super(trustStore);
        // Assigned before sslContext.init, which hands this to CertTrustManager, so the store is
        // already set when the trust manager gets the factory.
        this.trustStore = trustStore;
        sslContext = SSLContext.getInstance("TLS");
        // A null key-manager array means no client certificate is offered; a null SecureRandom
        // uses the default source.
        sslContext.init(null, new TrustManager[] {new CertTrustManager(this)}, null);
    }

    /**
     * The factory over the app's bundled CA; without the asset nothing is trusted.
     */
    public static SslSocketFactoryEx create(Context context)
    {
        try
        {
            KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null, null) creates an empty store; a KeyStore must be loaded before
            // setCertificateEntry can be called.
            store.load(null, null);
            try
            {
                InputStream in = context.getAssets().open("trust.cer");
                try
                {
                    // A file that is not valid X.509 throws CertificateException, not IOException,
                    // so it skips the inner catch and create throws IllegalStateException.
                    store.setCertificateEntry("trust", CertificateFactory.getInstance("X.509").generateCertificate(in));
                }
                finally
                {
                    in.close();
                }
            }
            catch (IOException e)
            {
                // Only a missing or unreadable asset is logged and passed over; the factory is
                // still built, with an empty store.
                SdkLogger.warn("HwIDOpenSDKMySSLSocketFactoryEx", "no bundled CA");
            }
            return new SslSocketFactoryEx(store);
        }
        catch (Exception e)
        {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException
    {
        // The layered form wraps an already connected socket, such as one opened through a proxy,
        // in TLS from sslContext.
        return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    }

    @Override
    public Socket createSocket() throws IOException
    {
        return sslContext.getSocketFactory().createSocket();
    }
}
