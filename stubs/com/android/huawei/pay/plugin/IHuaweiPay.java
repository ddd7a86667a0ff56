/*
 * Stand-in for the payment plugin's interface (host code that cannot be had here). The app only
 * holds a handle of this type (GlobalParam.hwPay), which stays null: nothing is ever paid.
 */
package com.android.huawei.pay.plugin;

public interface IHuaweiPay
{
}
