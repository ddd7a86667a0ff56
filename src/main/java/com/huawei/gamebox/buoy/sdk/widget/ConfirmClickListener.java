package com.huawei.gamebox.buoy.sdk.widget;

import android.view.View;

/**
 * The confirm button: tells the dialog's callback and closes the dialog.
 */
class ConfirmClickListener implements View.OnClickListener
{
    private final BaseDialog dialog;

    ConfirmClickListener(BaseDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        if (dialog.callback != null)
        {
            dialog.callback.performConfirm(view);
        }
        // dismiss, not cancel, so a confirm does not reach the cancel listener.
        dialog.dismiss();
    }
}
