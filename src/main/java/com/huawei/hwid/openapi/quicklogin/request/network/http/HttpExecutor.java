package com.huawei.hwid.openapi.quicklogin.request.network.http;

import android.content.Context;

import com.huawei.hwid.openapi.quicklogin.ssl.trust.SslSocketFactoryEx;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.impl.client.DefaultHttpClient;

import java.io.IOException;

/**
 * Sends a call of the account server. HTTPS is trusted only when its chain leads to the CA the
 * app ships (SslSocketFactoryEx).
 */
public final class HttpExecutor
{
    private static SslSocketFactoryEx sslFactory;

    private HttpExecutor()
    {
    }

    public static HttpResponse execute(Context context, HttpUriRequest request) throws IOException
    {
        // A new client for each call. Only the SSL factory is shared.
        DefaultHttpClient client = new DefaultHttpClient();
        // Replaces the client's https scheme, so every https call on port 443 goes through the
        // bundled-CA factory.
        client.getConnectionManager().getSchemeRegistry().register(new Scheme("https", sslFactory(context), 443));
        return client.execute(request);
    }

    /** Built once: the bundled CA does not change while the app runs. */
    private static synchronized SslSocketFactoryEx sslFactory(Context context)
    {
        // synchronized, so threads that race on the first call build only one factory.
        if (sslFactory == null)
        {
            sslFactory = SslSocketFactoryEx.create(context);
        }
        return sslFactory;
    }
}
