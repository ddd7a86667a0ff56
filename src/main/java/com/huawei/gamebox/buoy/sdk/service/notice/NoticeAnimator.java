package com.huawei.gamebox.buoy.sdk.service.notice;

import android.app.Activity;
import android.view.View;
import android.view.animation.TranslateAnimation;

/**
 * Slides a notice banner in from the top edge and out again.
 */
final class NoticeAnimator
{
    /**
     * 300 ms for each slide, in and out.
     */
    private static final long DURATION = 300L;
    private static NoticeAnimator instance;

    static synchronized NoticeAnimator getInstance()
    {
        if (instance == null)
        {
            instance = new NoticeAnimator();
        }
        return instance;
    }

    /**
     * With delayHide the banner slides out again two seconds after it is in.
     */
    void showNotice(Activity activity, View view, boolean delayHide)
    {
        // Starts one banner height above its place and ends on it, so the banner slides down into
        // view.
        TranslateAnimation animation = new TranslateAnimation(0, 0, -ImageLoader.getNoticeHeightPx(activity), 0);
        animation.setDuration(DURATION);
        animation.setAnimationListener(new HideAnimationListener(this, delayHide, activity, view));
        // Made visible before the animation starts, or the slide would not be drawn.
        view.setVisibility(View.VISIBLE);
        view.startAnimation(animation);
    }

    /**
     * With showNextNotice the startup is asked again once the banner is out, for the next notice.
     */
    static void hideNotice(Activity activity, View view, boolean showNextNotice)
    {
        // Ends one banner height up. What happens to the view at the end is up to
        // HideOnEndListener.
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -ImageLoader.getNoticeHeightPx(activity));
        animation.setDuration(DURATION);
        animation.setAnimationListener(new HideOnEndListener(view, showNextNotice, activity));
        view.startAnimation(animation);
    }
}
