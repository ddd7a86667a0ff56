/*
 * Holds the game's Huawei account, payment and buoy settings as constants, plus shared mutable
 * state in public static fields that any class can read or overwrite for the life of the process.
 */
package com.valvivex.common;

import com.android.huawei.pay.plugin.IHuaweiPay;
import com.huawei.gamebox.buoy.sdk.IBuoyOpenSDK;
import com.huawei.hwid.openapi.out.microkernel.IHwIDOpenSDK;

public class GlobalParam {
    //游戏appID
    public static final String APP_ID = "YOUR_APP_ID";

    //浮标
    public static final String BUO_SECRET = "YOUR_BUOY_PRIVATE_KEY";

    //华为ID
    public static final String HW_ID_PLUGIN = "hwIDOpenSDK";
    //华为支付
    public static final String HW_PAY_PLUGIN = "HuaweiPaySDK";
    //支付appID
    public static final String PAY_ID = "YOUR_PAY_ID";
    public static final String PAY_RSA_PRIVATE = "YOUR_PAY_RSA_PRIVATE_KEY";
    public static final String PAY_RSA_PUBLIC = "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAKFbddw/wxwthJhOkeiom2FQK0GjnaYQEuOjfSf4+UotURQqwxnfUoXxdCTWkMFOC3sezULY5Zi8ZeZXothOVcECAwEAAQ==";

    public static final int PAY_ORI = 1;

    /**
     * The three SDK handles start null and nothing here assigns them, so code that reads them must
     * run after they are set or check for null.
     */
    public static IHwIDOpenSDK hwId = null;
    public static IHuaweiPay hwPay = null;
    public static IBuoyOpenSDK hwBuoy = null;
    public static boolean showUpdateFlag = true;
    /**
     * Starts empty rather than null, so string calls on it do not throw before a user id is
     * stored.
     */
    public static String userid = "";
}
