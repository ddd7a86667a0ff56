/*
 * Starts the network requests for user messages and red points, and restores tab red points from
 * stored flags. `fetchUserMessages` sends request type 0, which is handled by
 * `GetUserMsgCallBack`. `requestRedPoint` sends type 1 with `ReadRedCallBack`.
 * `refreshTabRedPoints` only reads `BuoySharedInfo` and updates the tab list.
 */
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

    public static void fetchUserMessages(Context context) {
        // The token is loaded only when none is set yet; an existing non-null token is kept as it
        // is.
        if (BuoyOpenSDK.getIntance().accessToken == null) {
            BuoyOpenSDK.getIntance().accessToken = UserInfoHelper.getAccessToken();
        }
        StoreRequestBean request = GetUserMsgReq.newInstance(null, 0);
        new StoreTask(request, new GetUserMsgCallBack(), context).execute(request);
    }

    public static void requestRedPoint(String statKey) {
        // The stored flag is cleared before the request is sent. A second call for the same key
        // then sends nothing, and the flag stays cleared even if the request fails.
        if (BuoySharedInfo.getInstance(BuoyOpenSDK.getIntance().applicationContext).hasRedPoint(statKey)) {
            BuoySharedInfo.getInstance(BuoyOpenSDK.getIntance().applicationContext).setRedPoint(statKey, false);
            StoreRequestBean request = GetUserMsgReq.newInstance(statKey, 1);
            new StoreTask(request, new ReadRedCallBack(), BuoyOpenSDK.getIntance().applicationContext).execute(request);
        }
    }

    public static void refreshTabRedPoints(Context context) {
        // This method only reads the "opened before" state and never changes it.
        boolean firstOpen = !BuoySharedInfo.getInstance(context).hasOpenedBefore();
        DebugConfig.d(TAG, "red info in sharedinfo:" + BuoySharedInfo.getInstance(context).getRedPointInfo());
        boolean redPointSet = false;
        for (TabInfo tabInfo : AppConfig.tabInfos) {
            if (BuoySharedInfo.getInstance(context).hasRedPoint(tabInfo.statKey_)) {
                DebugConfig.d(TAG, "exists Tab red point, statKey_:" + tabInfo.statKey_);
                tabInfo.isShowRedPoint = true;
                redPointSet = true;
            }
            // On first open, the "my" tab is marked red even when no flag is stored for it.
            if ("my".equals(tabInfo.statKey_) && firstOpen) {
                DebugConfig.i(TAG, "First open, my tab is red.");
                tabInfo.isShowRedPoint = true;
                redPointSet = true;
            }
        }
        // The UI is refreshed only when at least one tab was marked; this method never clears a
        // tab's flag.
        if (redPointSet) {
            BuoyController.refreshRedPoints();
        }
    }
}
