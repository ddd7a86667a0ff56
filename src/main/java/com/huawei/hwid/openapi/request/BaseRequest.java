package com.huawei.hwid.openapi.request;

import org.apache.http.HttpEntity;

/**
 * A request to the sign-in service: URLType is a GET of getUrl(), the others POST getEntity().
 */
public abstract class BaseRequest
{
    public abstract HttpEntity getEntity();

    public abstract String getUrl();

    /**
     * Decides which of getUrl and getEntity is used, so the two must match the type.
     */
    public abstract RequestType getType();
}
