/*
 * After the blur is set, shows the notice view through the shared NoticeAnimator, passing true.
 */
package com.huawei.gamebox.buoy.sdk.service.notice;

import android.app.Activity;
import android.view.View;

final class ShowBlurCallback implements BlurCallback {
    @Override
    public final void onBlurred(Activity activity, View view) {
        NoticeAnimator animator = NoticeAnimator.getInstance();
        animator.showNotice(activity, view, true);
    }
}
