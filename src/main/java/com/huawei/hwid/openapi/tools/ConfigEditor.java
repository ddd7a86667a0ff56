/*
 * Turns a flat JSON object's text into a map of string values, and stores ints in the app's
 * preferences through IoUtils.
 */
package com.huawei.hwid.openapi.tools;

import android.content.Context;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

public final class ConfigEditor
{
    private ConfigEditor()
    {
    }

    /**
     * The JSON object's entries as text, or null when json is not a JSON object.
     */
    public static HashMap toMap(String json)
    {
        try
        {
            // Any parse failure, including null or non-object text, goes to the catch and returns
            // null. An empty object "{}" gives an empty map.
            JSONObject object = new JSONObject(json);
            HashMap<String, String> map = new HashMap<String, String>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext())
            {
                String key = keys.next();
                // optString turns numbers, arrays and nested objects into their text, so {"a":1}
                // maps a to "1".
                map.put(key, object.optString(key));
            }
            return map;
        }
        catch (Exception e)
        {
            return null;
        }
    }

    public static void putInt(Context context, String key, int value)
    {
        // commit writes synchronously, and its success flag is ignored.
        IoUtils.getPreferences(context).edit().putInt(key, value).commit();
    }
}
