/*
 * Handles a tap on one authorization choice. The helper's dialog is closed first, then the stored
 * type picks the action: 1004 starts web authorization through an AuthHandler tied to the helper's
 * WebView, 1006 and 1007 log the type and call OpenHwID.login with null, and any other type does
 * nothing.
 */
package com.huawei.hwid.openapi.auth;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.huawei.hwid.openapi.OpenHwID;
import com.huawei.hwid.openapi.auth.handler.AuthHandler;
import com.huawei.hwid.openapi.quicklogin.util.log.SdkLogger;

class AuthTypeClickListener implements View.OnClickListener {
    final AuthHelper helper;
    private int authType = -1;
    private Activity activity;
    private Bundle bundle;

    public AuthTypeClickListener(AuthHelper authHelper, int authType, Activity activity, Bundle bundle) {
        this.helper = authHelper;
        this.authType = authType;
        this.activity = activity;
        this.bundle = bundle;
    }

    @Override
    public void onClick(View view) {
        // Dismissing before the switch means even an unrecognized type still closes the dialog.
        this.helper.dialog.dismiss();
        switch (this.authType) {
            case 1004:
                // Without extras the switch flag defaults to true
                boolean isSwitch = this.bundle == null ? true : this.bundle.getBoolean("isSwitch");
                AuthHandler handler = new AuthHandler(this.activity, this.helper.webView, isSwitch);
                this.helper.startAuth(handler);
                return;
            case 1006:
            case 1007:
                SdkLogger.info("HwIDOpenSDKAuthHelper", "AUTH_TYPE_FROM:" + this.authType);
                OpenHwID.login(null);
                return;
            default:
                return;
        }
    }
}
