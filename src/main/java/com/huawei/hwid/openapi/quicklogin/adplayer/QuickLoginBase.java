/*
 * Base for login adapters that finish a sign-in against the HwID service for a given client id.
 * Subclasses receive the SMS login's Bundle through loginWithBundle. The shared helpers start
 * OAuth authorization, an auth request carrying a validate code, or the exchange of a service
 * token for an access token. The exchange shows a loading dialog, reports its start, and reports
 * its result through ExchangeTokenHandler.
 */
package com.huawei.hwid.openapi.quicklogin.adplayer;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;

import com.huawei.hwid.openapi.OpenHwID;
import com.huawei.hwid.openapi.auth.AuthManager;
import com.huawei.hwid.openapi.request.AuthRequest;
import com.huawei.hwid.openapi.out.OutReturn;
import com.huawei.hwid.openapi.out.ResReqHandler;
import com.huawei.hwid.openapi.quicklogin.datatype.LoginReportData;
import com.huawei.hwid.openapi.quicklogin.ui.dialog.LoadingDialog;
import com.huawei.hwid.openapi.quicklogin.util.report.LoginReporter;
import com.huawei.hwid.openapi.quicklogin.util.common.ResUtil;
import com.huawei.hwid.openapi.quicklogin.util.log.SdkLogger;

public abstract class QuickLoginBase {
    protected ResReqHandler callback;
    protected String clientId;
    /**
     * Only created when the constructing thread has a Looper; otherwise it stays null and
     * ExchangeTokenHandler skips posting to it.
     */
    Handler handler;
    private LoadingDialog loadingDialog;

    public QuickLoginBase(String clientId, ResReqHandler callback) {
        this.clientId = clientId;
        this.callback = callback;
        if (null != Looper.myLooper()) {
            handler = new AdapterHandler(this);
        } else {
            handler = null;
        }
    }

    /**
     * The SMS login's Bundle has arrived: sign the game in with it.
     */
    public abstract void loginWithBundle(Activity activity, Bundle data);

    /**
     * Empty by default; subclasses may override it.
     */
    public void onResult(Activity activity, Bundle data) {

    }

    public void authorize(Activity activity) {
        OpenHwID.authorize(activity, "https://www.huawei.com/auth/account", callback,
                clientId, null);
    }

    public void startAuthRequest(Activity activity, String validateCode) {
        AuthRequest request = new AuthRequest(activity, callback, clientId, null, null,
                "https://www.huawei.com/auth/account", null, null, null, null, null, 0, validateCode, null);
        AuthManager.authorize(request);
    }

    /**
     * Sends the same outcome twice, once under report type "4" and once under "102".
     */
    void reportResult(Activity activity, Bundle data) {
        LoginReportData report = new LoginReportData(activity.getApplicationContext(),
                "4");
        reportLoginResult(activity, data, report);
        report = new LoginReportData(activity.getApplicationContext(),
                "102");
        reportLoginResult(activity, data, report);
    }

    /**
     * Success gives an empty code and "success"; failure gives the return code as text; a null
     * data Bundle gives "error" with a fixed code. The account state is always "no_user".
     */
    private void reportLoginResult(Activity activity, Bundle data, LoginReportData report) {
        report.setTimestamp(System.currentTimeMillis());
        if (null != data) {
            if (OutReturn.isRequestSuccess(data)) {
                report.setCode("");
                report.setStatus("success");
            } else {
                report.setCode(String.valueOf(OutReturn.getRetCode(data)));
                report.setStatus("error");
            }
        } else {
            report.setStatus("error");
            report.setCode("0123456789");
        }
        report.setAccountState("no_user");
        LoginReporter.getInstance().reportResult(activity.getApplicationContext(), report);

    }

    /**
     * The dialog and a type "4" start report come before the request, so the start is logged
     * before ExchangeTokenHandler reports the result under the same type.
     */
    protected void exchangeAccessToken(Activity activity, String token) {
        SdkLogger.debug("HwIDOpenSDKBaseAdapter", "come into exchangeAT");
        showLoadingDialog(activity);
        LoginReportData report = new LoginReportData(activity.getApplicationContext(),
                "4");
        LoginReporter.getInstance().reportStart(activity.getApplicationContext(), report);
        OpenHwID.changSTToAT(activity, "https://www.huawei.com/auth/account", "oob",
                new ExchangeTokenHandler(this, activity), clientId, token, null);
    }

    /**
     * Each call replaces the stored dialog, so dismissLoadingDialog only reaches the latest one; a
     * touch outside does not close it.
     */
    private void showLoadingDialog(Activity activity) {
        loadingDialog = new LoadingDialog(activity, null);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setMessage(ResUtil.getString(ResUtil.LOADING));
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setOnCancelListener(new LoadingCancelListener());
        loadingDialog.show();
    }

    /**
     * Does nothing when no dialog was shown or the dialog is already gone.
     */
    final void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
