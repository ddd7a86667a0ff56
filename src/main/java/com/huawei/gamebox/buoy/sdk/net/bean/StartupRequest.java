/*
 * Builds the startup request from several sources, each read once in newInstance: the BuoyOpenSDK
 * singleton's ids, the package name, AppInitializer's device and app details, the network type and
 * the stored AES key. It goes to the default marketApiUrl, and StoreTask parses its reply into
 * StartupResponse.
 */
package com.huawei.gamebox.buoy.sdk.net.bean;

import android.content.Context;

import com.huawei.gamebox.buoy.sdk.core.util.AppInitializer;
import com.huawei.gamebox.buoy.sdk.core.util.ConnectivityUtil;
import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.service.BuoySharedInfo;

/**
 * The buoy's startup call: who the game is, the device, and the AES key the server encrypts the
 * domain list with.
 */
public class StartupRequest extends StoreRequestBean
{
    public static final String METHOD = "client.startup";

    public String appId_;
    public String cpId_;
    public String packageName_;
    public String versionCode_;
    public String versionName_;
    public String deviceId_;
    public String lang_;
    public String resolution_;
    /**
     * getValue turns non-String values into text, so this goes out as digits.
     */
    public int net_;
    /**
     * The server encrypts each DomainInfo.domainName_ in the reply under this key, so the same
     * stored key is needed to decrypt the white list.
     */
    public String aesKey_;

    public static StartupRequest newInstance(Context context)
    {
        StartupRequest request = new StartupRequest();
        request.method_ = METHOD;
        request.appId_ = BuoyOpenSDK.getIntance().appId;
        request.cpId_ = BuoyOpenSDK.getIntance().cpId;
        request.packageName_ = context.getPackageName();
        request.versionCode_ = AppInitializer.getVersionCode();
        request.versionName_ = AppInitializer.getVersionName();
        request.deviceId_ = AppInitializer.getImei();
        request.lang_ = AppInitializer.getLang();
        request.resolution_ = AppInitializer.getResolution();
        request.net_ = ConnectivityUtil.getNetworkType(context);
        request.aesKey_ = BuoySharedInfo.getInstance(context).getAesKey();
        return request;
    }

    @Override
    public StoreResponseBean createResponse()
    {
        // StoreTask then fills tabs, session, white list and update fields instead of a bare
        // StoreResponseBean.
        return new StartupResponse();
    }
}
