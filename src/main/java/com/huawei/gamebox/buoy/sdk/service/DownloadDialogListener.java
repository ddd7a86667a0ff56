/*
 * Dialog callback that starts an APK download when the user confirms. The title and tip text come
 * from string resources. Cancel does nothing.
 */
package com.huawei.gamebox.buoy.sdk.service;

import android.content.Context;
import android.view.View;

import com.huawei.gamebox.buoy.sdk.core.util.ResourceUtil;
import com.huawei.gamebox.buoy.sdk.service.download.ApkDownloader;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;
import com.huawei.gamebox.buoy.sdk.widget.DialogCallback;

final class DownloadDialogListener implements DialogCallback {
    /**
     * This is the context passed at construction; it is used both to build the downloader and to
     * look up strings.
     */
    private Context context;

    DownloadDialogListener(Context context) {
        this.context = context;
    }

    @Override
    public final void performCancel(View view) {
    }

    @Override
    public final void performConfirm(View view) {
        ApkDownloader apkDownloader = new ApkDownloader(this.context);
        DebugConfig.d(UserMsgManager.TAG, " startDownload gamebox.");
        try {
            // A failed resource lookup or download start is caught below, so confirming the dialog
            // never throws.
            apkDownloader.startDownload("https://appstore.example/dl/C10059090", this.context.getString(ResourceUtil.getStringId(this.context, "buoy_dialog_download_gamebox_title")), -1, this.context.getString(ResourceUtil.getStringId(this.context, "buoy_download_gamebox_tips")), "com.huawei.gamebox.apk");
        } catch (Exception e) {
            DebugConfig.e(UserMsgManager.TAG, "download gamebox exceptioon:", e);
        }
    }
}
