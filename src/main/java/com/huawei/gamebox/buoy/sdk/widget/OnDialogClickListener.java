package com.huawei.gamebox.buoy.sdk.widget;

/**
 * A button of the update dialog.
 */
public interface OnDialogClickListener
{
    void onClick();
}
