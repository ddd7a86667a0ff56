/*
 * Handles the reply to a red-point read report. A successful `GetUserMsgResp` has its `rtnCode_`
 * logged. Anything else is logged as an error with its response code. No state is changed.
 */
package com.huawei.gamebox.buoy.sdk.service;

import android.content.Context;

import com.huawei.gamebox.buoy.sdk.net.bean.StoreRequestBean;
import com.huawei.gamebox.buoy.sdk.net.bean.StoreResponseBean;
import com.huawei.gamebox.buoy.sdk.net.bean.gameServer.resp.GetUserMsgResp;
import com.huawei.gamebox.buoy.sdk.net.inter.IStoreCallBack;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

final class ReadRedCallBack implements IStoreCallBack {
    ReadRedCallBack() {
    }

    @Override
    public final void prePostResult(StoreRequestBean requestBean, StoreResponseBean responseBean, Context context) {
    }

    @Override
    public final void notifyResult(StoreRequestBean requestBean, StoreResponseBean responseBean, Context context) {
        // `responseBean` is dereferenced here, so a null reply would throw before anything is
        // logged.
        if (responseBean.responseCode != 0 || !(responseBean instanceof GetUserMsgResp)) {
            DebugConfig.e(UserMsgManager.TAG, "readRed resp error! responseCode = " + responseBean.responseCode);
        } else if (responseBean instanceof GetUserMsgResp) {
            DebugConfig.d(UserMsgManager.TAG, "readRed resp rtnCode:" + ((GetUserMsgResp) responseBean).rtnCode_);
        }
    }
}
