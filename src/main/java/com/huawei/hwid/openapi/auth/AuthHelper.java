package com.huawei.hwid.openapi.auth;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.huawei.hwid.openapi.auth.handler.AuthHandler;
import com.huawei.hwid.openapi.out.IHwIDCallBack;
import com.huawei.hwid.openapi.out.OutReturn;
import com.huawei.hwid.openapi.out.ResReqHandler;
import com.huawei.hwid.openapi.quicklogin.util.log.SdkLogger;
import com.huawei.hwid.openapi.result.AuthResult;
import com.huawei.hwid.openapi.tools.encrypt.EncrypterForBuoy;

import org.json.JSONObject;

import java.util.Map;

/**
 * One web authorization: the choice dialog (sign in or cancel), then the authorize page in a
 * DialogWebAuth. Its result Bundle (OutReturn's keys) goes to the handler; a login status goes
 * to the game's callback as encrypted JSON.
 */
public class AuthHelper
{
    /** Where the authorize page sends the browser back with the token in the fragment. */
    public static final String REDIRECT_URI = "oauth://redirect_url";
    /** Code of a sign-in the user cancelled. */
    public static final int CANCELLED = 1006;
    /**
     * The one running authorization that handleResult ends. Each showChoice or startAuth replaces
     * it.
     */
    private static AuthHelper current;

    public Dialog dialog;
    public WebView webView;
    final Activity activity;
    final String url;
    final ResReqHandler handler;
    final IHwIDCallBack callback;
    DialogWebAuth webAuth;

    public AuthHelper(Activity activity, String url, ResReqHandler handler, IHwIDCallBack callback)
    {
        this.activity = activity;
        this.url = url;
        this.handler = handler;
        this.callback = callback;
        // Created here so that DialogWebAuth and AuthHandler share the same view.
        this.webView = new WebView(activity);
    }

    /**
     * Offers the sign-in; its button starts the web authorization (type 1004).
     */
    public void showChoice(Bundle bundle)
    {
        // Set before the dialog opens, so cancelling it can end this authorization.
        current = this;
        dialog = new Dialog(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        Button signIn = new Button(activity);
        // The host app must define a string resource named "login".
        signIn.setText(activity.getResources().getIdentifier("login", "string", activity.getPackageName()));
        signIn.setOnClickListener(new AuthTypeClickListener(this, 1004, activity, bundle));
        Button cancel = new Button(activity);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new CancelClickListener(this));
        layout.addView(signIn);
        layout.addView(cancel);
        dialog.setContentView(layout);
        // Back and outside touches do not close it. Only the two buttons do.
        dialog.setCancelable(false);
        dialog.show();
    }

    public void startAuth(AuthHandler authHandler)
    {
        current = this;
        webAuth = new DialogWebAuth(activity, this);
        webAuth.show();
        authHandler.start(url);
    }

    /**
     * The status map as JSON, encrypted for the buoy SDK, to the game's callback.
     */
    public void reportLoginStatus(Map status)
    {
        // Cleared first, so a later handleResult finds no running authorization.
        current = null;
        if (callback != null)
        {
            // authorize passes a null callback, so nothing is reported for it.
            callback.onUserInfo(EncrypterForBuoy.encrypt(activity, new JSONObject(status).toString()));
        }
    }

    /**
     * Ends the running authorization with result: the page closes and the handler gets it.
     */
    public static void handleResult(AuthResult result)
    {
        // The helper is taken and cleared at once. A second result for the same run, such as a
        // cancel after the redirect, is only logged.
        AuthHelper helper = current;
        current = null;
        if (helper == null)
        {
            SdkLogger.warn("HwIDOpenSDKAuthHelper", "no authorization running");
            return;
        }
        // The page may already be closed, for example by closeAuth.
        if (helper.webAuth != null && helper.webAuth.isShowing())
        {
            helper.webAuth.dismiss();
        }
        if (helper.handler != null)
        {
            // finish delivers the result on the main thread.
            helper.handler.finish(result.bundle);
        }
    }

    void onCancelled()
    {
        Bundle result = new Bundle();
        // The handler sees ret_code 1006.
        OutReturn.addFailCode(result, CANCELLED);
        handleResult(new AuthResult(result));
    }
}
