/*
 * Drives OpenHwID's login flows and the game sub-account requests against the HwIdServer returned
 * by TestSupport.servers(). Before each test, a login proxy is set for app1 with a callback that
 * appends each reported string to received; tests then use waitFor until something arrives.
 * Interactive logins go through dialogs: the first child of the latest dialog's content holds the
 * choice buttons or the WebView. A sign-in is finished by handing the page's WebViewClient the
 * redirect URI with an access_token fragment. Login status strings are decrypted with
 * EncrypterForBuoy, while asyncLogin results are parsed as plain JSON.
 */
package com.huawei.hwid.openapi;

import static net.valvivex.pm.huawei.TestSupport.servers;
import static net.valvivex.pm.huawei.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.huawei.hwid.openapi.auth.AuthHelper;
import com.huawei.hwid.openapi.connect.RequestSender;
import com.huawei.hwid.openapi.out.IHwIDCallBack;
import com.huawei.hwid.openapi.out.OutReturn;
import com.huawei.hwid.openapi.request.gamesub.AddGameSubAcctRequest;
import com.huawei.hwid.openapi.request.gamesub.AuthGameSubAcctRequest;
import com.huawei.hwid.openapi.request.gamesub.GetGameSubAcctRequest;
import com.huawei.hwid.openapi.request.gamesub.UpdateGameSubAcctRequest;
import com.huawei.hwid.openapi.tools.HwIdSignatureChecker;
import com.huawei.hwid.openapi.tools.IoUtils;
import com.huawei.hwid.openapi.tools.encrypt.EncrypterForBuoy;

import net.valvivex.pm.huawei.TestSupport.Reply;
import net.valvivex.pm.huawei.stub.HwIdServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class OpenHwIDTest
{
    /**
     * APP is the client id given to the proxy, checked in the page URL, and used to store and read
     * tokens.
     */
    private static final String APP = "app1";
    private Activity activity;
    private HwIdServer server;
    /**
     * JUnit creates a new test instance per method, so received starts empty in each test; empty
     * means nothing was reported.
     */
    private final StringBuilder received = new StringBuilder();
    private final IHwIDCallBack callBack = new IHwIDCallBack()
    {
        public void onUserInfo(String userInfo)
        {
            received.append(userInfo);
        }
    };

    @Before
    public void setUp()
    {
        server = servers().hwid;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The proxy is set before each test so that OpenHwID's later calls report to callBack for
        // this activity.
        OpenHwID.setLoginProxy(activity, APP, callBack, new Bundle());
    }

    /**
     * Polled by waitFor; it turns true after the first non-empty report reaches the callback.
     */
    private Callable<Boolean> receivedSomething()
    {
        return new Callable<Boolean>()
        {
            public Boolean call()
            {
                return received.length() > 0;
            }
        };
    }

    /**
     * The latest dialog's content wraps one ViewGroup whose children are the choice buttons; the
     * tests use index 0 to go to the sign-in page and index 1 to cancel.
     */
    private Button choiceButton(int index)
    {
        Dialog choice = ShadowDialog.getLatestDialog();
        ViewGroup content = (ViewGroup) choice.findViewById(android.R.id.content);
        return (Button) ((ViewGroup) content.getChildAt(0)).getChildAt(index);
    }

    /** Signs in through the web page: the redirect carries the token of the given account. */
    private void signInOnThePage(String token)
    {
        WebView page = (WebView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        // The page must request this client before the redirect is simulated.
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("client_id=" + APP));
        // Calling shouldOverrideUrlLoading directly hands the SDK the redirect as if the page had
        // navigated there, with the token in the fragment after #access_token=.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, AuthHelper.REDIRECT_URI + "#access_token=" + token);
    }

    private JSONObject loginStatus() throws Exception
    {
        // received holds an encrypted string, and decrypting it needs the activity as context.
        return new JSONObject(EncrypterForBuoy.decrypt(activity, received.toString()));
    }

    @Test
    public void loginStoresTheTokenAndReportsTheUser() throws Exception
    {
        String token = server.signIn("bob", "pw");
        OpenHwID.login(new Bundle());
        choiceButton(0).performClick();
        signInOnThePage(token);
        waitFor(receivedSomething());
        JSONObject status = loginStatus();
        assertEquals("1", status.getString("loginStatus"));
        assertEquals("bob", status.getString("userName"));
        // The token from the redirect must be stored under this app and the "default" account.
        assertEquals(token, OpenHwID.getAccessToken(activity, APP, "default", null));
        assertEquals(status.getString("userID"), OpenHwID.getDefaultUserInfo().get("userID"));
    }

    @Test
    public void cancelReportsStatusZero() throws Exception
    {
        // No waitFor is needed: the cancel result is already reported by the time performClick
        // returns.
        OpenHwID.login(null);
        choiceButton(1).performClick();
        assertEquals("0", loginStatus().getString("loginStatus"));
    }

    @Test
    public void aRefusedTokenOnThePageEndsInStatusZero() throws Exception
    {
        OpenHwID.login(null);
        choiceButton(0).performClick();
        // The server never issued this token, so the login must report status 0.
        signInOnThePage("not-a-token");
        waitFor(receivedSomething());
        assertEquals("0", loginStatus().getString("loginStatus"));
    }

    @Test
    public void asyncLoginWithAStoredAccountNeedsNoDialog() throws Exception
    {
        String token = server.signIn("carol", "pw");
        OpenHwID.storeAccessToken(activity, APP, "default", token, null);
        // The stored user id is built the same way as in the sub-account test: "u" plus the
        // absolute hash code of the user name.
        IoUtils.saveConfig(activity, "userInfo_Default", "{\"userID\":\"" + ("u" + Math.abs("carol".hashCode())) + "\"}");
        OpenHwID.asyncLogin(activity, callBack);
        waitFor(receivedSomething());
        assertEquals("carol", new JSONObject(received.toString()).getString("userName"));
        // getLatestDialog is null, so no dialog was shown at any point in this login.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void asyncLoginWithoutAnAccountOffersQuickLoginThatOpensTheSignIn() throws Exception
    {
        OpenHwID.asyncLogin(activity, callBack);
        // Idling runs the posted work that adds the quick-login button, which is the last child of
        // the activity's content.
        ShadowLooper.idleMainLooper();
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        Button quickLogin = (Button) content.getChildAt(content.getChildCount() - 1);
        assertEquals("Sign in", quickLogin.getText().toString());
        quickLogin.performClick();
        // The click must open the sign-in dialog that signInOnThePage reads.
        assertNotNull(ShadowDialog.getLatestDialog());
        signInOnThePage(server.signIn("dave", "pw"));
        waitFor(receivedSomething());
        assertEquals("dave", new JSONObject(received.toString()).getString("userName"));
        assertEquals("dave", OpenHwID.getDefaultUserInfo().get("userName"));
    }

    @Test
    public void aRevokedTokenLogsOut() throws Exception
    {
        String token = server.signIn("erin", "pw");
        OpenHwID.storeAccessToken(activity, APP, "default", token, null);
        // The token is revoked after it is stored, so asyncLogin finds a stored token that the
        // server refuses.
        server.revoke(token);
        OpenHwID.asyncLogin(activity, callBack);
        // The wait ends once the default user info is cleared; nothing must have been reported to
        // the callback.
        waitFor(new Callable<Boolean>()
        {
            public Boolean call()
            {
                return OpenHwID.getDefaultUserInfo().isEmpty();
            }
        });
        assertEquals("", received.toString());
    }

    @Test
    public void subAccountsAreAddedListedRenamedAndAuthorized() throws Exception
    {
        String token = server.signIn("fay", "pw");
        // The same id derivation as in the stored-account test, here for fay.
        String user = "u" + Math.abs("fay".hashCode());
        Reply added = new Reply();
        RequestSender.send(activity, new AddGameSubAcctRequest(token, user, APP, "knight"), added);
        // await returns the reply's values; the new sub-account id is taken from the returned
        // content.
        String subId = new JSONObject(OutReturn.getRetContent(added.await())).getString("gameSubUserID");

        Reply renamed = new Reply();
        RequestSender.send(activity, new UpdateGameSubAcctRequest(token, user, APP, subId, "paladin"), renamed);
        assertTrue(OutReturn.isRequestSuccess(renamed.await()));

        Reply listed = new Reply();
        RequestSender.send(activity, new GetGameSubAcctRequest(token, user, APP), listed);
        JSONObject list = new JSONObject(OutReturn.getRetContent(listed.await()));
        assertEquals("paladin", list.getJSONArray("gameSubAcctList").getJSONObject(0).getString("gameSubAcctName"));

        Reply authorized = new Reply();
        // This request runs through its own execute method with the app's package name, and its
        // reply carries the sub-account's access token.
        new AuthGameSubAcctRequest().execute(activity, token, user, APP, subId, activity.getPackageName(), authorized);
        String subToken = OutReturn.getAccessToken(authorized.await());
        Reply info = new Reply();
        // The sub-account token is stored as the default, so the user info request reports the
        // renamed sub-account, paladin.
        OpenHwID.storeAccessToken(activity, APP, "default", subToken, null);
        OpenHwID.userInfoRequest(activity, info, subId);
        assertEquals("paladin", new JSONObject(OutReturn.getRetContent(info.await())).getString("userName"));
    }

    @Test
    public void failedRequestsReachTheHandlerWithTheirCode() throws Exception
    {
        Reply refused = new Reply();
        RequestSender.send(activity, new GetGameSubAcctRequest("unknown", "u1", APP), refused);
        // The server's refusal code 70001 reaches the reply handler unchanged.
        assertEquals(70001, OutReturn.getRetCode(refused.await()));

        Reply unanswered = new Reply();
        // A loopback address on port 1 that the test expects to go unanswered, so the handler
        // receives OutReturn.FAIL.
        RequestSender.send(activity, new com.huawei.hwid.openapi.request.gamesub.UrlAuthRequest("http://127.0.0.1:1/none"), unanswered);
        assertEquals(OutReturn.FAIL, OutReturn.getRetCode(unanswered.await()));
        // values is read directly once await has returned.
        assertFalse(OutReturn.isRequestSuccess(unanswered.values));
    }

    @Test
    public void noSignInAppInstalledMeansNotValid()
    {
        // No account app is installed in the Robolectric package manager, so the check returns
        // false.
        assertFalse(HwIdSignatureChecker.isHwIdAppValid(activity));
    }
}
