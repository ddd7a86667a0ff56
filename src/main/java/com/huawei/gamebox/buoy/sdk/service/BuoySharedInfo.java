package com.huawei.gamebox.buoy.sdk.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.gamebox.buoy.sdk.core.util.BuoyUtils;

/**
 * The buoy's lasting state in SharedPreferences: the startup session (hcrId, sign), the feedback
 * page, the AES key of the domain list, the small window's place, the red points by statKey and
 * the one-time flags.
 */
public final class BuoySharedInfo
{
    private static final String FILE = "buoy_shared_info";
    private static final String RED_PREFIX = "red_";
    private final SharedPreferences prefs;

    private BuoySharedInfo(Context context)
    {
        // The application context, so no Activity is held.
        prefs = context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /**
     * A view of the app's buoy preferences; the platform keeps the preferences themselves.
     */
    public static BuoySharedInfo getInstance(Context context)
    {
        return new BuoySharedInfo(context);
    }

    public String getHcrId()
    {
        return prefs.getString("hcrId", "");
    }

    public void setHcrId(String hcrId)
    {
        // commit, not apply: the value has been written when the setter returns.
        prefs.edit().putString("hcrId", hcrId).commit();
    }

    public String getSign()
    {
        return prefs.getString("sign", "");
    }

    public void setSign(String sign)
    {
        prefs.edit().putString("sign", sign).commit();
    }

    public String getFansHttpsUrl()
    {
        return prefs.getString("fansHttpsUrl", "");
    }

    public void setFansHttpsUrl(String url)
    {
        prefs.edit().putString("fansHttpsUrl", url).commit();
    }

    /**
     * Made once per install; the startup sends it so that the server encrypts the domain list
     * with it.
     */
    public String getAesKey()
    {
        // The lock is on the class because each getInstance returns a new object. It keeps two
        // callers in this process from making two different keys.
        synchronized (BuoySharedInfo.class)
        {
            String key = prefs.getString("aesKey", null);
            if (key == null)
            {
                key = BuoyUtils.generateRandomString();
                prefs.edit().putString("aesKey", key).commit();
            }
            return key;
        }
    }

    public int getSavedX()
    {
        // 0 when nothing is saved. Only getSavedY tells whether a place exists.
        return prefs.getInt("x", 0);
    }

    /**
     * Negative while no place has been saved.
     */
    public int getSavedY()
    {
        return prefs.getInt("y", -1);
    }

    public void saveLocationX(int x)
    {
        prefs.edit().putInt("x", x).commit();
    }

    public void saveLocationY(int y)
    {
        prefs.edit().putInt("y", y).commit();
    }

    public boolean hasRedPoint(String statKey)
    {
        // Stored under red_ plus statKey, e.g. red_gift for statKey gift.
        return prefs.getBoolean(RED_PREFIX + statKey, false);
    }

    public void setRedPoint(String statKey, boolean shown)
    {
        prefs.edit().putBoolean(RED_PREFIX + statKey, shown).commit();
    }

    /**
     * The stored red points, for the log.
     */
    public String getRedPointInfo()
    {
        StringBuilder info = new StringBuilder();
        for (String key : prefs.getAll().keySet())
        {
            // Only points set to true are listed, without the prefix: red_a true and red_b false
            // give "a".
            if (key.startsWith(RED_PREFIX) && prefs.getBoolean(key, false))
            {
                info.append(key.substring(RED_PREFIX.length())).append(' ');
            }
        }
        // trim drops the last space. Empty when no point is set.
        return info.toString().trim();
    }

    public boolean hasOpenedBefore()
    {
        return prefs.getBoolean("openedBefore", false);
    }

    public void markOpenedBefore()
    {
        prefs.edit().putBoolean("openedBefore", true).commit();
    }

    public boolean isHideTipShown()
    {
        return prefs.getBoolean("hideTipShown", false);
    }

    public void markHideTipShown()
    {
        prefs.edit().putBoolean("hideTipShown", true).commit();
    }
}
