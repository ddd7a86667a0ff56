/*
 * Runs one silent login for an Activity. start reads the stored default account: with none it adds
 * a quick-login button over the Activity's content, otherwise it posts an AccessTokenCheckTask on
 * the handler. loginWithAccessToken asks for the user info with a token and schedules a
 * UserInfoTask after TOKEN_CHECK_DELAY_MS. fetchUserInfo and the quick login's startLogin instead
 * authorize through OpenHwID.authorize with an AuthCallback. The handler, an AsyncLoginHandler
 * around the game's callback, is also handed to those tasks, and onUserInfoResult removes the
 * button through clearState.
 */
package com.huawei.hwid.openapi.login;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.huawei.hwid.openapi.OpenHwID;
import com.huawei.hwid.openapi.auth.callback.LoginCallback;
import com.huawei.hwid.openapi.auth.callback.LoginCallbackProxy;
import com.huawei.hwid.openapi.out.IHwIDCallBack;
import com.huawei.hwid.openapi.quicklogin.QuickLoginSession;
import com.huawei.hwid.openapi.quicklogin.util.log.SdkLogger;
import com.huawei.hwid.openapi.tools.IoUtils;

import java.util.HashMap;

/**
 * The async (silent) login of one Activity: with a stored default account it logs in with its
 * token, or fetches a token first; without one it offers the quick-login button, which starts a
 * full sign-in. The user info reaches the game's callback as plain JSON. After a login with the
 * stored account the token is checked once more, and a refused token logs out.
 */
public class LoginManager
{
    /** Delay of the token check after a login with the stored account. */
    static final long TOKEN_CHECK_DELAY_MS = 2000;

    final Activity activity;
    final Handler handler;
    /**
     * startLogin marks the coming sign-in to be stored as the default account and authorizes with
     * the accounts on the device.
     */
    final LoginCallback callback = new LoginCallback()
    {
        @Override
        public void startLogin(LoginCallbackProxy proxy)
        {
            storeAsDefault = true;
            OpenHwID.authorize(activity, OpenHwID.SCOPE, new AuthCallback(LoginManager.this, accounts()),
                QuickLoginSession.getInstance().getAppId(), null);
        }

        @Override
        public void onFailure(Bundle result, int code, Object extra)
        {
            SdkLogger.info("HwIDOpenSDK", "async login failed: " + code);
        }

        @Override
        public void onException(Exception e)
        {
            SdkLogger.info("HwIDOpenSDK", "async login failed: " + e, e);
        }
    };
    /**
     * True while the quick-login button is offered; logout sets it back to false.
     */
    boolean quickLoginEnabled = false;
    boolean storeAsDefault = false;
    private View quickLoginButton;

    public LoginManager(Activity activity, IHwIDCallBack hwIDCallBack)
    {
        this.activity = activity;
        this.handler = new AsyncLoginHandler(this, hwIDCallBack);
    }

    public void start()
    {
        HashMap defaultUserInfo = OpenHwID.getDefaultUserInfo();
        // Empty when setLoginProxy has set no context, or when neither user info nor a default
        // token is stored.
        if (defaultUserInfo == null || defaultUserInfo.isEmpty())
        {
            showQuickLoginButton();
        }
        else
        {
            // Posted rather than run, so the check runs later on the handler's looper and start
            // returns first.
            handler.post(new AccessTokenCheckTask(this, activity, handler));
        }
    }

    private Account[] accounts()
    {
        try
        {
            // A failure to read the accounts gives an empty array, so AuthCallback is never handed
            // null from here.
            return AccountManager.get(activity).getAccountsByType("com.huawei.hwid");
        }
        catch (Exception e)
        {
            return new Account[0];
        }
    }

    private void showQuickLoginButton()
    {
        quickLoginEnabled = true;
        Button button = new Button(activity);
        button.setText(activity.getResources().getIdentifier("login", "string", activity.getPackageName()));
        button.setOnClickListener(new QuickLoginClickListener(this));
        // Laid over the Activity's content at the bottom centre, so the game's own layout needs no
        // slot for it.
        activity.addContentView(button, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        quickLoginButton = button;
    }

    void clearState()
    {
        if (quickLoginButton != null)
        {
            // Hidden, not removed from its parent; clearing the field makes a second call do
            // nothing.
            quickLoginButton.setVisibility(View.GONE);
            quickLoginButton = null;
        }
    }

    void loginWithAccessToken(Activity activity, String accessToken, Handler handler)
    {
        // A missing userID becomes the text "null", which is still sent.
        String userId = String.valueOf(OpenHwID.getDefaultUserInfo().get("userID"));
        OpenHwID.userInfoRequest(activity, new UserInfoCallback(this, accessToken, handler), userId);
        // The UserInfoTask runs 2000 ms after the request is sent, whether or not its reply has
        // come.
        handler.postDelayed(new UserInfoTask(this, userId, true), TOKEN_CHECK_DELAY_MS);
    }

    /**
     * A default account without a token: authorize for one first.
     */
    void fetchUserInfo(Activity activity, Handler handler)
    {
        OpenHwID.authorize(activity, OpenHwID.SCOPE, new AuthCallback(this, accounts()),
            QuickLoginSession.getInstance().getAppId(), null);
    }

    void onAccessTokenReady(String accessToken, boolean hasAccounts)
    {
        SdkLogger.debug("HwIDOpenSDK", "token ready, accounts on device: " + hasAccounts);
        // hasAccounts only reaches the log; the login goes on the same way in both cases.
        loginWithAccessToken(activity, accessToken, handler);
    }

    void onUserInfoResult(Bundle bundle, String userName)
    {
        SdkLogger.info("HwIDOpenSDK", "user info " + (bundle == null ? "missing" : "of " + userName));
        // Runs whether or not the bundle is null, so the button goes away on any result.
        clearState();
    }

    void saveUserInfo(String userInfo)
    {
        // Stored under "userInfo", a key apart from "userInfo_Default", which start reads.
        IoUtils.saveConfig(activity, "userInfo", userInfo);
    }

    void logout()
    {
        // OpenHwID.logout also sets AppConfig.loggedOut and removes the app's tokens and both
        // user-info entries.
        OpenHwID.logout(activity);
        quickLoginEnabled = false;
    }
}
