/*
 * Immutable, serializable holder of an offered update; StartupResponse builds one only when its
 * reply names a new version.
 */
package com.huawei.gamebox.buoy.sdk;

import java.io.Serializable;

/**
 * A newer version of the game, from the startup reply.
 */
public class UpdateInfo implements Serializable
{
    /**
     * Has no getter, so callers see it only through toString.
     */
    private final String versionName;
    private final String newFeatures;
    private final boolean forceUpdate;
    private final int apkSize;
    private final String downUrl;

    public UpdateInfo(String versionName, String newFeatures, boolean forceUpdate, int apkSize, String downUrl)
    {
        this.versionName = versionName;
        this.newFeatures = newFeatures;
        this.forceUpdate = forceUpdate;
        this.apkSize = apkSize;
        this.downUrl = downUrl;
    }

    public String getNewFeatures()
    {
        return newFeatures;
    }

    /**
     * When built by StartupResponse, true only if isForceUpdate_ was 1.
     */
    public boolean getIsForceUpdate()
    {
        return forceUpdate;
    }

    public int getApkSize()
    {
        return apkSize;
    }

    public String getDownUrl()
    {
        return downUrl;
    }

    @Override
    public String toString()
    {
        // Lists every field except newFeatures.
        return "UpdateInfo [versionName=" + versionName + ", forceUpdate=" + forceUpdate + ", apkSize=" + apkSize
            + ", downUrl=" + downUrl + "]";
    }
}
