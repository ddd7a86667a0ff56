package com.huawei.hwid.openapi.quicklogin.request;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hwid.openapi.out.OutReturn;
import com.huawei.hwid.openapi.quicklogin.request.model.ResponseResult;
import com.huawei.hwid.openapi.request.RequestType;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.util.EntityUtils;

import java.io.IOException;

/**
 * An XML call of the account server: the body of toHttpEntity() is posted to getUrl(), and the
 * reply's text goes under res_content, its parsed result kept in getResult().
 */
public abstract class BaseRequest extends ApiRequest
{
    /** The kind of client that calls: "7", a mobile app. */
    protected String reqClientType = "7";
    protected Context context;
    /**
     * Replaced on every reply. It is null when the reply did not parse.
     */
    private ResponseResult result;

    public BaseRequest(Context context)
    {
        this.context = context;
    }

    public abstract RequestType getType();

    public abstract ResponseResult parseResponse(String body);

    public abstract HttpEntity toHttpEntity();

    public ResponseResult getResult()
    {
        return result;
    }

    @Override
    public HttpUriRequest getRequestUrl()
    {
        HttpPost post = new HttpPost(getUrl());
        // The account server is sent an XML body.
        post.setHeader("Content-Type", "text/xml; charset=UTF-8");
        post.setEntity(toHttpEntity());
        return post;
    }

    @Override
    public Bundle parseResponse(HttpResponse response) throws IOException
    {
        // UTF-8 is used only when the reply names no charset.
        String body = EntityUtils.toString(response.getEntity(), "UTF-8");
        Bundle bundle = new Bundle();
        // The raw text goes to the caller, and the parsed form stays in result.
        bundle.putString(OutReturn.RES_CONTENT, body);
        // Kept here because isSuccess and getResult read this field, not the Bundle.
        result = parseResponse(body);
        return bundle;
    }

    /**
     * A reply that parsed, with error code 0.
     */
    @Override
    public boolean isSuccess(Bundle bundle)
    {
        // The Bundle argument is not read. A reply that did not parse counts as a failure.
        return result != null && result.getErrorCode() == 0;
    }
}
