/*
 * Builds the quick login screen at run time, looking up its layout, views and strings by name. It
 * then hands the calling package and the main-thread ui handler to the shared
 * QuickLoginController. The controller reports back through ui: 38 finishes the screen, 33 shows
 * the error hint and cancels, and 24 shows the no-SIM hint. The terms link downloads a page and
 * shows it in a dialog. onDestroy releases the controller.
 */
package com.huawei.hwid.openapi.quicklogin;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.huawei.hwid.openapi.quicklogin.request.http.listener.RequestListener;
import com.huawei.hwid.openapi.quicklogin.sms.TermsHelper;
import com.huawei.hwid.openapi.quicklogin.sms.handler.ControllerHandler;

/**
 * The SMS login inside this app (action com.huawei.hwid.opensdk.ACTION_QUICKLOGIN_SMS): it runs
 * QuickLoginController for the calling package and closes on its result. Without a code to log in
 * with, or on Back, the login is cancelled. The terms link shows the terms page; the switch link
 * leaves for the web sign-in.
 */
public class QuickLoginActivity extends Activity
{
    private TextView hint;
    /**
     * Bound to the main looper, so these messages always reach handleMessage on the UI thread and
     * may touch hint whatever thread sent them; ui is handed out only in onCreate, after hint is
     * set.
     */
    private final Handler ui = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what == 38)
            {
                finish();
            }
            else if (msg.what == 33)
            {
                hint.setText(string("ql_quick_login_error"));
                // Showing the error is not enough on its own; the login is also reported as
                // cancelled.
                QuickLoginController.getInstance().notify3rdApp("cancel", null);
            }
            else if (msg.what == 24)
            {
                hint.setText(string("ql_check_no_sim"));
            }
        }
    };

    /**
     * Resources are resolved by name against this app's package; an unknown name yields id 0, so
     * the lookup that follows fails rather than returning a default.
     */
    private int id(String name, String type)
    {
        return getResources().getIdentifier(name, type, getPackageName());
    }

    private String string(String name)
    {
        return getString(id(name, "string"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(id("quick_login_launcher", "layout"));
        hint = (TextView) findViewById(id("text_hint", "id"));
        findViewById(id("terms", "id")).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                showTerms();
            }
        });
        findViewById(id("text_switch", "id")).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                QuickLoginController.getInstance().switchToOther();
            }
        });
        // init comes first so the controller knows the context and the caller's package before the
        // listener is set and the login is started with ui.
        QuickLoginController controller = QuickLoginController.getInstance();
        controller.init(this, getIntent().getStringExtra("packname"));
        controller.setListener(new ControllerHandler());
        controller.startQuickLogin(ui);
    }

    private void showTerms()
    {
        TermsHelper.showTermsDialog(this, "1", new RequestListener()
        {
            @Override
            public void onSuccess(String htmlPath)
            {
                WebView page = new WebView(QuickLoginActivity.this);
                page.loadUrl("file://" + htmlPath);
                Dialog dialog = new Dialog(QuickLoginActivity.this);
                dialog.setContentView(page);
                dialog.show();
                TermsHelper.resizeDialog(QuickLoginActivity.this, dialog);
            }

            @Override
            public void onError(String reason)
            {
                // Any failed download, whatever its reason string, is shown as the no-connection
                // hint.
                hint.setText(string("ql_no_connection"));
            }
        });
    }

    @Override
    public void onBackPressed()
    {
        // super is not called, so Back does not finish the activity directly; it only reports the
        // cancel.
        QuickLoginController.getInstance().notify3rdApp("cancel", null);
    }

    @Override
    protected void onDestroy()
    {
        // The shared controller is released before the activity's own teardown.
        QuickLoginController.getInstance().release();
        super.onDestroy();
    }
}
