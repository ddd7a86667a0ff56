/*
 * Request bean whose factory copies the BuoyOpenSDK singleton's app id, user id and access token
 * at call time; it goes to the default marketApiUrl, and its reply fills a plain
 * StoreResponseBean.
 */
package com.huawei.gamebox.buoy.sdk.net.bean;

import android.content.Context;

import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;

/**
 * Asks whether the signed-in user may see the startup notice.
 */
public class NoticeUserValidReq extends StoreRequestBean
{
    public static final String METHOD = "client.noticeUserValid";

    public String appId_;
    public String userId_;
    public String accessToken_;

    public static NoticeUserValidReq newInstance(Context context)
    {
        NoticeUserValidReq request = new NoticeUserValidReq();
        request.method_ = METHOD;
        request.appId_ = BuoyOpenSDK.getIntance().appId;
        request.userId_ = BuoyOpenSDK.getIntance().curUserId;
        request.accessToken_ = BuoyOpenSDK.getIntance().accessToken;
        return request;
    }
}
