package com.huawei.gamebox.buoy.sdk.widget;

import android.view.View;

/**
 * The buttons of a BaseDialog.
 */
public interface DialogCallback
{
    void performConfirm(View view);

    /**
     * Called by CancelClickListener just before the dialog is cancelled.
     */
    void performCancel(View view);
}
