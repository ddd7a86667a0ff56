package com.huawei.gamebox.buoy.sdk.widget;

import android.content.Context;

import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

/**
 * The dialog of an Activity that is finishing: it shows nothing.
 */
class FinishingActivityDialog extends BaseDialog
{
    FinishingActivityDialog(Context context, String title, CharSequence message)
    {
        super(context, title, message);
    }

    /**
     * Shows nothing, so no window is added to an Activity that is going away.
     */
    @Override
    public void show()
    {
        DebugConfig.d("BaseDialog", "activity is finishing, dialog not shown");
    }
}
