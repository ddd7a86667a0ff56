/*
 * Click listener that starts a fresh login through the LoginManager's callback when quick login is
 * enabled, then reports the click.
 */
package com.huawei.hwid.openapi.login;

import android.view.View;

import com.huawei.hwid.openapi.auth.callback.LoginCallbackProxy;
import com.huawei.hwid.openapi.quicklogin.datatype.ReportEvent;
import com.huawei.hwid.openapi.quicklogin.util.report.ReportManager;

class QuickLoginClickListener
    implements View.OnClickListener
{
    final LoginManager loginManager;

    QuickLoginClickListener(LoginManager loginManager)
    {
        this.loginManager = loginManager;
    }

    @Override
    public void onClick(View v)
    {
        // Only the first click after quick login was enabled is handled
        if (loginManager.quickLoginEnabled)
        {
            // The flag is cleared before the login starts, so further taps are ignored until other
            // code sets it true again.
            loginManager.quickLoginEnabled = false;
            loginManager.clearState();
            loginManager.callback.startLogin(new LoginCallbackProxy(loginManager.activity, loginManager.callback, true));
            // The event is built with the application context rather than the activity.
            ReportEvent event = new ReportEvent(loginManager.activity.getApplicationContext(), "11");
            ReportManager.getInstance().reportEvent(loginManager.activity.getApplicationContext(), event);
        }
    }
}
