package com.huawei.gamebox.buoy.sdk.net.bean;

import com.huawei.gamebox.buoy.sdk.core.util.AppConfig;
import com.huawei.gamebox.buoy.sdk.core.util.BuoyUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of every request to the buoy servers. Its wire parameters are the public fields whose
 * names end in '_', sent under the name without the '_'.
 */
public class StoreRequestBean
{
    /** The server's API method. */
    public String method_;

    /** Base URL of the server this request goes to. */
    public String serverUrl = AppConfig.marketApiUrl;

    /**
     * The bean StoreTask fills from this request's reply.
     */
    public StoreResponseBean createResponse()
    {
        // Subclasses override this; the base bean reads only rtnCode_ from a reply.
        return new StoreResponseBean();
    }

    /**
     * The wire fields of cls and its superclasses, by wire name.
     */
    public Map getParam(Class<?> cls)
    {
        return wireFields(cls);
    }

    /**
     * The non-static fields of cls and its superclasses whose names end in '_', by that name
     * without the '_'.
     */
    static Map<String, Field> wireFields(Class<?> cls)
    {
        Map<String, Field> params = new HashMap<String, Field>();
        for (Field field : BuoyUtils.getAllFields(cls))
        {
            String name = field.getName();
            // Static fields are skipped even when named with '_'.
            if (name.endsWith("_") && !Modifier.isStatic(field.getModifiers()))
            {
                // appId_ goes out as "appId". If two classes in the hierarchy declare the same
                // name, the field getAllFields lists later wins.
                params.put(name.substring(0, name.length() - 1), field);
            }
        }
        return params;
    }

    /**
     * The field's value as text: numbers and booleans as digits or true/false, a bean, list or
     * map as JSON, null as null.
     */
    public String getValue(Field field) throws IllegalArgumentException, IllegalAccessException
    {
        // Field.get needs the field to be accessible; the wire fields here are public.
        Object value = field.get(this);
        if (value == null || value instanceof String)
        {
            return (String) value;
        }
        // score_ = 5 gives "5"; a PlayerInfo gives a JSON object with its fields under names
        // without '_'.
        return String.valueOf(toJson(value));
    }

    /**
     * Plain values stay as they are; a list becomes a JSONArray, a map or bean a JSONObject.
     */
    public static Object toJson(Object value) throws IllegalAccessException
    {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean)
        {
            return value;
        }
        if (value instanceof List)
        {
            JSONArray array = new JSONArray();
            for (Object item : (List<?>) value)
            {
                array.put(toJson(item));
            }
            return array;
        }
        JSONObject json = new JSONObject();
        try
        {
            // Keys go through String.valueOf, so a null key becomes "null".
            if (value instanceof Map)
            {
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet())
                {
                    json.put(String.valueOf(entry.getKey()), toJson(entry.getValue()));
                }
                return json;
            }
            // No cycle check: a bean or list that contains itself recurses until the stack
            // overflows.
            for (Map.Entry<String, Field> field : wireFields(value.getClass()).entrySet())
            {
                // org.json drops a key put with null, so null bean fields are left out of the
                // object.
                json.put(field.getKey(), toJson(field.getValue().get(value)));
            }
        }
        catch (org.json.JSONException e)
        {
            // A NaN or infinite number in a map or bean makes put throw; it surfaces here as
            // IllegalArgumentException.
            throw new IllegalArgumentException(e);
        }
        return json;
    }
}
