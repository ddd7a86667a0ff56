/*
 * Holds an installed app's display name, icon and version name; setName writes the name that
 * getAppName returns, and setIcon stores the icon Drawable as given.
 */
package com.huawei.gamebox.buoy.sdk.service.download;

import android.graphics.drawable.Drawable;

/**
 * An installed app's name, icon and version.
 */
public class AppInfo
{
    private String appName;
    private Drawable icon;
    private String versionName;

    public String getAppName()
    {
        return appName;
    }

    public void setName(String name)
    {
        this.appName = name;
    }

    public void setIcon(Drawable icon)
    {
        this.icon = icon;
    }

    public String getVersionName()
    {
        return versionName;
    }
}
