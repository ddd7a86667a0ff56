package net.valvivex.pm.huawei;

import android.app.Activity;
import android.os.Bundle;

import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.inter.UserInfo;
import com.huawei.opensdk.OpenSDK;
import com.valvivex.common.GlobalParam;

import java.util.HashMap;

/**
 * The game's start: it sets up the SDK with the game's settings and, once the user has signed in,
 * shows the buoy.
 */
public class GameActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // init registers the user-info callback and must come before start.
        OpenSDK.init(this, GlobalParam.APP_ID, GlobalParam.PAY_ID, GlobalParam.BUO_SECRET, new UserInfo()
        {
            @Override
            public void dealUserInfo(HashMap<String, String> userInfo)
            {
                // Only loginStatus "1" counts as signed in; any other value or a missing key does
                // nothing.
                if ("1".equals(userInfo.get("loginStatus")))
                {
                    // The user id is stored before the buoy is shown.
                    GlobalParam.userid = userInfo.get("userID");
                    // GameActivity.this, not the anonymous UserInfo, is the activity passed to the
                    // buoy.
                    BuoyOpenSDK.getIntance().showSmallWindow(GameActivity.this);
                }
            }
        });
        OpenSDK.start();
    }
}
