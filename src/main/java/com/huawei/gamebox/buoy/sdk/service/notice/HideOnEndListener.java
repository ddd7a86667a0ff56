/*
 * Removes the notice from layout when its animation ends and, if showNextNotice is set, calls
 * TopNoticeManager.startup again.
 */
package com.huawei.gamebox.buoy.sdk.service.notice;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;

final class HideOnEndListener extends AnimationEndAdapter {
    private View view;
    private boolean showNextNotice;
    private Activity activity;

    HideOnEndListener(View view, boolean showNextNotice, Activity activity) {
        this.view = view;
        this.showNextNotice = showNextNotice;
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.view.setVisibility(View.GONE);
        
        /*
         * 收起后重新请求 startup 接口
         */
        if (showNextNotice) {
        	// A new startup request may bring another notice to show.
        	TopNoticeManager.getInstance().startup(activity);
        }
    }
}
