/*
 * Runs a BaseRequest over HTTP on a new thread and reports it as a Bundle through the handler,
 * whose finish moves it to the main thread. execute starts from a failing Bundle and overwrites
 * the code only after the reply is parsed. URLType requests go as GET to getUrl; every other type
 * goes as POST with getEntity. An exception from the network or from a reply that is not JSON
 * leaves ret_code at OutReturn.FAIL; res_content stays if the reply was read first.
 */
package com.huawei.hwid.openapi.connect;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hwid.openapi.out.OutReturn;
import com.huawei.hwid.openapi.out.ResReqHandler;
import com.huawei.hwid.openapi.quicklogin.util.log.LogSanitizer;
import com.huawei.hwid.openapi.quicklogin.util.log.SdkLogger;
import com.huawei.hwid.openapi.request.BaseRequest;
import com.huawei.hwid.openapi.request.RequestType;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Sends a request on a thread of its own and hands the handler a Bundle with res_content (the
 * reply), access_token when the reply has one, and ret_code: 1 for a reply without "error",
 * else the reply's error code, or OutReturn.FAIL when no reply came.
 */
public final class RequestSender
{
    private static final String TAG = "HwIDOpenSDK";

    private RequestSender()
    {
    }

    public static void send(Context context, final BaseRequest request, final ResReqHandler handler)
    {
        // One thread per call, so the results of concurrent sends may arrive in any order.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                Bundle result = execute(request);
                // With a null handler the request runs and its result is dropped.
                if (handler != null)
                {
                    handler.finish(result);
                }
            }
        }, "RequestSender").start();
    }

    static Bundle execute(BaseRequest request)
    {
        Bundle result = new Bundle();
        // Preset so that a return through the catch reports FAIL.
        OutReturn.addFailCode(result, OutReturn.FAIL);
        HttpClient client = new DefaultHttpClient();
        try
        {
            HttpUriRequest httpRequest;
            if (request.getType() == RequestType.URLType)
            {
                httpRequest = new HttpGet(request.getUrl());
            }
            else
            {
                HttpPost post = new HttpPost(request.getUrl());
                post.setEntity(request.getEntity());
                httpRequest = post;
            }
            HttpResponse response = client.execute(httpRequest);
            String content = EntityUtils.toString(response.getEntity(), "UTF-8");
            result.putString(OutReturn.RES_CONTENT, content);
            SdkLogger.info(TAG, "reply: " + LogSanitizer.sanitize(content, true));
            JSONObject json = new JSONObject(content);
            // "error" decides before the HTTP status: {"error":1006} gives ret_code 1006, and an
            // error that is not a number falls back to FAIL through optInt's default.
            if (json.has("error"))
            {
                OutReturn.addFailCode(result, json.optInt("error", OutReturn.FAIL));
            }
            else if (response.getStatusLine().getStatusCode() == 200)
            {
                OutReturn.addSuccessCode(result);
                if (json.has(OutReturn.ACCESS_TOKEN))
                {
                    result.putString(OutReturn.ACCESS_TOKEN, json.getString(OutReturn.ACCESS_TOKEN));
                }
            }
        }
        catch (Exception e)
        {
            SdkLogger.error(TAG, "request failed: " + request.getClass().getSimpleName(), e);
        }
        finally
        {
            // Runs on every path, closing the connections of the client made for this call.
            client.getConnectionManager().shutdown();
        }
        return result;
    }
}
