package com.huawei.gamebox.buoy.sdk.net.inter;

import android.content.Context;

import com.huawei.gamebox.buoy.sdk.net.bean.StoreRequestBean;
import com.huawei.gamebox.buoy.sdk.net.bean.StoreResponseBean;

/**
 * The result of a StoreTask: prePostResult on its worker thread, then notifyResult on the main
 * thread. Both always get a response, with responseCode set.
 */
public interface IStoreCallBack
{
    /**
     * Runs on the task's worker thread before the main thread is reached, so it must not touch
     * views.
     */
    void prePostResult(StoreRequestBean requestBean, StoreResponseBean responseBean, Context context);

    void notifyResult(StoreRequestBean requestBean, StoreResponseBean responseBean, Context context);
}
