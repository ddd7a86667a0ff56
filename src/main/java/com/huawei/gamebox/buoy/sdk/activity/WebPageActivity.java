package com.huawei.gamebox.buoy.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.huawei.gamebox.buoy.sdk.core.util.BuoyUtils;
import com.huawei.gamebox.buoy.sdk.core.util.ResourceUtil;
import com.huawei.gamebox.buoy.sdk.service.BuoySharedInfo;
import com.huawei.gamebox.buoy.sdk.service.RequestSigner;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

/**
 * The page of a buoy tab: the buoy's web page (the startup's fans URL) for the extra tabId,
 * signed by RequestSigner and loaded only when its host is on the startup's white list. The
 * buoy's state comes along in the intent (BuoyUtils.attachStoreData) for a new process.
 */
public class WebPageActivity extends Activity
{
    private static final String TAG = "WebPageActivity";
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Runs before BuoySharedInfo is read below, since in a new process the buoy's state exists
        // only in the intent.
        BuoyUtils.restoreStoreData(this);
        setContentView(ResourceUtil.getLayoutId(this, "buoy_webpage_layout"));
        final TextView title = (TextView) findViewById(ResourceUtil.getViewId(this, "buoy_title"));
        findViewById(ResourceUtil.getViewId(this, "close")).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });
        webView = (WebView) findViewById(ResourceUtil.getViewId(this, "webview"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient()
        {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle)
            {
                title.setText(BuoyUtils.getPageTitle(WebPageActivity.this, view));
            }
        });
        ResourceUtil.enableCookies(this);
        BuoySharedInfo.getInstance(this).markOpenedBefore();
        // A missing tabId extra is null and goes into the URL as the text "null".
        String url = pageUrl(getIntent().getStringExtra("tabId"));
        // On null nothing loads and the page stays blank.
        if (url != null)
        {
            webView.loadUrl(url);
        }
    }

    /**
     * The signed page URL of the tab, or null when it cannot be built or is off the white list.
     */
    String pageUrl(String tabId)
    {
        String fansUrl = BuoySharedInfo.getInstance(this).getFansHttpsUrl();
        // Checked before signing, so a host off the list is never signed or loaded.
        if (!ResourceUtil.isInWhiteList(fansUrl))
        {
            DebugConfig.e(TAG, "page not on the white list: " + fansUrl);
            return null;
        }
        String page = ResourceUtil.ensureUrlSeparator(fansUrl) + "tabId=" + tabId;
        try
        {
            // Keeps the page up to its first '?' and puts the signer's output after it. A page
            // with no '?' makes substring throw, which the catch turns into null.
            return page.substring(0, page.indexOf('?')) + "?" + new RequestSigner(this).buildSignedUrl(page);
        }
        catch (Exception e)
        {
            DebugConfig.e(TAG, "cannot sign " + page, e);
            return null;
        }
    }

    @Override
    protected void onDestroy()
    {
        // Null when onCreate stopped before the WebView was found.
        if (webView != null)
        {
            webView.destroy();
        }
        super.onDestroy();
    }
}
