/*
 * Performs back navigation for the auth dialog: it steps the WebView back through its history when
 * possible, otherwise closes the authorization.
 */
package com.huawei.hwid.openapi.auth;

import com.huawei.hwid.openapi.quicklogin.util.log.SdkLogger;

class GoBackRunnable implements Runnable {
    final DialogWebAuth dialog;

    GoBackRunnable(DialogWebAuth dialogWebAuth) {
        this.dialog = dialogWebAuth;
    }

    @Override
    public void run() {
        SdkLogger.debug("HwIDOpenSDK", "goBack");
        // A missing WebView is handled like an empty history, so the authorization closes.
        if (this.dialog.webView == null || !this.dialog.webView.canGoBack()) {
            this.dialog.closeAuth();
        } else {
            this.dialog.webView.goBack();
        }
    }
}
