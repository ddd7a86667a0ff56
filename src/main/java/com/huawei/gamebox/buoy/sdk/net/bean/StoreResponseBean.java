package com.huawei.gamebox.buoy.sdk.net.bean;

import com.huawei.gamebox.buoy.sdk.core.util.BuoyUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Base of every reply of the buoy servers. responseCode is the transport result (0: a reply was
 * read; 1: no network or no answer; 2: an answer that is not a reply), rtnCode_ the server's own
 * code, which stays 1 (failure) until a reply sets it.
 */
public class StoreResponseBean implements Serializable
{
    public static final int NETWORK_ERROR = 1;
    public static final int BAD_REPLY = 2;

    /**
     * No trailing '_', so fill never sets it; the transport does. Success (0) has no constant
     * here.
     */
    public int responseCode = NETWORK_ERROR;

    /**
     * A reply without rtnCode leaves 1, so it reads as failure.
     */
    public int rtnCode_ = 1;

    /**
     * Transient: after deserialization it is null and jsonToMap returns an empty map.
     */
    private transient JSONObject reply;

    /**
     * Fills this bean's '_' fields from the reply.
     */
    public void fromJson(JSONObject json) throws Exception
    {
        // Kept before fill, so jsonToMap still has the reply when fill throws part way; fields set
        // before the throw keep their values.
        reply = json;
        fill(this, json);
    }

    /**
     * The reply as maps, lists and plain values, under the server's names.
     */
    public Map<String, Object> jsonToMap()
    {
        return reply == null ? new HashMap<String, Object>() : toMap(reply);
    }

    private static Map<String, Object> toMap(JSONObject json)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext())
        {
            String key = keys.next();
            map.put(key, toPlain(json.opt(key)));
        }
        return map;
    }

    private static Object toPlain(Object value)
    {
        if (value instanceof JSONObject)
        {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray)
        {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<Object>();
            for (int i = 0; i < array.length(); i++)
            {
                list.add(toPlain(array.opt(i)));
            }
            return list;
        }
        // A JSON null becomes null, but the key stays in the map.
        return value == JSONObject.NULL ? null : value;
    }

    /**
     * Sets each '_' field of bean from the JSON value under its name without the '_'. Lists and
     * maps take their element type from the field's declaration.
     */
    public static void fill(Object bean, JSONObject json) throws Exception
    {
        for (Map.Entry<String, Field> wire : StoreRequestBean.wireFields(bean.getClass()).entrySet())
        {
            Field field = wire.getValue();
            Object value = json.opt(wire.getKey());
            // A missing or null value leaves the field at its default.
            if (value != null && value != JSONObject.NULL)
            {
                field.set(bean, convert(value, field.getType(), BuoyUtils.getElementType(field)));
            }
        }
    }

    private static Object convert(Object value, Class<?> type, Class<?> elementType) throws Exception
    {
        if (type == int.class || type == Integer.class)
        {
            // "5" gives 5, 5.9 gives 5; "abc" throws NumberFormatException out of fill.
            return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(value.toString());
        }
        if (type == long.class || type == Long.class)
        {
            return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(value.toString());
        }
        if (type == boolean.class || type == Boolean.class)
        {
            // "1" or "true" in any case gives true; 0, "yes" or "false" give false.
            return value instanceof Boolean ? value : Boolean.valueOf("1".equals(value.toString())
                || "true".equalsIgnoreCase(value.toString()));
        }
        if (type == String.class)
        {
            // A number becomes its text, 12 giving "12".
            return value.toString();
        }
        if (List.class.isAssignableFrom(type))
        {
            // A non-array value here throws ClassCastException.
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<Object>();
            for (int i = 0; i < array.length(); i++)
            {
                // Without a known element type, elements become strings. A JSON null element is
                // not skipped: it becomes "null" for String or throws for a number type. Nested
                // lists get no element type.
                list.add(convert(array.get(i), elementType == null ? String.class : elementType, null));
            }
            return list;
        }
        if (Map.class.isAssignableFrom(type))
        {
            JSONObject object = (JSONObject) value;
            HashMap<String, Object> map = new HashMap<String, Object>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext())
            {
                String key = keys.next();
                map.put(key, convert(object.get(key), elementType == null ? String.class : elementType, null));
            }
            return map;
        }
        // Any other type needs a no-argument constructor newInstance can call, and the value must
        // be a JSON object.
        Object bean = type.newInstance();
        fill(bean, (JSONObject) value);
        return bean;
    }
}
