/*
 * Covers the SMS quick login: the launcher that starts the SMS screen and turns its broadcast
 * result into an access token, QuickLoginActivity and QuickLoginController sending the upstream
 * SMS and broadcasting the signed-in account, the fallback to web sign-in, and helpers for terms,
 * result broadcasts, receivers and saved accounts. setUp prepares one ready SIM on subscription 1,
 * makes it the default SMS subscription, and calls SmsUtil.markSmsSent. Results are read from
 * broadcasts recorded by the shadow application, from the shadow SmsManager's last sent message,
 * and from the account and hwid servers. waitFor polls until background work shows up, and some
 * polls also advance the main looper clock so delayed steps run.
 */
package com.huawei.hwid.openapi.quicklogin;

import static net.valvivex.pm.huawei.TestSupport.servers;
import static net.valvivex.pm.huawei.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.huawei.hwid.openapi.OpenHwID;
import com.huawei.hwid.openapi.out.OutReturn;
import com.huawei.hwid.openapi.quicklogin.adplayer.QuickLoginLauncher;
import com.huawei.hwid.openapi.quicklogin.adplayer.receiver.TokenReceiver;
import com.huawei.hwid.openapi.quicklogin.adplayer.token.AccountTokenHandler;
import com.huawei.hwid.openapi.quicklogin.adplayer.token.ServiceTokenLogin;
import com.huawei.hwid.openapi.quicklogin.broadcast.AuthSender;
import com.huawei.hwid.openapi.quicklogin.datatype.HwAccount;
import com.huawei.hwid.openapi.quicklogin.request.ApiRequest;
import com.huawei.hwid.openapi.quicklogin.request.ResetPwdBySmsRequest;
import com.huawei.hwid.openapi.quicklogin.request.network.callback.TermsCallback;
import com.huawei.hwid.openapi.quicklogin.request.http.listener.RequestListener;
import com.huawei.hwid.openapi.quicklogin.sms.handler.ControllerHandler;
import com.huawei.hwid.openapi.quicklogin.sms.TermsHelper;
import com.huawei.hwid.openapi.quicklogin.util.AccountSaver;
import com.huawei.hwid.openapi.quicklogin.util.SmsUtil;

import net.valvivex.pm.huawei.TestSupport.Reply;
import net.valvivex.pm.huawei.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class QuickLoginTest
{
    /**
     * The number the account server ties to incoming SMS; the reset test uses the same digits
     * without the "+86" prefix.
     */
    private static final String PHONE = "+8613800000001";
    private StubServer servers;
    private Activity activity;

    @Before
    public void setUp()
    {
        servers = servers();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The SIM's operator is set here; the destination numbers asserted later differ only as
        // the default SMS SIM's operator differs (46001 against 46003).
        TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(phone).setSimOperator("46001");
        ShadowSubscriptionManager.setDefaultSmsSubscriptionId(1);
        shadowOf(phone).setTelephonyManagerForSubscriptionId(1, phone);
        SmsUtil.markSmsSent(activity);
    }

    /**
     * Scans the recorded broadcasts newest first and returns the latest intent with the action, or
     * null if none was sent.
     */
    private Intent lastBroadcast(String action)
    {
        List<Intent> sent = shadowOf(activity.getApplication()).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--)
        {
            if (action.equals(sent.get(i).getAction()))
            {
                return sent.get(i);
            }
        }
        return null;
    }

    private Callable<Boolean> broadcast(final String action)
    {
        return new Callable<Boolean>()
        {
            public Boolean call()
            {
                return lastBroadcast(action) != null;
            }
        };
    }

    /**
     * Subscription 1 is the default SMS subscription from setUp, so its shadow SmsManager records
     * what the screen sends.
     */
    private ShadowSmsManager sms()
    {
        return shadowOf(SmsManager.getSmsManagerForSubscriptionId(1));
    }

    @Test
    public void theLauncherStartsThisAppsSmsLoginAndItsSuccessBecomesAnAccessToken() throws Exception
    {
        final Reply game = new Reply();
        QuickLoginLauncher.login(activity, "app5", game, null);
        // The launcher starts an activity instead of returning a result; its intent carries the
        // SMS action and the app id under the extra "clentId".
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.huawei.hwid.opensdk.ACTION_QUICKLOGIN_SMS", started.getAction());
        assertEquals("app5", started.getStringExtra("clentId"));

        // This bundle has the shape of the success broadcast the SMS screen sends: account name,
        // user id and a ticket issued by the hwid server for u1.
        Bundle login = new Bundle();
        login.putString("accountName", PHONE);
        login.putString("userId", "u1");
        login.putString("serviceToken", servers.hwid.issueTicket("u1"));
        // setPackage limits delivery to this app, where the launcher's receiver picks it up.
        activity.sendBroadcast(new Intent("com.huawei.hwid.opensdk.smsauth.success").setPackage(activity.getPackageName())
            .putExtras(login));
        // await blocks until the launcher has turned the success into an access token for the game
        // reply.
        String token = OutReturn.getAccessToken(game.await());
        assertNotNull(token);
        // A proxy for app5 is set with no callback, so the token can be stored and used for the
        // user info request.
        OpenHwID.setLoginProxy(activity, "app5", null, null);
        OpenHwID.storeAccessToken(activity, "app5", "default", token, null);
        Reply info = new Reply();
        OpenHwID.userInfoRequest(activity, info, "u1");
        assertTrue(OutReturn.isRequestSuccess(info.await()));
        // Exactly one account of the account app's type must have been saved during the login.
        assertEquals(1, AccountManager.get(activity).getAccountsByType("com.huawei.hwid").length);
    }

    @Test
    public void aCancelBroadcastGivesTheCancelCode() throws Exception
    {
        QuickLoginLauncher.login(activity, "app5", new Reply(), null);
        activity.sendBroadcast(new Intent("com.huawei.hwid.opensdk.smsauth.fail").setPackage(activity.getPackageName()));
        ShadowLooper.idleMainLooper();
        // The fail broadcast is turned into a result broadcast carrying 1009, the cancel code
        // named in the test.
        assertEquals(1009, lastBroadcast("com.huawei.hwid.opensdk.game.request.result").getIntExtra("cmd", 0));
    }

    @Test
    public void withoutANetworkTheLauncherFallsBackToTheWebSignIn()
    {
        // With no active network, getLoginType returns 2, the web sign-in per the test name.
        shadowOf((android.net.ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
            .setActiveNetworkInfo(null);
        assertEquals(2, QuickLoginLauncher.getLoginType(activity));
    }

    private ActivityController<QuickLoginActivity> startSmsLogin()
    {
        // setup() takes the screen through create, start and resume, which starts the SMS step on
        // its own.
        Intent intent = new Intent("com.huawei.hwid.opensdk.ACTION_QUICKLOGIN_SMS").putExtra("packname", activity.getPackageName());
        return Robolectric.buildActivity(QuickLoginActivity.class, intent).setup();
    }

    @Test
    public void theSmsLoginSendsItsCodeAndBroadcastsTheSignedInAccount() throws Exception
    {
        ActivityController<QuickLoginActivity> screen = startSmsLogin();
        waitFor(new Callable<Boolean>()
        {
            public Boolean call()
            {
                return sms().getLastSentTextMessageParams() != null;
            }
        });
        ShadowSmsManager.TextSmsParams text = sms().getLastSentTextMessageParams();
        assertEquals("1069046001", text.getDestinationAddress());
        // The account server records that the phone sent this text to that number; then the sent
        // PendingIntent fires with RESULT_OK so the screen learns the SMS went out.
        servers.account.receiveSms(PHONE, text.getDestinationAddress(), text.getText());
        text.getSentIntent().send(activity, Activity.RESULT_OK, null);
        waitFor(new Callable<Boolean>()
        {
            public Boolean call()
            {
                // Each poll moves the main looper clock one second so the screen's delayed steps
                // can run.
                ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
                return lastBroadcast("com.huawei.hwid.opensdk.smsauth.success") != null;
            }
        });
        Intent success = lastBroadcast("com.huawei.hwid.opensdk.smsauth.success");
        assertEquals(activity.getPackageName(), success.getPackage());
        assertFalse(success.getStringExtra("serviceToken").isEmpty());
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void backBeforeTheUpstreamNumberArrivesSendsNoSms() throws Exception
    {
        // The SMS screen's own steps, with Back and its close before the main looper runs again.
        final QuickLoginController controller = QuickLoginController.getInstance();
        // init, listener, start, cancel and release all run before the main looper runs again, as
        // the existing comment above describes.
        controller.init(activity, activity.getPackageName());
        controller.setListener(new ControllerHandler());
        controller.startQuickLogin(new Handler(Looper.getMainLooper()));
        controller.notify3rdApp("cancel", null);
        controller.release();
        // The session token comes from background work, so the test waits for it before checking
        // the auth code.
        waitFor(new Callable<Boolean>()
        {
            public Boolean call()
            {
                return controller.getSession().getToken() != null;
            }
        });
        // The sleep and idle let any work still in flight post and run, so the null auth code is
        // checked after it.
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
        assertNull(controller.getSession().getAuthCode());
    }

    @Test
    public void withTwoSimsTheSmsNamesTheDefaultSmsSimsNumberAndSerial() throws Exception
    {
        // The permission is granted so the SIM serial can be read.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // A second TelephonyManager is built reflectively and registered as subscription 2, with
        // its own operator and serial, and made the default SMS subscription; the SMS must go out
        // through subscription 2.
        TelephonyManager sim2 = ReflectionHelpers.callConstructor(TelephonyManager.class,
            ReflectionHelpers.ClassParameter.from(Context.class, activity));
        shadowOf(sim2).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(sim2).setSimOperator("46003");
        shadowOf(sim2).setSimSerialNumber("serial2");
        shadowOf(sim2).setTelephonyManagerForSubscriptionId(2, sim2);
        ShadowSubscriptionManager.setDefaultSmsSubscriptionId(2);
        startSmsLogin();
        final ShadowSmsManager sms2 = shadowOf(SmsManager.getSmsManagerForSubscriptionId(2));
        waitFor(new Callable<Boolean>()
        {
            public Boolean call()
            {
                return sms2.getLastSentTextMessageParams() != null;
            }
        });
        assertEquals("1069046003", sms2.getLastSentTextMessageParams().getDestinationAddress());
        // The serial must appear between colons in the text.
        assertTrue(sms2.getLastSentTextMessageParams().getText().contains(":serial2:"));
    }

    @Test
    public void theSwitchOnTheSmsScreenOpensTheWebSignInForTheGame() throws Exception
    {
        QuickLoginLauncher.login(activity, "app5", new Reply(), null);
        // The screen is built from the launcher's own intent, so it carries app5 as the client id.
        QuickLoginActivity screen = Robolectric.buildActivity(QuickLoginActivity.class,
            shadowOf(activity).getNextStartedActivity()).setup().get();
        // The switch's id is resolved by name through getIdentifier.
        screen.findViewById(screen.getResources().getIdentifier("text_switch", "id", screen.getPackageName())).performClick();
        ShadowLooper.idleMainLooper();
        // The switch finishes the screen and opens the web sign-in dialog for app5, whose page URL
        // is checked below.
        assertTrue(screen.isFinishing());
        WebView page = (WebView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("/oauth2/authorize?"));
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("client_id=app5"));
    }

    @Test
    public void anSmsThatNeverWentOutMeansNoCode() throws Exception
    {
        // The sent PendingIntent is never fired here; each poll moves the clock three seconds
        // until the fail broadcast appears and the screen finishes.
        ActivityController<QuickLoginActivity> screen = startSmsLogin();
        waitFor(new Callable<Boolean>()
        {
            public Boolean call()
            {
                ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
                return lastBroadcast("com.huawei.hwid.opensdk.smsauth.fail") != null;
            }
        });
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void aPasswordResetBySmsReachesTheServer() throws Exception
    {
        QuickLoginController controller = QuickLoginController.getInstance();
        controller.init(activity, activity.getPackageName());
        // The auth code set on the session is the same number that appears in the text the server
        // receives.
        servers.account.receiveSms(PHONE, "1069046001", "x 2:482913:dev:app:0:s:1");
        controller.getSession().setAuthCode("482913");
        Bundle account = new Bundle();
        account.putString("accountName", "13800000001");
        final Bundle[] result = new Bundle[1];
        // Both callbacks fill result, so the wait ends on either success or error, and the
        // ret_code assert tells which one happened.
        controller.sendTokenRequest(account, "n3wPassw0rd", new TermsCallback()
        {
            public void onSuccess(ApiRequest request, Bundle bundle)
            {
                result[0] = bundle;
            }

            public void onError(ApiRequest request, Bundle error)
            {
                result[0] = error;
            }
        });
        waitFor(new Callable<Boolean>()
        {
            public Boolean call()
            {
                return result[0] != null;
            }
        });
        assertEquals(1, result[0].getInt("ret_code"));
        // The server must now hold a password for the phone number.
        assertTrue(servers.account.passwords.containsKey(PHONE));
        // No password is made up for a request that was given none.
        assertNull(new ResetPwdBySmsRequest(activity, -999).toHttpEntity());
    }

    /**
     * Returns the flags of the first TokenReceiver found among the application's registered
     * receivers, or -1 if none is registered.
     */
    private int tokenReceiverFlags()
    {
        for (ShadowApplication.Wrapper wrapper : shadowOf(activity.getApplication()).getRegisteredReceivers())
        {
            if (wrapper.broadcastReceiver instanceof TokenReceiver)
            {
                return wrapper.flags;
            }
        }
        return -1;
    }

    @Test
    public void onlyALoginThroughTheAccountAppTakesItsResultsFromAnotherApp()
    {
        Context app = activity.getApplicationContext();
        // The handler type decides the export flag: AccountTokenHandler gives a receiver not
        // exported, ServiceTokenLogin an exported one.
        TokenReceiver.register(app, new TokenReceiver(activity, new AccountTokenHandler("app5", new Reply())));
        assertEquals(Context.RECEIVER_NOT_EXPORTED, tokenReceiverFlags());
        TokenReceiver.register(app, new TokenReceiver(activity, new ServiceTokenLogin("app5", new Reply())));
        assertEquals(Context.RECEIVER_EXPORTED, tokenReceiverFlags());
    }

    @Test
    public void theTermsPageIsFetchedAndUnzipped() throws Exception
    {
        final String[] page = new String[1];
        // On success the listener gets a local path to the unzipped HTML; an error is stored as
        // "error " plus the reason, so reading it as a file fails the test.
        TermsHelper.showTermsDialog(activity, "1", new RequestListener()
        {
            public void onSuccess(String htmlPath)
            {
                page[0] = htmlPath;
            }

            public void onError(String reason)
            {
                page[0] = "error " + reason;
            }
        });
        waitFor(new Callable<Boolean>()
        {
            public Boolean call()
            {
                return page[0] != null;
            }
        });
        // The file is read as UTF-8 and must contain the terms heading.
        String html = new String(Files.readAllBytes(new File(page[0]).toPath()), StandardCharsets.UTF_8);
        assertTrue(html.contains("Terms of service"));
    }

    @Test
    public void authSenderBroadcastsTheResultToThisApp()
    {
        Bundle extras = new Bundle();
        extras.putString("userId", "u9");
        // The result goes out with cmd 7 and the extras, restricted to this app's package.
        AuthSender.sendBroadcast(activity, 7, extras);
        Intent sent = lastBroadcast("com.huawei.hwid.opensdk.game.request.result");
        assertEquals(7, sent.getIntExtra("cmd", 0));
        assertEquals("u9", sent.getStringExtra("userId"));
        assertEquals(activity.getPackageName(), sent.getPackage());
    }

    @Test
    public void accountSaverRefusesADuplicate()
    {
        Bundle data = new Bundle();
        data.putString("accountName", PHONE);
        data.putString("userId", "u3");
        data.putString("serviceToken", "st");
        AccountSaver saver = new AccountSaver();
        // The first save succeeds; saving the same bundle again is refused.
        assertTrue(saver.saveUserAccountInfo(activity, new HwAccount(data)));
        assertFalse(saver.saveUserAccountInfo(activity, new HwAccount(data)));
        data.putString("accountName", "other");
        // It is still refused after only the account name changes, with the same user id and
        // service token.
        assertFalse(saver.saveUserAccountInfo(activity, new HwAccount(data)));
    }
}
