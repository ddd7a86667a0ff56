/*
 * Request to the default marketApiUrl with the game's package name and the singleton's app id and
 * current user id, each read once in newInstance; its reply is parsed into NewGiftInfoResponse.
 */
package com.huawei.gamebox.buoy.sdk.net.bean.newgift;

import android.content.Context;

import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.net.bean.StoreRequestBean;
import com.huawei.gamebox.buoy.sdk.net.bean.StoreResponseBean;

/**
 * Asks which tabs have new gifts for the signed-in user.
 */
public class NewGiftInfoRequest extends StoreRequestBean
{
    public static final String METHOD = "client.newGiftInfo";

    public String appId_;
    public String userId_;
    public String packageName_;

    public static NewGiftInfoRequest newInstance(Context context)
    {
        NewGiftInfoRequest request = new NewGiftInfoRequest();
        request.method_ = METHOD;
        request.appId_ = BuoyOpenSDK.getIntance().appId;
        // Copied at creation, so a request built while curUserId is unset keeps that value even
        // after the id is set.
        request.userId_ = BuoyOpenSDK.getIntance().curUserId;
        request.packageName_ = context.getPackageName();
        return request;
    }

    @Override
    public StoreResponseBean createResponse()
    {
        return new NewGiftInfoResponse();
    }
}
