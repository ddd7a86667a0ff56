/*
 * Handles the reply to a user-message request. It first matches the reply's red-point entries
 * against the configured tabs. A matching tab is marked, the red points are refreshed, and the
 * flag is saved in `BuoySharedInfo`. It then turns a message of type 0 into a system notification.
 * If `BuoyUtils.isPackageValidVersion` accepts `com.huawei.gamebox` at 2401, tapping the
 * notification opens that package. Otherwise it opens a download dialog whose confirm button is
 * wired to `DownloadDialogListener`.
 */
package com.huawei.gamebox.buoy.sdk.service;

import android.content.Context;
import android.content.Intent;
import android.app.Activity;
import android.graphics.BitmapFactory;

import com.huawei.gamebox.buoy.sdk.activity.BaseDialogActivity;
import com.huawei.gamebox.buoy.sdk.core.BuoyController;
import com.huawei.gamebox.buoy.sdk.core.util.AppConfig;
import com.huawei.gamebox.buoy.sdk.core.util.BuoyUtils;
import com.huawei.gamebox.buoy.sdk.core.util.ResourceUtil;
import com.huawei.gamebox.buoy.sdk.net.bean.StartupResponse.TabInfo;
import com.huawei.gamebox.buoy.sdk.net.bean.StoreRequestBean;
import com.huawei.gamebox.buoy.sdk.net.bean.StoreResponseBean;
import com.huawei.gamebox.buoy.sdk.net.bean.gameServer.bean.MsgInfo;
import com.huawei.gamebox.buoy.sdk.net.bean.gameServer.bean.RedInfo;
import com.huawei.gamebox.buoy.sdk.net.bean.gameServer.resp.GetUserMsgResp;
import com.huawei.gamebox.buoy.sdk.net.inter.IStoreCallBack;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;
import com.huawei.gamebox.buoy.sdk.widget.BuoyNotification;
import com.huawei.gamebox.buoy.sdk.widget.NotificationHelper;

import java.util.List;

final class GetUserMsgCallBack implements IStoreCallBack {
    GetUserMsgCallBack() {
    }

    @Override
    public final void prePostResult(StoreRequestBean requestBean, StoreResponseBean responseBean, Context context) {
    }

    @Override
    public final void notifyResult(StoreRequestBean requestBean, StoreResponseBean responseBean, Context context) {
        // A non-zero code or any other response type is only logged. `responseBean` is
        // dereferenced here, so it must not be null.
        if (responseBean.responseCode != 0 || !(responseBean instanceof GetUserMsgResp)) {
            DebugConfig.e(UserMsgManager.TAG, "GetUserMsgResp error! responseCode = " + responseBean.responseCode);
        } else if (responseBean instanceof GetUserMsgResp) {
            GetUserMsgResp getUserMsgResp = (GetUserMsgResp) responseBean;
            DebugConfig.d(UserMsgManager.TAG, "GetUserMsg redinfo:" + getUserMsgResp.red_);
            DebugConfig.d(UserMsgManager.TAG, "GetUserMsg msgInfo:" + getUserMsgResp.msgInfo_);
            MsgInfo msgInfo;
            Intent intent;
            if (getUserMsgResp.red_ != null && !getUserMsgResp.red_.isEmpty()) {
                // Every red entry is compared with every tab. For example, two entries that match
                // two tabs call `refreshRedPoints` twice, once per match.
                for (RedInfo redInfo : getUserMsgResp.red_) {
                    for (TabInfo tabInfo : AppConfig.tabInfos) {
                        // An entry with a null `redName_` never matches any tab.
                        if (redInfo.redName_ != null && redInfo.redName_.equals(tabInfo.statKey_)) {
                            DebugConfig.d(UserMsgManager.TAG, "GetUserMsg return red exists Tab, statKey_:" + tabInfo.statKey_);
                            tabInfo.isShowRedPoint = true;
                            BuoyController.refreshRedPoints();
                            BuoySharedInfo.getInstance(context).setRedPoint(tabInfo.statKey_, true);
                        }
                    }
                }
            }
            // If the reply has no message info, nothing is shown and only the red-point work above
            // takes effect.
            if (getUserMsgResp.msgInfo_ != null) {
                msgInfo = getUserMsgResp.msgInfo_;
                DebugConfig.d(UserMsgManager.TAG, "msgType:" + msgInfo.msgType_);
                // Type 0 is the only message type that produces a notification; any other type is
                // logged as unknown.
                switch (msgInfo.msgType_) {
                    case 0:
                        BuoyNotification buoyNotification = new BuoyNotification();
                        buoyNotification.setTitle(context.getString(ResourceUtil.getStringId(context, "buoy_notification_title_game_coupon")));
                        buoyNotification.setContent(msgInfo.msg_);
                        if (BuoyUtils.isPackageValidVersion(context, "com.huawei.gamebox", 2401)) {
                            DebugConfig.d(UserMsgManager.TAG, "get gamebox my intent");
                            // The target app is opened through an explicit package plus a public
                            // action, passing its fixed extras.
                            intent = new Intent("com.huawei.appmarket.ext.public");
                            intent.setPackage("com.huawei.gamebox");
                            intent.putExtra("thirdId", "4026620");
                            intent.putExtra("openStr", "{\"openId\":\"21\"}");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        } else {
                            DebugConfig.d(UserMsgManager.TAG, "get download gamebox dialog intent");
                            intent = new Intent();
                            intent.setClass(context, BaseDialogActivity.class);
                            intent.putExtra("title", context.getString(ResourceUtil.getStringId(context, "buoy_dialog_download_gamebox_title")));
                            intent.putExtra("content", context.getString(ResourceUtil.getStringId(context, "buoy_dialog_download_gamebox_content")));
                            intent.putExtra("ok", context.getString(ResourceUtil.getStringId(context, "buoy_confirm")));
                            intent.putExtra("cancel", context.getString(ResourceUtil.getStringId(context, "buoy_cancel")));
                            // The intent is launched from the notification, and an Activity cannot
                            // be started from a non-Activity context without
                            // `FLAG_ACTIVITY_NEW_TASK`.
                            if (!(context instanceof Activity)) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            // The dialog's confirm handler and preparation are set on
                            // `BaseDialogActivity` before the notification is shown, so they are
                            // ready when the user taps it.
                            BaseDialogActivity.setDialogCallback(new DownloadDialogListener(context));
                            BaseDialogActivity.prepareDialog();
                        }
                        buoyNotification.setIntent(intent);
                        buoyNotification.setSmallIcon(ResourceUtil.getDrawableId(context, "buoy_game_small_icon"));
                        // The large icon is decoded from the drawable resource each time a
                        // notification is built.
                        buoyNotification.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), ResourceUtil.getDrawableId(context, "buoy_game_icon")));
                        NotificationHelper.show(context, buoyNotification);
                        return;
                    default:
                        DebugConfig.e(UserMsgManager.TAG, "msgType not exists:" + msgInfo.msgType_);
                        return;
                }
            }
        }
    }
}
