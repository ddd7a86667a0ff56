/*
 * A tap slides the notice banner out without asking for a next notice.
 */
package com.huawei.gamebox.buoy.sdk.service.notice;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * A tap on the title banner hides it.
 */
final class NoticeClickListener implements View.OnClickListener
{
    private final Context context;
    private final View noticeView;

    NoticeClickListener(Context context, View noticeView)
    {
        this.context = context;
        this.noticeView = noticeView;
    }

    @Override
    public void onClick(View view)
    {
        // The listener is removed first so repeated taps during the slide start no second hide;
        // context must be an Activity, or the cast fails.
        noticeView.setOnClickListener(null);
        NoticeAnimator.hideNotice((Activity) context, noticeView, false);
    }
}
