/*
 * Gives the notice bar height in pixels and attaches the blur listener to a view.
 */
package com.huawei.gamebox.buoy.sdk.service.notice;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewTreeObserver;

public final class ImageLoader {
    private static ImageLoader instance;

    public static int getNoticeHeightPx(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // 60 dp rounded to pixels: density 3.0 gives 180.5, truncated to 180.
        return (int)(60.0F * density + 0.5F);
    }

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /**
     * 显示毛玻璃背景图
     */
    public static void showBlurredBackground(
            Bitmap srcBitmap, View view, Activity activity, View noticeView, BlurCallback callback) {
        ViewTreeObserver observer = view.getViewTreeObserver();
        // Blurring waits for the next pre-draw, when the view has been measured.
        observer.addOnPreDrawListener(new BlurPreDrawListener(view, srcBitmap, activity, callback, noticeView));
    }
}
