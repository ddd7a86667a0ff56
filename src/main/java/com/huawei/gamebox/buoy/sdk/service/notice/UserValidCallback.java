/*
 * Receives the result of the notice's user check from StoreTask; when the server accepts the user,
 * the title notice is shown for the context given at construction.
 */
package com.huawei.gamebox.buoy.sdk.service.notice;

import android.content.Context;

import com.huawei.gamebox.buoy.sdk.net.bean.StoreRequestBean;
import com.huawei.gamebox.buoy.sdk.net.bean.StoreResponseBean;
import com.huawei.gamebox.buoy.sdk.net.inter.IStoreCallBack;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

/**
 * The notice's user check: a user the server accepts sees the title notice.
 */
final class UserValidCallback implements IStoreCallBack
{
    private final TopNoticeManager manager;
    private final Context context;

    UserValidCallback(TopNoticeManager manager, Context context)
    {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void prePostResult(StoreRequestBean req, StoreResponseBean resp, Context context)
    {
    }

    @Override
    public void notifyResult(StoreRequestBean req, StoreResponseBean resp, Context context)
    {
        // responseCode 0 means a reply arrived and parsed, and rtnCode_ 0 that the server
        // accepted; a network error or any other return code is only logged.
        if (resp.responseCode == 0 && resp.rtnCode_ == 0)
        {
            TopNoticeManager.showTitleNotice(this.context);
        }
        else
        {
            DebugConfig.d("BuoySDK_TopNotice", "notice user not valid: " + resp.rtnCode_);
        }
    }
}
