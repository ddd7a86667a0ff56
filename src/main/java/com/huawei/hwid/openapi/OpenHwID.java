package com.huawei.hwid.openapi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.huawei.gamebox.buoy.sdk.core.util.AppConfig;
import com.huawei.hwid.openapi.auth.AuthHelper;
import com.huawei.hwid.openapi.auth.handler.AuthHandler;
import com.huawei.hwid.openapi.config.ServerConfig;
import com.huawei.hwid.openapi.connect.RequestSender;
import com.huawei.hwid.openapi.login.LoginManager;
import com.huawei.hwid.openapi.out.IHwIDCallBack;
import com.huawei.hwid.openapi.out.OutReturn;
import com.huawei.hwid.openapi.out.ResReqHandler;
import com.huawei.hwid.openapi.quicklogin.QuickLoginSession;
import com.huawei.hwid.openapi.quicklogin.util.log.SdkLogger;
import com.huawei.hwid.openapi.request.BaseRequest;
import com.huawei.hwid.openapi.request.RequestType;
import com.huawei.hwid.openapi.request.gamesub.UrlAuthRequest;
import com.huawei.hwid.openapi.tools.ConfigEditor;
import com.huawei.hwid.openapi.tools.IoUtils;
import com.huawei.hwid.openapi.tools.http.HttpUtil;

import org.apache.http.HttpEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * The game's entry to the sign-in client. setLoginProxy names the Activity, app and callback of
 * the session; login signs in through the web authorization, asyncLogin silently with the stored
 * account. Tokens are kept per app and key in the encrypted config of IoUtils.
 */
public final class OpenHwID
{
    private static final String TAG = "HwIDOpenSDK";
    /**
     * The scope passed by login and by every async-login authorization.
     */
    public static final String SCOPE = "https://www.account-auth.example/auth/account";
    private static Activity activity;
    private static IHwIDCallBack callBack;
    private static Context context;

    private OpenHwID()
    {
    }

    /**
     * Must run before login, getDefaultUserInfo and the login result handler, because they read
     * the static activity, callback and context set here. Only the application context is kept,
     * for config access.
     */
    public static void setLoginProxy(Activity proxyActivity, String appId, IHwIDCallBack hwIDCallBack, Bundle extras)
    {
        activity = proxyActivity;
        callBack = hwIDCallBack;
        context = proxyActivity.getApplicationContext();
        QuickLoginSession session = QuickLoginSession.getInstance();
        session.setAppId(appId);
        session.setExtras(extras);
        session.setContext(context);
    }

    /**
     * Offers the web sign-in. Its result reaches the session's callback as encrypted JSON:
     * loginStatus "1" with the user's info, or loginStatus "0".
     */
    public static void login(Bundle bundle)
    {
        // The appId comes from the session that setLoginProxy filled.
        String appId = QuickLoginSession.getInstance().getAppId();
        LoginResultHandler handler = new LoginResultHandler();
        // helper is set before showChoice, because the result handler reports through it, on
        // failure as well.
        handler.helper = new AuthHelper(activity, authorizeUrl(activity, SCOPE, appId, null), handler, callBack);
        handler.helper.showChoice(bundle);
    }

    public static void asyncLogin(Activity loginActivity, IHwIDCallBack hwIDCallBack)
    {
        new LoginManager(loginActivity, hwIDCallBack).start();
    }

    /**
     * The web authorization alone; handler gets the Bundle with access_token, or the failure's code.
     */
    public static void authorize(Activity authActivity, String scope, ResReqHandler handler, String clientId, Bundle extras)
    {
        AuthHelper helper = new AuthHelper(authActivity, authorizeUrl(authActivity, scope, clientId, extras), handler, null);
        // false keeps the session cookies. Only AuthHandler with isSwitch true clears them.
        helper.startAuth(new AuthHandler(authActivity, helper.webView, false));
    }

    /**
     * Exchanges a service ticket for an access token; handler gets the Bundle with access_token.
     */
    public static void changSTToAT(Context stContext, String scope, String redirectUri, ResReqHandler handler,
        String clientId, String st, Bundle params)
    {
        RequestSender.send(stContext, new UrlAuthRequest(stContext, scope, redirectUri, clientId, st, params), handler);
    }

    public static void storeAccessToken(Context tokenContext, String appId, String key, String token, Bundle extras)
    {
        // For example, appId "42" and key "default" store the token under
        // "accessToken_42_default".
        IoUtils.saveConfig(tokenContext, tokenKey(appId, key), token);
    }

    /**
     * The stored token, "" when there is none.
     */
    public static String getAccessToken(Context tokenContext, String appId, String key, Bundle extras)
    {
        return IoUtils.getConfig(tokenContext, tokenKey(appId, key), "");
    }

    /**
     * The default account's info (userID, userName ...) and its token under "accesstoken"; empty
     * when none is stored.
     */
    public static HashMap getDefaultUserInfo()
    {
        // Stays null when setLoginProxy has not run. The return below then gives an empty map,
        // never null.
        HashMap info = null;
        if (context != null)
        {
            info = ConfigEditor.toMap(IoUtils.getConfig(context, "userInfo_Default", ""));
            String token = getAccessToken(context, QuickLoginSession.getInstance().getAppId(), "default", null);
            if (info == null)
            {
                info = new HashMap();
            }
            // getAccessToken gives "" when no token is stored, so an empty token is left out of
            // the map.
            if (!token.isEmpty())
            {
                info.put("accesstoken", token);
            }
        }
        return info == null ? new HashMap() : info;
    }

    /**
     * Asks for the user's info with the default token; a refused token fails the request.
     */
    public static void userInfoRequest(Activity requestActivity, ResReqHandler handler, String userId)
    {
        // With no stored default token this sends "" as access_token.
        String token = getAccessToken(requestActivity, QuickLoginSession.getInstance().getAppId(), "default", null);
        RequestSender.send(requestActivity, new UserInfoRequest(token, userId), handler);
    }

    /**
     * Forgets the app's tokens and the stored accounts; the buoy stays hidden until the next login.
     */
    public static void logout(Context logoutContext)
    {
        // Set first, so the buoy stays hidden even if removing the config fails.
        AppConfig.loggedOut = true;
        String appId = QuickLoginSession.getInstance().getAppId();
        // Both the "default" token and the key-less token of this app are removed.
        IoUtils.removeConfig(logoutContext, tokenKey(appId, "default"));
        IoUtils.removeConfig(logoutContext, tokenKey(appId, null));
        IoUtils.removeConfig(logoutContext, "userInfo");
        IoUtils.removeConfig(logoutContext, "userInfo_Default");
    }

    private static String tokenKey(String appId, String key)
    {
        // "42" with "default" gives "accessToken_42_default". "42" with null gives
        // "accessToken_42". A null appId becomes the text "null" in the key.
        return "accessToken_" + appId + (key == null ? "" : "_" + key);
    }

    private static String authorizeUrl(Context urlContext, String scope, String clientId, Bundle extras)
    {
        // No service ticket is passed. The fixed redirect is what AuthHandler watches for to read
        // the token.
        return new UrlAuthRequest(urlContext, scope, AuthHelper.REDIRECT_URI, clientId, null, extras).getUrl();
    }

    /**
     * The web sign-in's result: a token is stored as the default account's, its user info is
     * fetched and stored, and the login status goes to the game.
     */
    private static final class LoginResultHandler extends ResReqHandler
    {
        AuthHelper helper;

        @Override
        public void onComplete(Bundle values)
        {
            // Any ret_code other than 1 reaches the game as loginStatus "0".
            if (!OutReturn.isRequestSuccess(values))
            {
                reportFailure(values);
                return;
            }
            final String token = OutReturn.getAccessToken(values);
            // The token is stored before the user info is fetched, so it stays stored even if that
            // fetch fails.
            storeAccessToken(context, QuickLoginSession.getInstance().getAppId(), "default", token, null);
            // The reply arrives on RequestSender's thread. finish passes it to onComplete on the
            // main thread.
            RequestSender.send(context, new UserInfoRequest(token, null), new ResReqHandler()
            {
                @Override
                public void onComplete(Bundle info)
                {
                    // user is null when the request failed or when its reply does not parse into a
                    // map. Both cases report loginStatus "0".
                    Map<String, String> user = OutReturn.isRequestSuccess(info)
                        ? ConfigEditor.toMap(OutReturn.getRetContent(info)) : null;
                    if (user == null)
                    {
                        reportFailure(info);
                        return;
                    }
                    // The raw reply is stored, without the loginStatus and accessToken added
                    // below.
                    IoUtils.saveConfig(context, "userInfo_Default", OutReturn.getRetContent(info));
                    user.put("loginStatus", "1");
                    user.put("accessToken", token);
                    helper.reportLoginStatus(user);
                }
            });
        }

        private void reportFailure(Bundle values)
        {
            // Only the code is logged, not the reply.
            SdkLogger.info(TAG, "login failed: " + OutReturn.getRetCode(values));
            Map<String, String> status = new HashMap<String, String>();
            status.put("loginStatus", "0");
            helper.reportLoginStatus(status);
        }
    }

    /**
     * The user's info for a token (OpenUP.User.getInfo).
     */
    private static final class UserInfoRequest extends BaseRequest
    {
        private final String accessToken;
        private final String userId;

        UserInfoRequest(String accessToken, String userId)
        {
            this.accessToken = accessToken;
            this.userId = userId;
        }

        @Override
        public HttpEntity getEntity()
        {
            Map<String, String> arguments = new HashMap<String, String>();
            arguments.put("nsp_svc", "OpenUP.User.getInfo");
            // Timestamp in milliseconds.
            arguments.put("nsp_ts", String.valueOf(System.currentTimeMillis()));
            arguments.put("access_token", accessToken);
            arguments.put("userID", userId);
            return HttpUtil.toEntity(arguments);
        }

        @Override
        public String getUrl()
        {
            return ServerConfig.REST_SERVICE_URL;
        }

        @Override
        public RequestType getType()
        {
            // Not URLType, so RequestSender posts getEntity instead of sending a GET.
            return RequestType.JSONType;
        }
    }
}
