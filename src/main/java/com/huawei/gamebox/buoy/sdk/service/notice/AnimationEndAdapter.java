package com.huawei.gamebox.buoy.sdk.service.notice;

import android.view.animation.Animation;

/**
 * An AnimationListener that cares only for the end.
 */
abstract class AnimationEndAdapter implements Animation.AnimationListener
{
    /**
     * Subclasses implement only onAnimationEnd; start and repeat are ignored.
     */
    @Override
    public void onAnimationStart(Animation animation)
    {
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }
}
