package com.huawei.gamebox.buoy.sdk.widget;

/**
 * The buttons of a BaseDialog.
 */
public enum ButtonType
{
    /**
     * Reordering these changes each value's ordinal().
     */
    CONFIRM, CANCEL, THIRDBTN
}
