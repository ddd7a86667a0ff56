/*
 * Builds HTTP payloads from key-value data: toEntity makes a form-encoded POST body, and encodeUrl
 * makes a GET query string. Both skip null values and use UTF-8. Every Java platform must support
 * UTF-8, so the encoding exceptions rethrown as IllegalStateException are not expected in
 * practice.
 */
package com.huawei.hwid.openapi.tools.http;

import android.os.Bundle;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class HttpUtil
{
    private HttpUtil()
    {
    }

    /**
     * The arguments as a UTF-8 form body; null values are left out.
     */
    public static HttpEntity toEntity(Map<String, String> arguments)
    {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        // Pairs follow the map's iteration order, so a HashMap gives no fixed field order in the
        // body.
        for (Map.Entry<String, String> argument : arguments.entrySet())
        {
            // A null value drops the key entirely, while an empty string still sends "key=".
            if (argument.getValue() != null)
            {
                pairs.add(new BasicNameValuePair(argument.getKey(), argument.getValue()));
            }
        }
        try
        {
            return new UrlEncodedFormEntity(pairs, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /**
     * "k=v&k2=v2" of the bundle's entries, each URL-encoded.
     */
    public static String encodeUrl(Bundle parameters)
    {
        StringBuilder query = new StringBuilder();
        // A Bundle's key order is not defined, so the same entries can give a different query
        // order.
        for (String key : parameters.keySet())
        {
            // Non-string values go through String.valueOf, so the int 3 becomes "3".
            Object value = parameters.get(key);
            if (value == null)
            {
                continue;
            }
            try
            {
                // The "&" is added only after something precedes it, so skipped nulls never leave
                // a leading or doubled separator. For example, {a:"x y", b:null, c:"1"} gives
                // "a=x+y&c=1", in whatever order the keys come; URLEncoder writes a space as "+".
                query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode(key, "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
            }
            catch (UnsupportedEncodingException e)
            {
                throw new IllegalStateException(e);
            }
        }
        // An empty or all-null bundle gives "".
        return query.toString();
    }
}
