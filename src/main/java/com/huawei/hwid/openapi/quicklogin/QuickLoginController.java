/*
 * Drives an SMS-based quick login and reports its outcome to the calling app by broadcast. One
 * shared instance is set up with init. startQuickLogin then either reuses a recent stored auth
 * code through refreshAccount, or begins a new SMS round through startSmsLogin or
 * session.sendSmsCode. The controller's own requests run through TermsDialogLoader with a callback
 * that holds this controller. The cancelled flag gates the later steps: startQuickLogin clears it,
 * release sets it, and guarded methods then return without sending anything. UI progress goes to
 * uiHandler as empty messages, and notify3rdApp ends a flow by broadcasting and then posting
 * message 38.
 */
package com.huawei.hwid.openapi.quicklogin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.hwid.openapi.quicklogin.network.TermsDialogLoader;
import com.huawei.hwid.openapi.quicklogin.request.network.callback.TermsCallback;
import com.huawei.hwid.openapi.quicklogin.request.ResetPwdBySmsRequest;
import com.huawei.hwid.openapi.quicklogin.request.SmsVerifyRequest;
import com.huawei.hwid.openapi.quicklogin.request.UpSmsAccessCodeRequest;
import com.huawei.hwid.openapi.quicklogin.sms.SmsAuthHelper;
import com.huawei.hwid.openapi.quicklogin.sms.SourceType;
import com.huawei.hwid.openapi.quicklogin.sms.handler.ControllerHandler;
import com.huawei.hwid.openapi.quicklogin.util.PasswordEncrypter;
import com.huawei.hwid.openapi.quicklogin.util.SmsUtil;
import com.huawei.hwid.openapi.quicklogin.util.log.SdkLogger;

public class QuickLoginController {
    private static QuickLoginController instance = null;
    /**
     * SMS auth state (token, auth code, last result Bundle), created in init and shared by every
     * request this controller builds.
     */
    SmsAuthHelper session;
    /**
     * Package name of the host app, taken in init and passed into each request.
     */
    String packageName;
    /**
     * Set through setListener; scheduleRetry posts its delayed task to it, so it must be set
     * before a retry is scheduled.
     */
    ControllerHandler listener = null;
    boolean cancelled = false;
    Context context;
    Handler uiHandler;
    /**
     * The plain paired code from the latest verify request; only its encrypted form is put into
     * the request itself.
     */
    String requestToken;
    /**
     * Target package for result broadcasts; when it is empty, notify3rdApp falls back to this
     * app's own package.
     */
    private String callerPackage = "";
    /**
     * Delay before the first retry; scheduleRetry raises it to 4000 ms after one use, and setDelay
     * can lower it again.
     */
    private int delayMillis = 500;

    public static synchronized QuickLoginController getInstance() {
        if (instance == null) {
            instance = new QuickLoginController();
        }
        return instance;
    }

    /**
     * Must run before any other call, since context and session are only set here; it also
     * registers this controller with ControllerHandler.
     */
    public void init(Context context, String callerPackage) {
        this.context = context;
        session = new SmsAuthHelper(this.context);
        ControllerHandler.setController(this);
        packageName = this.context.getApplicationContext().getPackageName();
        this.callerPackage = callerPackage;
    }

    public void switchToOther() {
        notify3rdApp("others", null);
    }

    public void notifyAfterSms(String accountName) {
        notify3rdApp("after_sms", accountName);
    }

    /**
     * Chooses the broadcast action from retval: "ok" and "cancel" match ignoring case, while
     * "others" and "after_sms" match only exactly. Any other value sends a broadcast with no
     * action. Message 38 goes to the UI handler after every broadcast.
     */
    public void notify3rdApp(String retval, String accountName) {
        Intent intent = new Intent();
        SdkLogger.debug("JSInterface", "notify3rdApp:" + callerPackage);
        if (!TextUtils.isEmpty(callerPackage)) {
            intent.setPackage(callerPackage);
        } else {
            intent.setPackage(context.getPackageName());
        }
        if (retval.equalsIgnoreCase("ok")) {
            intent.setAction("com.huawei.hwid.opensdk.smsauth.success");
            // On success the receiver gets the session's last result Bundle as extras.
            intent.putExtras(session.getLastBundle());
            SdkLogger.debug("JSInterface", "notify3rdApp: retrun value = ok");
        } else if (retval.equalsIgnoreCase("cancel")) {
            intent.setAction("com.huawei.hwid.opensdk.smsauth.fail");
            SdkLogger.debug("JSInterface", "notify3rdApp: retrun value = cancel");
        } else if (retval.equals("others")) {
            intent.setAction("com.huawei.hwid.opensdk.switch.other");
        } else if (retval.equals("after_sms")) {
            intent.setAction("com.huawei.hwid.opensdk.after.smsauth");
            intent.putExtra("userAccount", accountName);
        }
        SdkLogger.debug("JSInterface", "----------------sendbroadcast -------------");
        context.sendBroadcast(intent);
        SdkLogger.debug("JSInterface", "----------------finish UI--------------");
        sendUiMessage(38);
    }

    public void sendUiMessage(int msgType) {
        if (null != uiHandler) {
            SdkLogger.debug("JSInterface", "sendmessage to UI");
            uiHandler.sendEmptyMessage(msgType);
        }
    }

    /**
     * When SmsUtil reports the SIM as not ready, nothing happens beyond storing the handler and
     * clearing the cancel flag.
     */
    public void startQuickLogin(Handler handler) {
        cancelled = false;
        uiHandler = handler;

        if (SmsUtil.isSimReady(context, -999)) {

            String token = SmsUtil.getAuthCode(context);

            if (TextUtils.isEmpty(token)) {
                SmsUtil.markSmsSent(context);
            } else {
                long timestamp = SmsUtil.getSmsSendTime(context);
                // The current time is cut to seconds, so the stored send time is compared as epoch
                // seconds. For example, a code saved 1000 s ago is reused, while one saved 2000 s
                // ago goes to markSmsSent and the flow continues to a fresh request.
                long duration = (System.currentTimeMillis() / 1000L) - timestamp;
                // a stored auth code is reused for up to 30 minutes
                if (duration <= 1800L) {
                    if (!TextUtils.isEmpty(SmsUtil.getAuthCode(context))) {
                        refreshAccount();
                        return;
                    }
                } else {
                    SmsUtil.markSmsSent(context);
                }
            }

            // Without a session token a fresh access-code request is made; with one, the SMS code
            // is sent straight away.
            if (TextUtils.isEmpty(session.getToken())) {
                startSmsLogin();
            } else {
                session.sendSmsCode(listener, packageName, -999, SourceType.FROMFOREGROUND);
            }
        }
    }

    final void startSmsLogin() {
        if (!isCancelled()) {
            UpSmsAccessCodeRequest request = new UpSmsAccessCodeRequest(context,
                    packageName, null, -999);
            TermsDialogLoader.execute(context, request, new TermsDialogCallback(this));
        }
    }

    private void requestExchangeToken() {
        if (!isCancelled()) {
            // A new paired code is made for each request; its encrypted form goes into the verify
            // request and the plain one stays in requestToken.
            requestToken = SmsUtil.generatePairedAuthCode();
            SmsVerifyRequest request = session.createRequest(packageName,
                    PasswordEncrypter.encryptPassword(context, requestToken), -999);
            TermsDialogLoader.execute(context, request, new ExchangeTokenCallback(this));
        }
    }

    public void refreshAccount() {
        if (!isCancelled()) {
            session.setAuthCode(SmsUtil.getAuthCode(context));
            requestExchangeToken();
        }
    }

    public void setDelay(int delay) {
        delayMillis = delay;
    }

    /**
     * The first call waits delayMillis (500 ms by default) and later calls wait 4000 ms. With no
     * stored auth code it posts message 33 to the UI instead of retrying.
     */
    public void scheduleRetry() {
        if (!isCancelled()) {
            session.setAuthCode(SmsUtil.getAuthCode(context));
            if (!TextUtils.isEmpty(session.getAuthCode())) {
                listener.postDelayed(new SmsTimeoutTask(this), delayMillis);
                delayMillis = 4000;
            } else if (null != uiHandler) {
                uiHandler.sendEmptyMessage(33);
            }
        }
    }

    final void requestAccountToken() {
        if (!isCancelled()) {
            requestToken = SmsUtil.generatePairedAuthCode();
            SmsVerifyRequest request = session.createRequest(packageName,
                    PasswordEncrypter.encryptPassword(context, requestToken), -999);
            TermsDialogLoader.execute(context, request, new AccountTokenCallback(this));
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public SmsAuthHelper getSession() {
        return session;
    }

    public Bundle getExtras() {
        return session.getLastBundle();
    }

    public String getSecretKey() {
        return session.getAuthCode();
    }

    /**
     * Clears pending UI messages and drops the handler so sendUiMessage becomes a no-op, then
     * marks the flow cancelled; a later startQuickLogin resets the flag.
     */
    public void release() {
        if (null != uiHandler) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
        cancelled = true;
    }

    public void setListener(ControllerHandler listener) {
        this.listener = listener;
    }

    /**
     * Builds a password reset request from the new password, the session's current auth code and
     * data's "accountName". Its result goes to the given callback, and no cancel check applies
     * here.
     */
    public void sendTokenRequest(Bundle data, String pwd, TermsCallback callback) {
        ResetPwdBySmsRequest request = new ResetPwdBySmsRequest(context, -999);
        request.setNewPassword(pwd);
        request.setSmsAuthCode(session.getAuthCode());
        request.setUserAccount(data.getString("accountName"));
        TermsDialogLoader.execute(context, request, callback);
    }
}
