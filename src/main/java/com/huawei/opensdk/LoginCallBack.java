/*
 * Login callback for the OpenSDK.init path, created by SdkParams; it forwards the returned user
 * info string to the buoy SDK together with the default account and the activity.
 */
package com.huawei.opensdk;

import android.app.Activity;
import android.widget.Toast;

import com.huawei.gamebox.buoy.sdk.core.util.ResourceUtil;
import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.inter.UserInfo;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;
import com.huawei.hwid.openapi.out.IHwIDCallBack;

final class LoginCallBack
        implements IHwIDCallBack
{
    private UserInfo userInfo;

    private Activity activity;

    LoginCallBack(UserInfo userInfo, Activity activity)
    {
        this.userInfo = userInfo;
        this.activity = activity;
    }

    @Override
    public final void onUserInfo(String userInfo)
    {
        // A false result means login failed, and the user sees a long toast with the
        // buoy_login_fail string.
        if (!(BuoyOpenSDK.getIntance().onUserInfo(userInfo, this.userInfo, activity)))
        {
            DebugConfig.e("logincallback", "Fail to login on");
            Toast.makeText(activity, ResourceUtil.getString(activity, "buoy_login_fail"), Toast.LENGTH_LONG).show();
        }
    }
}
