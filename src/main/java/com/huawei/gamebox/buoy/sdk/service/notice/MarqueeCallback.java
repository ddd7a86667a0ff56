/*
 * When the banner's text stops scrolling, onStop slides the banner out through
 * NoticeAnimator.hideNotice with false, so no next notice is asked for once it is gone.
 */
package com.huawei.gamebox.buoy.sdk.service.notice;

import android.app.Activity;
import android.view.View;

import com.huawei.gamebox.buoy.sdk.widget.ScrollCallback;

/**
 * Hides the title banner when its text has scrolled past.
 */
final class MarqueeCallback implements ScrollCallback
{
    private final Activity activity;
    private final View view;

    MarqueeCallback(Activity activity, View view)
    {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onStop()
    {
        NoticeAnimator.hideNotice(activity, view, false);
    }
}
