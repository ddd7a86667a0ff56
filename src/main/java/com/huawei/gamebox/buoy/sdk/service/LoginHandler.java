/*
 * Runs after a login: the game's UserInfo handler gets the user map first, then the top notice
 * starts when the notice map's isShowNotice is "1" and the context is an Activity. The map set in
 * memory by setNoticeMap wins; otherwise the copy saved by saveNoticeMap is read from preferences
 * each time.
 */
package com.huawei.gamebox.buoy.sdk.service;

import android.app.Activity;
import android.content.Context;

import com.huawei.gamebox.buoy.sdk.inter.UserInfo;
import com.huawei.gamebox.buoy.sdk.service.notice.TopNoticeManager;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * After a login: gives the game the user's info and, when the startup's notice map asks for it,
 * shows the notice. The notice map is kept in memory and in SharedPreferences.
 */
public final class LoginHandler
{
    private static final String PREFS = "buoy_notice";
    private static HashMap<String, String> noticeMap;

    private LoginHandler()
    {
    }

    public static void handleLogin(Context context, HashMap<String, String> userInfo, UserInfo userInfoHandler)
    {
        userInfoHandler.dealUserInfo(userInfo);
        // A loaded map is not kept in noticeMap, so without setNoticeMap each login reads
        // preferences again.
        HashMap<String, String> notice = noticeMap != null ? noticeMap : loadNoticeMap(context);
        if ("1".equals(notice.get("isShowNotice")) && context instanceof Activity)
        {
            DebugConfig.d("LoginHandler", "show notice after login");
            TopNoticeManager.getInstance().startup((Activity) context);
        }
    }

    public static void setNoticeMap(HashMap<String, String> map)
    {
        noticeMap = map;
    }

    public static void saveNoticeMap(Context context, HashMap<String, String> map)
    {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putString("noticeMap", new JSONObject(map).toString()).commit();
    }

    private static HashMap<String, String> loadNoticeMap(Context context)
    {
        HashMap<String, String> map = new HashMap<String, String>();
        try
        {
            // A missing entry reads as {} and gives an empty map; unreadable JSON is logged and
            // yields an empty map, so isShowNotice is absent and no notice shows.
            JSONObject json = new JSONObject(context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getString("noticeMap", "{}"));
            Iterator<String> keys = json.keys();
            while (keys.hasNext())
            {
                String key = keys.next();
                map.put(key, json.getString(key));
            }
        }
        catch (Exception e)
        {
            DebugConfig.e("LoginHandler", "no notice map: " + e);
        }
        return map;
    }
}
