package com.huawei.gamebox.buoy.sdk.net.thread;

import android.content.Context;

import com.huawei.gamebox.buoy.sdk.net.bean.StoreRequestBean;
import com.huawei.gamebox.buoy.sdk.net.inter.IStoreCallBack;

/**
 * Sends a request in the background; the context may be null.
 */
public final class StoreAgent
{
    private StoreAgent()
    {
    }

    public static void invokeStore(StoreRequestBean request, IStoreCallBack callBack, Context context)
    {
        // Must be called on the main thread, as AsyncTask.execute requires.
        new StoreTask(request, callBack, context).execute(request);
    }
}
