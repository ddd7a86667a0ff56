/*
 * Notified with the activity and notice view once a blurred background is in place.
 */
package com.huawei.gamebox.buoy.sdk.service.notice;

import android.app.Activity;
import android.view.View;

/**
 * 模糊效果回调
 */
public interface BlurCallback {
    void onBlurred(Activity activity, View view);
}
