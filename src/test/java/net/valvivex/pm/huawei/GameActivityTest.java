/*
 * Runs GameActivity under Robolectric with the servers from TestSupport and follows its start-up
 * into the sign-in choice dialog. It then either completes the OAuth redirect or cancels. start()
 * waits until AppConfig reports init as done and a dialog is showing. choice() gives that dialog's
 * button row, and buoys() counts FloatWindowSmallView windows on the application context's window
 * manager. Outcomes are judged by GlobalParam.userid and that count.
 */
package net.valvivex.pm.huawei;

import static net.valvivex.pm.huawei.TestSupport.servers;
import static net.valvivex.pm.huawei.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;

import com.huawei.gamebox.buoy.sdk.core.util.AppConfig;
import com.huawei.gamebox.buoy.sdk.widget.FloatWindowSmallView;
import com.huawei.hwid.openapi.auth.AuthHelper;
import com.valvivex.common.GlobalParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest
{
    /** Starts the game and waits for the sign-in choice. */
    private static GameActivity start() throws Exception
    {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        waitFor(new Callable<Boolean>()
        {
            public Boolean call()
            {
                // Both conditions are needed: initialization must be finished, and the sign-in
                // choice must be on screen.
                return !AppConfig.notInitialized && ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        return activity;
    }

    /** The sign-in choice's buttons: sign in (0) and cancel (1). */
    private static ViewGroup choice()
    {
        Dialog choice = ShadowDialog.getLatestDialog();
        return (ViewGroup) ((ViewGroup) choice.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static int buoys(GameActivity activity)
    {
        // The count uses the application context's window manager, where this test expects the
        // activity's buoy to be attached.
        WindowManager windowManager = (WindowManager) activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        ShadowWindowManagerImpl windows = Shadow.extract(windowManager);
        int buoys = 0;
        for (android.view.View view : windows.getViews())
        {
            buoys += view instanceof FloatWindowSmallView ? 1 : 0;
        }
        return buoys;
    }

    @Test
    public void startSignsInAndShowsTheBuoy() throws Exception
    {
        // The account is signed in on the server before the game starts, and its token is handed
        // to the WebView after the authorize page loads.
        final String token = servers().hwid.signIn("alice", "secret");
        GameActivity activity = start();
        Button signIn = (Button) choice().getChildAt(0);
        signIn.performClick();
        WebView webView = (WebView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        // The sign-in button first loads the server's OAuth authorize URL.
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("/oauth2/authorize?"));
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
            AuthHelper.REDIRECT_URI + "#access_token=" + token + "&expires_in=3600");
        waitFor(new Callable<Boolean>()
        {
            public Boolean call()
            {
                // The user id arrives asynchronously after the redirect. Once it is set, exactly
                // one buoy is expected.
                return GlobalParam.userid != null && !GlobalParam.userid.isEmpty();
            }
        });
        assertEquals(1, buoys(activity));
    }

    @Test
    public void aCancelledSignInKeepsNoUserAndShowsNoBuoy() throws Exception
    {
        // The servers are started for their effect only; the returned object is not needed.
        servers();
        // GlobalParam.userid is static and can keep an earlier test's user. Clearing it lets the
        // assertion show that a cancel leaves it empty.
        GlobalParam.userid = "";
        GameActivity activity = start();
        choice().getChildAt(1).performClick();
        assertEquals("", GlobalParam.userid);
        assertEquals(0, buoys(activity));
    }
}
