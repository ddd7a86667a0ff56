package com.huawei.gamebox.buoy.sdk.widget;

import android.view.View;

/**
 * The cancel button: tells the dialog's callback and cancels the dialog.
 */
class CancelClickListener implements View.OnClickListener
{
    private final BaseDialog dialog;

    CancelClickListener(BaseDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        if (dialog.callback != null)
        {
            // The callback is told before the dialog is cancelled.
            dialog.callback.performCancel(view);
        }
        // cancel, not dismiss, so the dialog's cancel listener also runs.
        dialog.cancel();
    }
}
