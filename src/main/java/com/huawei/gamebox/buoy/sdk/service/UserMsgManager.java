package com.huawei.gamebox.buoy.sdk.service;

import android.content.Context;

import com.huawei.gamebox.buoy.sdk.core.util.AppConfig;
import com.huawei.gamebox.buoy.sdk.core.BuoyController;
import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.net.bean.StartupResponse.TabInfo;
import com.huawei.gamebox.buoy.sdk.net.bean.StoreRequestBean;
import com.huawei.gamebox.buoy.sdk.net.bean.gameServer.req.GetUserMsgReq;
import com.huawei.gamebox.buoy.sdk.net.thread.StoreTask;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

public class UserMsgManager {
    static final String TAG = UserMsgManager.class.getSimpleName();

    /**
     * Loads the access token lazily, only when none is cached yet, then starts the message request
     * asynchronously.
     */
    public static void fetchUserMessages(Context context) {
        if (BuoyOpenSDK.getIntance().accessToken == null) {
            String appId = BuoyOpenSDK.getIntance().appId;
            BuoyOpenSDK.getIntance().accessToken = UserInfoHelper.getAccessToken();
        }
        StoreRequestBean newInstance = GetUserMsgReq.newInstance(null, 0);
        new StoreTask(newInstance, new GetUserMsgCallBack(), context).execute(new StoreRequestBean[]{newInstance});
    }

    /**
     * Acts only on a point that is currently set: it is cleared locally before the server is told,
     * so a repeated call sends nothing.
     */
    public static void requestRedPoint(String str) {
        if (BuoySharedInfo.getInstance(BuoyOpenSDK.getIntance().applicationContext).hasRedPoint(str)) {
            BuoySharedInfo.getInstance(BuoyOpenSDK.getIntance().applicationContext).setRedPoint(str, false);
            StoreRequestBean newInstance = GetUserMsgReq.newInstance(str, 1);
            new StoreTask(newInstance, new ReadRedCallBack(), BuoyOpenSDK.getIntance().applicationContext).execute(new StoreRequestBean[]{newInstance});
        }
    }

    /**
     * The "my" tab is marked red until the buoy has been opened once. Tabs are only ever set red
     * here, never cleared, and listeners are notified only if something was set.
     */
    public static void refreshTabRedPoints(Context context) {
        Object obj;
        if (BuoySharedInfo.getInstance(context).hasOpenedBefore()) {
            obj = null;
        } else {
            obj = 1;
        }
        DebugConfig.d(TAG, "red info in sharedinfo:" + BuoySharedInfo.getInstance(context).getRedPointInfo());
        Object obj2 = null;
        for (TabInfo tabInfo : AppConfig.tabInfos) {
            if (BuoySharedInfo.getInstance(context).hasRedPoint(tabInfo.statKey_)) {
                DebugConfig.d(TAG, "exists Tab red point, statKey_:" + tabInfo.statKey_);
                tabInfo.isShowRedPoint = true;
                obj2 = 1;
            }
            if ("my".equals(tabInfo.statKey_) && obj != null) {
                DebugConfig.i(TAG, "First open, my tab is red.");
                tabInfo.isShowRedPoint = true;
                obj2 = 1;
            }
        }
        if (obj2 != null) {
            BuoyController.refreshRedPoints();
        }
    }
}
