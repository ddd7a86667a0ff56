/*
 * Keeps the state of one SMS verification: the generated auth code, the saved prefix, the token
 * from a TNCV response and the last account bundle. sendSmsCode creates the code, registers an SMS
 * receiver that reports to the given Handler and sends the message. completeSmsAuth or
 * onSmsTimeout later unregisters that receiver. createRequest builds the verify request from the
 * prefix and code, and buildBundle turns the server's AccountInfo into the login bundle and caches
 * it. sendSms receives whatever token updateToken last stored, null if it has not run.
 */
package com.huawei.hwid.openapi.quicklogin.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.hwid.openapi.quicklogin.request.SmsVerifyRequest;
import com.huawei.hwid.openapi.quicklogin.request.response.TncvResponse;
import com.huawei.hwid.openapi.quicklogin.response.AccountInfo;
import com.huawei.hwid.openapi.quicklogin.util.DeviceInfo;
import com.huawei.hwid.openapi.quicklogin.util.SmsUtil;
import com.huawei.hwid.openapi.quicklogin.util.log.SdkLogger;
import com.huawei.hwid.openapi.tools.BundleUtil;

public class SmsAuthHelper {
    private String authCode;
    private BroadcastReceiver smsReceiver;
    private String smsPrefix;
    /**
     * Token from the last TNCV response, or its auth code when the token is empty; passed to
     * sendSms with the SMS.
     */
    private String token;
    private Context context;
    /**
     * Bundle from the last buildBundle call, null before the first.
     */
    private Bundle lastBundle;

    public SmsAuthHelper(Context context) {
        this.context = context;
    }

    public String getToken() {
        return this.token;
    }

    public String getAuthCode() {
        return this.authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setSmsPrefix(String smsPrefix) {
        this.smsPrefix = smsPrefix;
    }

    public void updateToken(TncvResponse tncv) {
        String token = tncv.getToken();
        String authCode = tncv.getAuthCode();
        this.token = TextUtils.isEmpty(token) ? authCode : token;
    }

    public void sendSmsCode(Handler handler, String appId, int subId, SourceType sourceType) {
        // The saved auth codes become the prefix that createRequest puts before the newly
        // generated code.
        this.smsPrefix = SmsUtil.getAuthCode(this.context);
        this.authCode = SmsUtil.generateAuthCode();
        SdkLogger.debug("smsAuthCode", "generated");
        String contentStr = SmsUtil.buildSmsContent(this.context, this.authCode, appId, subId);
        // The receiver reports to handler with message 20; message 21 goes to sendSms, and message
        // 24 is sent at once when the SIM for subId isn't ready, though the send is still
        // attempted.
        this.smsReceiver = SmsUtil.createSmsReceiver(handler, 20);
        SmsUtil.registerSmsReceiver(this.context, this.smsReceiver);
        Message timeOutMessage = handler.obtainMessage(21);
        if (!SmsUtil.isSimReady(this.context, subId)) {
            handler.obtainMessage(24).sendToTarget();
        }

        SmsUtil.sendSms(this.context, this.token, contentStr, timeOutMessage, subId, sourceType);
    }

    public void startSmsTimeout(Handler handler) {
        // Message 22 arrives after 2000 ms only if completeSmsAuth hasn't removed it by then.
        handler.sendEmptyMessageDelayed(22, 2000L);
    }

    public void completeSmsAuth(Handler handler) {
        // Saves the merged codes so the next sendSmsCode picks them up as its prefix, then drops
        // the receiver and the pending message 22.
        String auth = mergeAuthCode(this.context, this.authCode);
        SmsUtil.saveAuthCode(this.context, auth);
        this.unregisterSmsReceiver();
        handler.removeMessages(22);
    }

    /**
     * Appends the new code to the saved space-separated codes unless it is already contained; e.g.
     * saved 1234 and new 5678 give "1234 5678", while saved "1234 5678" and new 5678 stay as is.
     * The test is a substring match, so new 23 counts as present in saved 1234. With nothing
     * saved, the new code is returned alone.
     */
    private String mergeAuthCode(Context context, String nowAuthCode) {
        String auth = SmsUtil.getAuthCode(context);
        SdkLogger.debug("HwIDOpenSDKQuickLoginHelper", "oldAuthCode empty:" + TextUtils.isEmpty(auth));
        if (!TextUtils.isEmpty(auth)) {
            SdkLogger.debug("HwIDOpenSDKQuickLoginHelper",
                    "oldAuthCode.contains(authCode):" + auth.contains(nowAuthCode));
            if (auth.contains(nowAuthCode)) {
                nowAuthCode = auth;
            } else {
                StringBuffer sb = new StringBuffer(auth);
                nowAuthCode = sb.append(" ").append(nowAuthCode).toString();
            }
        }

        return nowAuthCode;
    }

    public void onSmsTimeout() {
        SdkLogger.info("HwIDOpenSDKQuickLoginHelper",
                "sms send timeout, cancel sms reveiver");
        this.unregisterSmsReceiver();
    }

    private void unregisterSmsReceiver() {
        try {
            // Setting the field to null after unregistering makes a second call, from
            // completeSmsAuth or onSmsTimeout, do nothing; an IllegalArgumentException for a
            // receiver not registered is only logged.
            if (this.smsReceiver != null) {
                SdkLogger.info("HwIDOpenSDKQuickLoginHelper",
                        "sms send success, cancel sms reveiver");
                this.context.unregisterReceiver(this.smsReceiver);
                this.smsReceiver = null;
            }
        } catch (IllegalArgumentException e) {
            SdkLogger.info("HwIDOpenSDKQuickLoginHelper", "unregisterReceiver error" + e.getMessage(), e);
        }

    }

    public SmsVerifyRequest createRequest(String appId, String pairedCode, int subId) {
        String messageBody = this.authCode;
        // With prefix "1234" and code "5678" the body is "1234 5678", the same form that
        // mergeAuthCode saves.
        if (!TextUtils.isEmpty(this.smsPrefix)) {
            messageBody = this.smsPrefix + " " + this.authCode;
        }

        return new SmsVerifyRequest(this.context, appId, pairedCode, messageBody, null, subId);
    }

    public Bundle buildBundle(AccountInfo resp, String scopedId, boolean isSdkWebLogin) {
        String accountName = resp.getMobilePhone();
        String normalizedName = getAccountName(accountName);
        String serviceToken = resp.getServiceToken();
        String ifs = resp.getIfSetPassword();
        // Falls back to the TGC when the account has no service token.
        if (TextUtils.isEmpty(serviceToken)) {
            serviceToken = resp.getTgc();
        }

        String userId = resp.getUserId();
        // The site id must parse as an int; otherwise Integer.valueOf throws and no bundle is
        // built or cached.
        int siteId = Integer.valueOf(resp.getSiteId());
        String deviceId = DeviceInfo.getDeviceId(this.context);
        String deviceType = DeviceInfo.getDeviceType(this.context, DeviceInfo.getDeviceId(this.context));
        Bundle data = new Bundle();
        // Only SDK web logins get the two flags and the normalized phone; other logins keep the
        // raw phone number as accountName.
        if (isSdkWebLogin) {
            data.putBoolean("isUseSDK", true);
            data.putBoolean("completed", true);
        }

        data.putString("accountName", isSdkWebLogin ? normalizedName : accountName);
        data.putString("serviceToken", serviceToken);
        data.putString("userId", userId);
        data.putString("Cookie", "");
        data.putInt("siteId", siteId);
        data.putString("deviceId", deviceId);
        data.putString("deviceType", deviceType);
        data.putString("ifs", ifs);
        BundleUtil.process(this.context, data);
        this.lastBundle = data;
        return data;
    }

    public Bundle getLastBundle() {
        return this.lastBundle;
    }

    /**
     * Turns every "+" into "00" and strips the 0086 prefix from 15-char results; e.g.
     * "+8613800000000" becomes "008613800000000" (15 chars) and then "13800000000". Null or empty
     * input gives "".
     */
    private String getAccountName(String accountName) {
        if (TextUtils.isEmpty(accountName)) {
            accountName = "";
        } else if (accountName.startsWith("+")) {
            accountName = accountName.replace("+", "00");
        }

        if (accountName.startsWith("0086") && accountName.length() == 15) {
            accountName = accountName.substring(4);
        }

        return accountName;
    }
}
