/*
 * Drives the authorize page: start loads the URL with this object as the web view's client, and
 * each later navigation passes shouldOverrideUrlLoading. Ordinary pages load as usual; the
 * redirect address is stopped. Its fragment becomes a result Bundle, success with the token or a
 * failure code, which goes to AuthHelper.handleResult to close the running authorization.
 */
package com.huawei.hwid.openapi.auth.handler;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.huawei.hwid.openapi.auth.AuthHelper;
import com.huawei.hwid.openapi.out.OutReturn;
import com.huawei.hwid.openapi.result.AuthResult;
import com.huawei.hwid.openapi.tools.NetworkUtils;

/**
 * Runs the authorize page in the web view and reads the token from the page's redirect
 * (redirect#access_token=...&expires_in=..., or #error=...). With isSwitch the session cookies
 * are dropped first, so another account can sign in.
 */
public class AuthHandler extends WebViewClient
{
    final Activity activity;
    final WebView webView;
    final boolean isSwitch;

    public AuthHandler(Activity activity, WebView webView, boolean isSwitch)
    {
        this.activity = activity;
        this.webView = webView;
        this.isSwitch = isSwitch;
    }

    public void start(String url)
    {
        if (isSwitch)
        {
            // Done before loading, so the page does not find the earlier session.
            NetworkUtils.clearSessionCookies(activity);
        }
        webView.setWebViewClient(this);
        webView.loadUrl(url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        // Returning false lets the web view load the page itself.
        if (url == null || !url.startsWith(AuthHelper.REDIRECT_URI))
        {
            return false;
        }
        Bundle result = new Bundle();
        Uri fragment = Uri.parse("?" + Uri.parse(url).getEncodedFragment());
        String token = fragment.getQueryParameter(OutReturn.ACCESS_TOKEN);
        if (token == null || token.isEmpty())
        {
            String error = fragment.getQueryParameter("error");
            // A fragment of "error=1006" gives ret_code 1006; with neither a token nor an error
            // the code is OutReturn.FAIL.
            OutReturn.addFailCode(result, error == null ? OutReturn.FAIL : Integer.parseInt(error));
        }
        else
        {
            OutReturn.addSuccessCode(result);
            result.putString(OutReturn.ACCESS_TOKEN, token);
        }
        AuthHelper.handleResult(new AuthResult(result));
        // True keeps the web view from loading the redirect address itself.
        return true;
    }
}
