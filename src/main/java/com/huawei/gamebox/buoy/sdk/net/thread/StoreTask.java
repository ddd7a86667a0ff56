/*
 * Runs one store request on an AsyncTask worker: it makes sure a session exists, sends the
 * request, retries while no reply arrives and, for the startup, saves or restores the last good
 * reply on disk. send builds the form body through encode and append, posts it with the pooled
 * HTTP client and records failures in responseCode instead of throwing. prePostResult runs on the
 * worker, and notifyResult runs later on the main thread.
 */
package com.huawei.gamebox.buoy.sdk.net.thread;

import android.content.Context;
import android.os.AsyncTask;

import com.huawei.gamebox.buoy.sdk.core.util.ConnectivityUtil;
import com.huawei.gamebox.buoy.sdk.core.util.StringUtil;
import com.huawei.gamebox.buoy.sdk.net.bean.StartupRequest;
import com.huawei.gamebox.buoy.sdk.net.bean.StartupResponse;
import com.huawei.gamebox.buoy.sdk.net.bean.StoreRequestBean;
import com.huawei.gamebox.buoy.sdk.net.bean.StoreResponseBean;
import com.huawei.gamebox.buoy.sdk.net.http.SerializedObject;
import com.huawei.gamebox.buoy.sdk.net.http.pool.DataHttpConnectionManager;
import com.huawei.gamebox.buoy.sdk.net.inter.IStoreCallBack;
import com.huawei.gamebox.buoy.sdk.service.BuoySharedInfo;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URI;
import java.util.Map;

/**
 * Posts a request's '_' fields as a form to its server and fills the request's own response
 * class from the JSON reply. Every request but the startup carries the session (hcrId, sign);
 * while none is stored, the startup is called first. The last good startup reply is kept on disk
 * and stands in when the server cannot be reached.
 */
public class StoreTask extends AsyncTask<StoreRequestBean, Void, StoreResponseBean>
{
    private static final String TAG = "StoreTask";
    private static final String STARTUP_CACHE = "buoy_startup.ser";

    private final StoreRequestBean request;
    private final IStoreCallBack callBack;
    private final Context context;
    private final int tries;

    public StoreTask(StoreRequestBean request, IStoreCallBack callBack, Context context)
    {
        this(request, callBack, context, 1);
    }

    /**
     * tries: how often the request is sent while no reply arrives.
     */
    public StoreTask(StoreRequestBean request, IStoreCallBack callBack, Context context, int tries)
    {
        this.request = request;
        this.callBack = callBack;
        this.context = context;
        // Values below 1 are raised to 1, so the request is always sent at least once; 0 or -5
        // both give a single send.
        this.tries = Math.max(1, tries);
    }

    @Override
    protected StoreResponseBean doInBackground(StoreRequestBean... requests)
    {
        // The request passed to execute wins; a missing or null first argument falls back to the
        // one given to the constructor.
        StoreRequestBean req = requests != null && requests.length > 0 && requests[0] != null ? requests[0] : request;
        boolean startup = req instanceof StartupRequest;
        // Without a stored hcrId a non-startup request would go out without its session, so the
        // startup is sent first on this same worker thread; a null context skips this step.
        if (!startup && context != null && StringUtil.isNull(BuoySharedInfo.getInstance(context).getHcrId()))
        {
            StartupRequest front = StartupRequest.newInstance(context);
            new ReCallFrontCallBack().notifyResult(front, send(front), context);
        }
        StoreResponseBean response = send(req);
        // Retries look only at responseCode: with tries 3, two network errors followed by a reply
        // give three sends, while a reply with a nonzero rtnCode ends the loop at once.
        for (int i = 1; i < tries && response.responseCode != 0; i++)
        {
            response = send(req);
        }
        if (startup && context != null)
        {
            SerializedObject<StoreResponseBean> cache =
                new SerializedObject<StoreResponseBean>(new File(context.getCacheDir(), STARTUP_CACHE).getPath());
            if (response.responseCode == 0 && response.rtnCode_ == 0)
            {
                cache.write(response);
            }
            else if (response.responseCode == StoreResponseBean.NETWORK_ERROR)
            {
                // On a network error the last good startup reply is reused when the cache holds
                // one, and its responseCode is set to NETWORK_ERROR so callers can still tell it
                // came from the cache; a BAD_REPLY gets no fallback.
                StoreResponseBean cached = cache.read();
                if (cached instanceof StartupResponse)
                {
                    cached.responseCode = response.responseCode;
                    response = cached;
                }
            }
        }
        if (callBack != null)
        {
            callBack.prePostResult(req, response, context);
        }
        return response;
    }

    @Override
    protected void onPostExecute(StoreResponseBean response)
    {
        if (callBack != null)
        {
            callBack.notifyResult(request, response, context);
        }
    }

    private StoreResponseBean send(StoreRequestBean req)
    {
        StoreResponseBean response = req.createResponse();
        // With no network the post is skipped entirely; a null context skips this check and lets
        // the post try anyway.
        if (context != null && !ConnectivityUtil.isNetworkConnected(context))
        {
            response.responseCode = StoreResponseBean.NETWORK_ERROR;
            return response;
        }
        try
        {
            HttpPost post = new HttpPost(req.serverUrl);
            StringEntity entity = new StringEntity(encode(req), "UTF-8");
            entity.setContentType("application/x-www-form-urlencoded; charset=UTF-8");
            post.setEntity(entity);
            HttpResponse reply = DataHttpConnectionManager.getInstance(context)
                .getHttpClient(URI.create(req.serverUrl).getHost()).execute(post);
            String body = EntityUtils.toString(reply.getEntity(), "UTF-8");
            // Any status but 200 counts as a bad reply, and the body is then not parsed.
            if (reply.getStatusLine().getStatusCode() != 200)
            {
                DebugConfig.e(TAG, req.method_ + " answered HTTP " + reply.getStatusLine().getStatusCode());
                response.responseCode = StoreResponseBean.BAD_REPLY;
                return response;
            }
            response.fromJson(new JSONObject(body));
            response.responseCode = 0;
            DebugConfig.d(TAG, req.method_ + " replied, rtnCode " + response.rtnCode_);
        }
        catch (IOException e)
        {
            DebugConfig.e(TAG, req.method_ + " failed: " + e);
            // Connection and read failures count as network errors, which lets a startup fall back
            // to its cached reply.
            response.responseCode = StoreResponseBean.NETWORK_ERROR;
        }
        catch (Exception e)
        {
            DebugConfig.e(TAG, req.method_ + " bad reply: " + e);
            // Everything else, such as malformed JSON or a field that cannot be read while
            // encoding, counts as a bad reply.
            response.responseCode = StoreResponseBean.BAD_REPLY;
        }
        return response;
    }

    private String encode(StoreRequestBean req) throws IllegalAccessException
    {
        StringBuilder body = new StringBuilder();
        Map<?, ?> params = req.getParam(req.getClass());
        for (Map.Entry<?, ?> param : params.entrySet())
        {
            append(body, (String) param.getKey(), req.getValue((Field) param.getValue()));
        }
        if (!(req instanceof StartupRequest) && context != null)
        {
            BuoySharedInfo session = BuoySharedInfo.getInstance(context);
            append(body, "hcrId", session.getHcrId());
            append(body, "sign", session.getSign());
        }
        return body.toString();
    }

    private static void append(StringBuilder body, String key, String value)
    {
        if (value != null)
        {
            // Null values are dropped and pairs after the first are joined by &, so a=1, b=null,
            // c=x gives a=1&c=x; only values pass through encode2utf8, and keys go in as written.
            body.append(body.length() == 0 ? "" : "&").append(key).append('=').append(StringUtil.encode2utf8(value));
        }
    }
}
