package com.huawei.hwid.openapi.auth;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * The dialog that shows the authorize page. Back goes back in the page's history, and past its
 * start closes the authorization as cancelled.
 */
public class DialogWebAuth extends Dialog
{
    final AuthHelper helper;
    WebView webView;

    public DialogWebAuth(Activity activity, AuthHelper helper)
    {
        super(activity);
        this.helper = helper;
        this.webView = helper.webView;
        // The shared web view may still sit in an earlier dialog. A view that already has a parent
        // cannot be set as content again.
        if (webView.getParent() instanceof ViewGroup)
        {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        setOnCancelListener(new BackCancelListener(this));
    }

    @Override
    public void onBackPressed()
    {
        new GoBackRunnable(this).run();
    }

    void closeAuth()
    {
        // Dismissed here first, because handleResult dismisses only a webAuth that is still
        // showing.
        dismiss();
        helper.onCancelled();
    }
}
