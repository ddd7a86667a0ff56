/*
 * Builds one process-wide, thread-safe HTTP connection pool and hands out clients that share it.
 * The static setters only change default values. The first `getInstance` call copies them into
 * `httpParams` and creates the pool, so later setter calls have no effect on it. `getHttpClient`
 * wraps that shared pool and its parameters in a new client. Each client gets a keep-alive
 * strategy and a retry handler.
 */
package com.huawei.gamebox.buoy.sdk.net.http.pool;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.gamebox.buoy.sdk.core.util.ConnectivityUtil;

import org.apache.http.HeaderElement;
import org.apache.http.HeaderElementIterator;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectionKeepAliveStrategy;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicHeaderElementIterator;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

public class DataHttpConnectionManager {
    /**
     * Passed to `DefaultHttpRequestRetryHandler` together with true, so a request may be retried
     * up to three times even after it was fully sent.
     */
    public static final int REQUEST_RETRY_TIMES = 3;
    private static ClientConnectionManager connectionManager;
    private static DataHttpConnectionManager instance;
    private static HttpParams httpParams;
    /**
     * These are the defaults read by `init`; every timeout is in milliseconds.
     */
    private static int maxTotalConnections = 10;
    /**
     * Becomes the `ConnManagerParams` timeout: how long a caller waits for a free pooled
     * connection before getting an exception.
     */
    private static int waitTimeout = 6000;
    private static int maxRouteConnections = 5;
    private static int connectTimeout = 3000;
    private static int readTimeout = 6000;

    /**
     * Creation runs under the class lock, so concurrent first calls build only one pool. Only the
     * first caller's context is used, for the connectivity check in `init`.
     */
    public static DataHttpConnectionManager getInstance(Context context) {
        synchronized (DataHttpConnectionManager.class) {
            if (instance == null) {
                instance = init(context);
            }
            return instance;
        }
    }

    private static DataHttpConnectionManager init(Context context) {
        // These parameters are shared by the pool and by every client built in `getHttpClient`.
        httpParams = new BasicHttpParams();
        ConnManagerParams.setMaxTotalConnections(httpParams, maxTotalConnections);
        ConnManagerParams.setTimeout(httpParams, waitTimeout);
        // Every route gets `maxRouteConnections` (5 by default), while the total across routes is
        // capped at `maxTotalConnections` (10).
        ConnPerRouteBean connPerRouteBean = new ConnPerRouteBean(maxRouteConnections);
        ConnManagerParams.setMaxConnectionsPerRoute(httpParams, connPerRouteBean);
        // This per-route override for `localhost:80` is still limited by the total cap of 10.
        connPerRouteBean.setMaxForRoute(new HttpRoute(new HttpHost("localhost", 80)), 50);
        HttpConnectionParams.setConnectionTimeout(httpParams, connectTimeout);
        HttpConnectionParams.setSoTimeout(httpParams, readTimeout);
        if (ConnectivityUtil.isNetworkConnected(context)) {
            ConnectivityUtil.clearProxy();
        }
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        // The thread-safe manager lets many clients and threads lease connections from the same
        // pool at once.
        connectionManager = new ThreadSafeClientConnManager(httpParams, schemeRegistry);
        return new DataHttpConnectionManager();
    }

    /**
     * Like the other setters, this has no effect once `getInstance` has run, because `init` has
     * already copied the values.
     */
    public static void setConnectTimeout(int timeout) {
        connectTimeout = timeout;
    }

    public static void setMaxRouteConnections(int max) {
        maxRouteConnections = max;
    }

    public static void setMaxTotalConnection(int max) {
        maxTotalConnections = max;
    }

    public static void setReadTimeout(int timeout) {
        readTimeout = timeout;
    }

    public static void setWaitTimeout(int timeout) {
        waitTimeout = timeout;
    }

    public ClientConnectionManager getClientConnectionManager() {
        return connectionManager;
    }

    /**
     * keepAliveHost names the host that gets the longer idle keep-alive. Every client shares the one pool,
     * so no client may shut down the manager.
     */
    public HttpClient getHttpClient(final String keepAliveHost) {
        // Each call returns a new client object, but all of them lease from the same
        // `connectionManager`.
        DefaultHttpClient defaultHttpClient = new DefaultHttpClient(connectionManager, httpParams);
        defaultHttpClient.setKeepAliveStrategy(new ConnectionKeepAliveStrategy() {
            public long getKeepAliveDuration(HttpResponse httpResponse, HttpContext httpContext) {
                // A server `Keep-Alive` header such as `timeout=5` takes priority: the value is in
                // seconds, so 5 becomes 5000 ms.
                HeaderElementIterator headerElementIterator = new BasicHeaderElementIterator(httpResponse.headerIterator("Keep-Alive"));
                while (headerElementIterator.hasNext()) {
                    HeaderElement nextElement = headerElementIterator.nextElement();
                    String name = nextElement.getName();
                    String value = nextElement.getValue();
                    if (value != null && "timeout".equalsIgnoreCase(name)) {
                        try {
                            // A non-numeric timeout value is skipped and the loop goes on to the
                            // next header element.
                            return Long.parseLong(value) * 1000;
                        } catch (NumberFormatException e) {
                        }
                    }
                }
                // `"http.target_host"` is the context key where HttpClient records the host the
                // request went to.
                HttpHost httpHost = (HttpHost) httpContext.getAttribute("http.target_host");
                // Without a server hint, keepAliveHost keeps idle connections for 60 s and every
                // other host for 30 s; an empty keepAliveHost always gives 30 s.
                if (TextUtils.isEmpty(keepAliveHost) || !keepAliveHost.equalsIgnoreCase(httpHost.getHostName())) {
                    return 30000;
                }
                return 60000;
            }
        });
        // `REQUEST_RETRY_TIMES` is 3, and the true flag allows retrying requests that were already
        // sent.
        defaultHttpClient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(REQUEST_RETRY_TIMES, true));
        return defaultHttpClient;
    }
}
