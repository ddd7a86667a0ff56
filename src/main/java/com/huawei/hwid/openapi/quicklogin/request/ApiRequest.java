package com.huawei.hwid.openapi.quicklogin.request;

import android.os.Bundle;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;

import java.io.IOException;

/**
 * One call of the account server: the HTTP request that carries it, and its reply as a Bundle.
 */
public abstract class ApiRequest
{
    /**
     * null until setUrl is called.
     */
    private String url;

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    /**
     * The HTTP request for getUrl(), body included.
     */
    public abstract HttpUriRequest getRequestUrl();

    /**
     * Reads the reply into a Bundle. Throws when the body cannot be read.
     */
    public abstract Bundle parseResponse(HttpResponse response) throws IOException;

    public abstract boolean isSuccess(Bundle bundle);
}
