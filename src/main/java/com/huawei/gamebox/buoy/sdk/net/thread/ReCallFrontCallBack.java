/*
 * Handles the reply to a startup request. Only a successful `StartupResponse` has an effect: its
 * `hcrId_` and `sign_` are stored in `BuoySharedInfo`. Any other reply, or a null one, is ignored.
 */
package com.huawei.gamebox.buoy.sdk.net.thread;

import android.content.Context;

import com.huawei.gamebox.buoy.sdk.net.bean.StartupResponse;
import com.huawei.gamebox.buoy.sdk.net.bean.StoreRequestBean;
import com.huawei.gamebox.buoy.sdk.net.bean.StoreResponseBean;
import com.huawei.gamebox.buoy.sdk.net.inter.IStoreCallBack;
import com.huawei.gamebox.buoy.sdk.service.BuoySharedInfo;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

class ReCallFrontCallBack implements IStoreCallBack {
    ReCallFrontCallBack() {
    }

    /**
     * Intentionally empty: this callback does all of its work in `notifyResult`.
     */
    @Override
    public void prePostResult(StoreRequestBean requestBean, StoreResponseBean responseBean, Context context) {
    }

    @Override
    public void notifyResult(StoreRequestBean requestBean, StoreResponseBean responseBean, Context context) {
        // The null check comes first, so a missing response is skipped instead of throwing.
        if (responseBean != null && responseBean.responseCode == 0 && (responseBean instanceof StartupResponse)) {
            StartupResponse startupResponse = (StartupResponse) responseBean;
            BuoySharedInfo info = BuoySharedInfo.getInstance(context);
            info.setHcrId(startupResponse.hcrId_);
            info.setSign(startupResponse.sign_);
            DebugConfig.d("ReCallFrontCallBack", "notifyResult, hcrID:" + startupResponse.hcrId_ + ", sign:" + startupResponse.sign_);
        }
    }
}
