package com.huawei.gamebox.buoy.sdk.service.notice;

import android.app.Activity;
import android.view.View;

/**
 * Shows the title banner once its background is blurred; it stays until its marquee ends.
 */
final class TitleBlurCallback implements BlurCallback
{
    @Override
    public void onBlurred(Activity activity, View view)
    {
        // false: no timed hide, since MarqueeCallback hides the banner when its text has scrolled
        // past.
        NoticeAnimator.getInstance().showNotice(activity, view, false);
    }
}
