/*
 * Animation listener that, when delayHide is set, schedules a DelayedHideRunnable so the notice
 * starts hiding after the animation ends.
 */
package com.huawei.gamebox.buoy.sdk.service.notice;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;

/**
 * 隐藏动画监听
 *
 */
final class HideAnimationListener extends AnimationEndAdapter {
    private boolean delayHide;
    final NoticeAnimator owner;
    final Activity activity;
    final View view;

    HideAnimationListener(NoticeAnimator owner, boolean delayHide, Activity activity, View noticeView) {
        this.owner = owner;
        this.delayHide = delayHide;
        this.activity = activity;
        this.view = noticeView;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        if (delayHide) {
            // The Handler is bound to the calling thread's looper, and the hide runs 2000 ms after
            // the animation ends.
            new Handler().postDelayed(new DelayedHideRunnable(this), 2000L);
        }
    }
}
