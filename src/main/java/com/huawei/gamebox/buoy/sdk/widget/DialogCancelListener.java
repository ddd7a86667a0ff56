package com.huawei.gamebox.buoy.sdk.widget;

/**
 * Told when a BaseDialog is cancelled.
 */
public interface DialogCancelListener
{
    void onCancel();
}
