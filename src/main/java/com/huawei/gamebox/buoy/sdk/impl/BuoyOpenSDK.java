/*
 * Implements the buoy SDK entry point that a game calls: it stores the app credentials, sends a
 * startup request and handles its answer, shows and hides the floating windows, decodes the
 * logged-in user's info, saves role info locally and on a server, and starts recharge or app
 * update flows. State is shared through the singleton's fields and through static AppConfig values
 * such as notInitialized, loggedOut, newGiftRequested, tabInfos, whiteList and updateInfo. The
 * expected order is: init with a dialog, then notifyResult receives a good startup response and
 * clears notInitialized. After that, showSmallWindow passes checkShowInit and sends the new gift
 * request once. destroy resets the flags and fields, so init must run again before showing.
 */
package com.huawei.gamebox.buoy.sdk.impl;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.huawei.gamebox.buoy.sdk.IBuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.IGameCallBack;
import com.huawei.gamebox.buoy.sdk.InitParams;
import com.huawei.gamebox.buoy.sdk.activity.BaseDialogActivity;
import com.huawei.gamebox.buoy.sdk.core.BuoyController;
import com.huawei.gamebox.buoy.sdk.core.util.AppConfig;
import com.huawei.gamebox.buoy.sdk.core.util.AppInitializer;
import com.huawei.gamebox.buoy.sdk.core.util.BuoyUtils;
import com.huawei.gamebox.buoy.sdk.core.util.ConnectivityUtil;
import com.huawei.gamebox.buoy.sdk.core.util.ResourceUtil;
import com.huawei.gamebox.buoy.sdk.core.util.StringUtil;
import com.huawei.gamebox.buoy.sdk.inter.UserInfo;
import com.huawei.gamebox.buoy.sdk.net.bean.StartupRequest;
import com.huawei.gamebox.buoy.sdk.net.bean.StartupResponse;
import com.huawei.gamebox.buoy.sdk.net.bean.StartupResponse.TabInfo;
import com.huawei.gamebox.buoy.sdk.net.bean.StoreRequestBean;
import com.huawei.gamebox.buoy.sdk.net.bean.StoreResponseBean;
import com.huawei.gamebox.buoy.sdk.net.bean.gameServer.bean.PlayerInfo;
import com.huawei.gamebox.buoy.sdk.net.bean.gameServer.req.AddPlayerInfoReq;
import com.huawei.gamebox.buoy.sdk.net.bean.gameServer.resp.AddPlayerInfoResp;
import com.huawei.gamebox.buoy.sdk.net.bean.newgift.NewGiftInfoRequest;
import com.huawei.gamebox.buoy.sdk.net.bean.newgift.NewGiftInfoResponse;
import com.huawei.gamebox.buoy.sdk.net.inter.IStoreCallBack;
import com.huawei.gamebox.buoy.sdk.net.thread.StoreAgent;
import com.huawei.gamebox.buoy.sdk.net.thread.StoreTask;
import com.huawei.gamebox.buoy.sdk.service.AppUpdater;
import com.huawei.gamebox.buoy.sdk.service.BuoySharedInfo;
import com.huawei.gamebox.buoy.sdk.service.HiAnalyticsService;
import com.huawei.gamebox.buoy.sdk.service.LocalDbHelper;
import com.huawei.gamebox.buoy.sdk.service.LoginHandler;
import com.huawei.gamebox.buoy.sdk.service.RequestSigner;
import com.huawei.gamebox.buoy.sdk.service.UserInfoHelper;
import com.huawei.gamebox.buoy.sdk.service.UserMsgManager;
import com.huawei.gamebox.buoy.sdk.service.download.ApkDownloader;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;
import com.huawei.gamebox.buoy.sdk.widget.DialogCallback;
import com.huawei.gamebox.buoy.sdk.widget.ProgressDialog;
import com.huawei.hwid.openapi.OpenHwID;
import com.huawei.hwid.openapi.tools.encrypt.EncrypterForBuoy;
import com.huawei.opensdk.OpenSDK;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * BuoyOpenSDK class, single instance. Implementation of IBuoyOpenSDK.
 * 
 */
public class BuoyOpenSDK implements IBuoyOpenSDK, IStoreCallBack {
    /**
     * Log tag for the DebugConfig calls here and in the anonymous callbacks below.
     */
    final static String TAG = BuoyOpenSDK.class.getSimpleName();

    // This variable store the only Controller.
    private static BuoyOpenSDK controller;

    /**
     * Set by both init overloads; destroy sets it to null.
     */
    public String appId;

    /**
     * cpId and privateKey are set only by the three-argument init, and only after all three
     * credentials pass the empty check; destroy nulls them.
     */
    public String cpId;

    public String privateKey;

    /**
     * Taken from UserInfoHelper when onUserInfo sees loginStatus "1", and sent as an extra in the
     * recharge intent; null before the first login and after destroy.
     */
    public String accessToken;

    /**
     * Game callback taken from InitParams in init; it receives the init, show, hide and destroy
     * results. destroy nulls it after calling onDestoryed.
     */
    private IGameCallBack mCallBack;

    /**
     * Holds the application context rather than the Activity handed to init, so the long-lived
     * singleton keeps no Activity; null after destroy, which recharge checks before starting the
     * wallet.
     */
    public Context applicationContext;

    /**
     * Shown while the startup request runs; notifyResult dismisses it and clears the field when a
     * startup response arrives.
     */
    private ProgressDialog proDialog = null;

    
    /**
     * userID of the user last reported with loginStatus "1"; empty until then and after destroy.
     * It keys the roleinfo rows that saveRoleInfo writes and getRoleInfo reads.
     */
    public String curUserId = "";
    

    /** 
     * Return a single static instance of the BuoyOpenSDK
     * @return BuoyOpenSDK
     */
    public static BuoyOpenSDK getIntance() {
        // Created on the first call and reused afterwards; destroy clears the fields but keeps
        // this instance.
        if (controller == null) {
            controller = new BuoyOpenSDK();
        }
        return controller;
    }

    
    /**
     * Gate for showing the buoy. loggedOut is tested before notInitialized, so a logged-out state
     * reports 1010 even when init has not completed either; otherwise a missing init reports 1008.
     * Returns true only when both flags are false. The callback is notified only if one is set.
     */
    private boolean checkShowInit(Context context) {
        boolean isAllReady = true;
        if (AppConfig.loggedOut == true) {
            if (mCallBack != null) {
                mCallBack.onShowFailed(1010);
            }
            isAllReady = false;
        } else if (AppConfig.notInitialized == true) {
            if (mCallBack != null) {
                mCallBack.onShowFailed(1008);
            }
            isAllReady = false;
        }

        return isAllReady;
    }

    /**
     * Validates the arguments and credentials, stores them and collects device info. Only when
     * isShowDialog is true does it check the network and send the startup request, whose answer
     * arrives in notifyResult. With isShowDialog false nothing is sent, so notInitialized is left
     * as it was and no callback fires.
     */
    @Override
    public void init(Context aContext, InitParams cpParams, boolean isShowDialog)
            throws NullPointerException {
        if (aContext == null) {
            throw new NullPointerException("context of init method is null");
        }
        if (cpParams == null) {
            throw new NullPointerException("cpParams can't be null");
        }
        mCallBack = cpParams.getCallBack();
        // The callback is required only in dialog mode, because every failure report below is
        // guarded by isShowDialog.
        if (mCallBack == null && isShowDialog) {
            throw new NullPointerException("callBack can't be null");
        }

        // An empty appid, cpId or privateKey stops init before any field changes; in dialog mode
        // each case reports 1002 through onInitFailed.
        if (StringUtil.isNull(cpParams.getAppid())) {
            if (isShowDialog) {
                mCallBack.onInitFailed(1002);
            }
            return;
        }
        if (StringUtil.isNull(cpParams.getCpId())) {
            if (isShowDialog) {
                mCallBack.onInitFailed(1002);
            }
            return;
        }
        if (StringUtil.isNull(cpParams.getPrivateKey())) {
            if (isShowDialog) {
                mCallBack.onInitFailed(1002);
            }
            return;
        }
        // Credentials are stored only after all three checks pass, so a rejected call keeps the
        // values from an earlier successful one.
        this.appId = cpParams.getAppid();
        this.cpId = cpParams.getCpId();
        this.privateKey = cpParams.getPrivateKey();
        applicationContext = aContext.getApplicationContext();
        AppInitializer.collectDeviceInfo(applicationContext);

        ConnectivityUtil.updateNetworkType(applicationContext);
        DebugConfig.d(getClass().getSimpleName(), "初始化传入的context=" + aContext);
        if (isShowDialog) {
            // Without a network, a toast and onInitFailed(1001) are the only results: no request
            // is sent and onInitStarted is not called.
            if (!ConnectivityUtil.isNetworkConnected(applicationContext)) {
                // 无网络
                Toast.makeText(aContext, ResourceUtil.getStringId(aContext, "buoy_noNetwork"), Toast.LENGTH_LONG)
                        .show();
                mCallBack.onInitFailed(1001);

            } else {
                // The dialog cannot be cancelled, so the user waits until notifyResult dismisses
                // it.
                proDialog = new ProgressDialog(aContext, ResourceUtil.getStyleId(aContext, "buoy_progressDialog"));
                proDialog.setCancelable(false);
                proDialog.setMessage(aContext.getString(ResourceUtil.getStringId(aContext, "buoy_initProgress")));
                proDialog.show();

                // The fullscreen check needs an Activity; an application context skips it.
                if (aContext instanceof Activity) {
                    BuoyUtils.checkFullscreen((Activity) aContext);
                }
                
                StartupRequest startupRequest = StartupRequest.newInstance(applicationContext);
                // The task reports back to this object's notifyResult, which decides whether init
                // succeeded; onInitStarted follows once the task has been started.
                new StoreTask(startupRequest, this, applicationContext).execute(startupRequest);

                mCallBack.onInitStarted();
                HiAnalyticsService.getInstance().onResume(applicationContext);
            }
        }
    }

    /**
     * Lightweight init that stores only appId and the application context, collects device info
     * and refreshes the analytics state. It sends no startup request and does not touch
     * notInitialized. Unlike the other overload, an empty appId throws instead of being reported
     * through a callback.
     */
    public void init(Context context, String appId) throws NullPointerException {
        if (context == null) {
            throw new NullPointerException("context of init method is null");
        }
        if (StringUtil.isNull(appId)) {
            throw new NullPointerException("appId of init method is null");
        }
        this.appId = appId;
        applicationContext = context.getApplicationContext();
        AppInitializer.collectDeviceInfo(applicationContext);

        ConnectivityUtil.updateNetworkType(applicationContext);
        HiAnalyticsService.getInstance().refreshExperienceState(context);
        DebugConfig.d(getClass().getSimpleName(), "初始化传入的context=" + context);

    }

    /**
     * Decrypts the user info string, turns its JSON object into a string map and acts on
     * loginStatus. With "1" it records the user and runs login handling; with "2" it only hands
     * the map to the handler; with any other value it hands the map over and returns false.
     * loggedOut and newGiftRequested are reset first, even if the call fails later, so the next
     * showSmallWindow passes the loggedOut check and sends the gift request again.
     */
    @Override
    public boolean onUserInfo(String userInfo, UserInfo userInfoHandler, Context aContext) {
        AppConfig.loggedOut = false;
        AppConfig.newGiftRequested = false;
        if (!(aContext instanceof Activity)) {
            DebugConfig.e(TAG, "onUserInfo's aContext is not a Activity");
            return false;
        }

        // 未初始化 提示
        if (AppConfig.notInitialized == true) {
            // A missing init only produces a toast here; processing continues.
            Toast.makeText(aContext, ResourceUtil.getStringId(aContext, "buoy_noInit"), Toast.LENGTH_LONG)
                    .show();
        }
        if (null == userInfoHandler) {
            DebugConfig.e(TAG, "UserInfo is null");
            return false;
        }
        if (StringUtil.isNull(userInfo)) {
            DebugConfig.e(TAG, "userInfo is null");
            return false;
        }
        String userInfoStr; // 用户信息
        try {
            // Any exception from decryption rejects the input and returns false.
            userInfoStr = EncrypterForBuoy.decrypt(aContext, userInfo);
        } catch (Exception e) {
            DebugConfig.e(TAG, "Fail to decode userInfo:");
            return false;
        }
        JSONObject jObj = null;
        HashMap<String, String> map = null;
        try {
            jObj = new JSONObject(userInfoStr);
        } catch (Exception e) {
            DebugConfig.e(TAG, "Fail to parse userInfo:" + e.toString());
            return false;
        }
        map = new HashMap<String, String>();
        @SuppressWarnings("rawtypes")
        Iterator iterator = jObj.keys();
        String key = null;
        String value = null;
        // Every value is stored in its string form. Example: {"loginStatus":1} gives loginStatus
        // -> "1", so the equals checks below match whether the JSON held a number or a string.
        while (iterator.hasNext()) {
            key = (String) iterator.next();
            try {
                value = String.valueOf(jObj.get(key));
            } catch (JSONException e) {
                DebugConfig.e(TAG, "Fail to change json to map, no key:" + key);
            }
            map.put(key, value);
        }
        // Example: loginStatus "2" goes straight to dealUserInfo and returns true; "1" takes the
        // login path and returns true; "0" or a missing key goes to the else branch and returns
        // false.
        if ("1".equals(map.get("loginStatus"))
                || "2".equals(map.get("loginStatus"))) {
            if ("2".equals(map.get("loginStatus"))) { 
                userInfoHandler.dealUserInfo(map); 
                return true;
            }
            else {
                // SDK保存当前userId
                this.curUserId = map.get("userID");
                // 保存accessToken
                this.accessToken = UserInfoHelper.getAccessToken();
                // curUserId and accessToken are already set when login handling and the message
                // fetch run; saveRoleInfo, getRoleInfo and recharge read them later.
                LoginHandler.handleLogin(aContext, map, userInfoHandler);
                // 获取用户红点信息
                UserMsgManager.fetchUserMessages(aContext);
                UserMsgManager.refreshTabRedPoints(aContext);

            }
        } else {
            userInfoHandler.dealUserInfo(map);
            return false;
        }
        
       

        return true;
    }

    /**
     * Tears down in a fixed order. Analytics is paused and the flags are reset, so showSmallWindow
     * reports 1008 (1010 if loggedOut is set) until a new startup succeeds. Credentials and the
     * user are cleared, the shared AppConfig collections are emptied and nulled, and both windows
     * are removed. Finally the callback is told and released. The singleton itself remains, so
     * init can be called again.
     */
    @Override
    public void destroy(Context aContext) {
        if (aContext == null) {
            throw new NullPointerException("context of destroy method is null");
        }
        // A non-Activity context is rejected with the same exception type used for a null context.
        if (!(aContext instanceof Activity)) {
            throw new NullPointerException("destroy paramter wrong, should be Activity type");
        }
        HiAnalyticsService.getInstance().onPause(aContext);
        AppConfig.notInitialized = true;
        AppConfig.newGiftRequested = false;

        // clean up the object
        appId = null;
        cpId = null;
        privateKey = null;
        accessToken = null;
        applicationContext = null;
        curUserId = "";

        AppInitializer.clear();

        // Each collection is cleared before the reference is nulled, so any other holder of the
        // same object also sees it empty.
        if (AppConfig.tabInfos != null) {
            AppConfig.tabInfos.clear();
            AppConfig.tabInfos = null;
        }
        if (AppConfig.whiteList != null) {
            AppConfig.whiteList.clear();
            AppConfig.whiteList = null;
        }
        if (AppConfig.sharedCache != null) {
            AppConfig.sharedCache.clear();
            AppConfig.sharedCache = null;
        }
        

        // 移除大浮窗
        BuoyController.removeBigWindow(aContext);
        // 移除小浮窗
        BuoyController.removeSmallWindow(aContext);

        HiAnalyticsService.clearInstance();
        BuoyUtils.resetStatusBarHeight();

        // onDestoryed fires only while a callback is set; nulling the field afterwards means a
        // second destroy does not call it again.
        if (mCallBack != null) {
            mCallBack.onDestoryed();
            mCallBack = null;
        }

        OpenSDK.releaseRes();

    }

    /**
     * Shows the small window once checkShowInit passes and reports onShowSuccssed. The first
     * successful show after init, login or destroy also sends the new gift request, whose answer
     * reaches notifyResult to set the red points. An exception from showing or from the callback
     * is reported as onShowFailed(-1).
     */
    @Override
    public void showSmallWindow(Context aContext) {
        if (aContext == null) {
            throw new NullPointerException("context of showSmallWindow method is null");

        }
        if (!(aContext instanceof Activity)) {
            throw new NullPointerException("show small window paramter wrong, should be Activity type");
        } 
        if (checkShowInit(aContext) == false) {
            return;
        }
            try {
                BuoyController.showSmallWindow(aContext);
                mCallBack.onShowSuccssed();
                // The flag is set only after the task starts, so the request goes out once until
                // onUserInfo or destroy resets it.
                if (!AppConfig.newGiftRequested) {
                    DebugConfig.d(TAG, "showSmallWindow start call Response");
                    NewGiftInfoRequest newGiftInfoRequest =
                            NewGiftInfoRequest.newInstance(aContext);
                    StoreTask task = new StoreTask(newGiftInfoRequest, this, aContext);
                    task.execute(newGiftInfoRequest);
                    AppConfig.newGiftRequested = true;
                }
            } catch (Exception e) {
                if (mCallBack != null)
                    mCallBack.onShowFailed(-1);
                return;
            }
    }

    /**
     * Removes the small window and reports success. An exception during removal or the success
     * call is turned into onHidenFailed(-1). Unlike showing, no init or login check is made.
     */
    @Override
    public void hideSmallWindow(Context aContext) {
        if (aContext == null) {
            throw new NullPointerException("context of hideSmallWindow method is null");
        }
        if (!(aContext instanceof Activity)) {
            throw new NullPointerException("hide small window paramter wrong, should be Activity type");
        }
        try {
            BuoyController.removeSmallWindow(aContext);
            mCallBack.onHidenSuccessed();
        } catch (Exception e) {
            if (mCallBack != null) {
                mCallBack.onHidenFailed(-1);
            }
            return;
        }
    }

    @Override
    public void showBigWindow(Context aContext) {
        if (aContext == null) {
            throw new NullPointerException("context of showBigWindow method is null");
        }
    }

    /**
     * Follows the same pattern as hideSmallWindow, applied to the big window.
     */
    @Override
    public void hideBigWindow(Context aContext) {
        if (aContext == null) {
            throw new NullPointerException("context of hideBigWindow method is null");
        }
        if (!(aContext instanceof Activity)) {
            throw new NullPointerException("hide big window paramter wrong, should be Activity type");
        }
        try {
            BuoyController.removeBigWindow(aContext);
            mCallBack.onHidenSuccessed();
        } catch (Exception e) {
            if (mCallBack != null) {
                mCallBack.onHidenFailed(-1);
            }
            return;
        }
    }


    /**
     * Left empty: this class acts only on final results in notifyResult.
     */
    @Override
    public void prePostResult(StoreRequestBean req, StoreResponseBean resp, Context context) {
    }

    /**
     * Single receiver for the requests this class sends. A StartupResponse completes init, a
     * NewGiftInfoResponse marks red points, and any other type is reported as onInitFailed(-1).
     * Every exception thrown inside, including those from the callback, is only logged.
     */
    @Override
    public void notifyResult(StoreRequestBean req, StoreResponseBean resp, Context context) {
        try {
            if (resp instanceof StartupResponse) {
                StartupResponse startupResp = (StartupResponse) resp;
                // The dialog is dismissed before the return code is read, so it closes on success
                // and failure alike.
                if (proDialog != null) {
                    proDialog.dismiss();
                    proDialog = null;
                }
                // rtnCode 0 continues. 1011 is reported as onInitFailed(1004) and any other code
                // as onInitFailed(1003). Each failure path also calls onInitFinished(null).
                if (startupResp.rtnCode_ == 0) {
                    // A nonzero checkParam only warns through a toast and onValidFail; init still
                    // continues and can succeed.
                    if (startupResp.checkParam_ != 0) {
                        Toast.makeText(context, ResourceUtil.getStringId(context, "buoy_validParamFail"), Toast.LENGTH_LONG)
                                .show();
                        mCallBack.onValidFail();
                    }
                    // With no tabs, init fails with 1009 and notInitialized is not cleared, so
                    // checkShowInit keeps refusing to show the buoy.
                    if (startupResp.tabInfo_ == null
                            || startupResp.tabInfo_.size() == 0) {
                        mCallBack.onInitFailed(1009);
                        mCallBack.onInitFinished(null);
                        return;
                    }

                    // Server values are stored before notInitialized is cleared, so the tabs,
                    // whitelist and notice data are in place by the time shows are allowed.
                    BuoySharedInfo buoySharedInfo = BuoySharedInfo.getInstance(context);
                    buoySharedInfo.setHcrId(startupResp.hcrId_);
                    buoySharedInfo.setSign(startupResp.sign_);
                    buoySharedInfo.setFansHttpsUrl(startupResp.fansHttpsUrl_);
                    setTabInfo(startupResp.tabInfo_);
                    AppConfig.whiteList =
                            RequestSigner.buildDomainUrls(startupResp.urlList_, context);

                    // 储存用户公告信息 参数： 是否显示公告 公告标题  公告内容
                    if (startupResp.noticeMap_ == null) {
                        // A missing notice map is replaced by one holding isShowNotice "0", so the
                        // calls and the log below never receive null.
                        startupResp.noticeMap_ = new HashMap<String, String>();
                        startupResp.noticeMap_.put("isShowNotice", "0");
                    }
                    LoginHandler.setNoticeMap(startupResp.noticeMap_);
                    
                    DebugConfig.d(TAG, "noticeMap isShowNotice:"
                            + startupResp.noticeMap_.get("isShowNotice")
                            + ", isNeedUser:"
                            + startupResp.noticeMap_.get("isNeedUser")
                            + ", noticeTitle:"
                            + startupResp.noticeMap_.get("noticeTitle"));

                    LoginHandler.saveNoticeMap(context, startupResp.noticeMap_);
                    // 存储应用更新的信息
                    AppConfig.updateInfo = startupResp.convertResponse2UpdateInfo();

                    DebugConfig.d(TAG, "newVersion:" + startupResp.newVersion_);

                    // Clearing this flag is what lets checkShowInit pass. onInitFinished receives
                    // the update info built from this response, which updateApp needs later.
                    AppConfig.notInitialized = false;
                    mCallBack.onInitSuccessed();
                    mCallBack.onInitFinished(AppConfig.updateInfo);

                } else if (startupResp.rtnCode_ == 1011) {
                    mCallBack.onInitFailed(1004);
                    mCallBack.onInitFinished(null);

                } else {
                    DebugConfig.d(TAG, "onInitFailed rtnCode = " + startupResp.rtnCode_);
                    mCallBack.onInitFailed(1003);
                    mCallBack.onInitFinished(null);
                }
            } else if (resp instanceof NewGiftInfoResponse) {
                NewGiftInfoResponse newGiftInfoResponse = (NewGiftInfoResponse) resp;

                DebugConfig.d(TAG, "NewGiftInfoResponse" + newGiftInfoResponse.toString());

                // Only a zero rtnCode changes the red points, and the windows are refreshed only
                // when at least one tab was marked.
                if (newGiftInfoResponse.rtnCode_ == 0) {
                    // 设置红点
                    int redPointNum = setRedPointToTabInfo((newGiftInfoResponse.tabInfoExt_));
                    DebugConfig.d(TAG, "red point number:" + redPointNum);
                    if (redPointNum > 0) {
                        showRedPoint();
                    }
                }
            } else {
                // 未识别的response 给它一个初始化失败
                mCallBack.onInitFailed(-1);
            }
        } catch (Exception e) {
            DebugConfig.e(TAG, e.toString());
        }
    }

    /**
     * Triggers the controller's red point refresh; called only after setRedPointToTabInfo has
     * marked at least one tab.
     */
    private void showRedPoint() {
        BuoyController.refreshRedPoints();
        return;
    }

    /**
     * Sets isShowRedPoint on the first stored tab whose tabId_ matches an entry with isRed_ equal
     * to 1, and counts the matches. Example: entries A (red), B (not red) and C (red) against
     * stored tabs A and B return 1, because B is not red and C has no tab. Flags are only set,
     * never cleared, and an entry with an empty tabId matches nothing. A null list returns 0.
     */
    private int setRedPointToTabInfo(List<NewGiftInfoResponse.TabInfoExt> list) {
        int redPointNum = 0;
        List<TabInfo> tabInfoList = AppConfig.tabInfos;
        if (list == null) {
            return redPointNum;
        }
        for (NewGiftInfoResponse.TabInfoExt ext : list) {
            if (1 == ext.isRed_) {
                for (TabInfo tabInfo : tabInfoList) {
                    if (!StringUtil.isNull(ext.tabId_) && ext.tabId_.equals(tabInfo.tabId_)) {
                        tabInfo.isShowRedPoint = true;
                        redPointNum++; 
                        break;
                    }
                }
            }
        }
        return redPointNum;
    }

    // 保存tab的icon和名称
    private void setTabInfo(List<TabInfo> tabInfo) {
        // Reuses the existing list object when there is one, so holders of AppConfig.tabInfos see
        // the new contents. Only tabs with a non-empty icon, name and id are kept; for example,
        // three tabs where one lacks a name leave two. notifyResult calls this only after checking
        // that the list is non-empty.
        if (AppConfig.tabInfos != null) {
            AppConfig.tabInfos.clear();
        } else {
            AppConfig.tabInfos = new ArrayList<TabInfo>();
        }
        for(TabInfo info : tabInfo) {
            if (!TextUtils.isEmpty(info.tabIcon_) && !TextUtils.isEmpty(info.tabName_)
                    && !TextUtils.isEmpty(info.tabId_)) {
                AppConfig.tabInfos.add(info);
            }
        }
        
    }


    /**
     * Opens the wallet's recharge screen with the access token when BuoyUtils.isVersionSupported
     * accepts the installed wallet. Otherwise it shows a confirm dialog that downloads the wallet
     * APK when the user confirms. The version check and the recharge launch use the stored
     * application context, so init must have run; the dialog path uses the context given here.
     */
    @Override
    public void recharge(Context context) {
        // 判断钱包版本是否支持充值独立页面，如果支持则进入充值独立页面；如果不支持则进入钱包下载页面。
        boolean isSupport = BuoyUtils.isVersionSupported(applicationContext, "com.huawei.appmarket.wallet");
        if (isSupport) {
            Intent intent = new Intent();
            intent.putExtra("accessToken", accessToken);
          
            // NEW_TASK is needed because the activity is started from the application context, not
            // from an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName cn =
                    new ComponentName("com.huawei.appmarket.wallet",
                            "com.huawei.appmarket.wallet.WalletRechargeActivity");
            intent.setComponent(cn);
            // getIntance() returns this same object, so this reads the applicationContext field,
            // which is null before init and after destroy.
            if (BuoyOpenSDK.getIntance().applicationContext != null) {
                try {
                    BuoyOpenSDK.getIntance().applicationContext.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    DebugConfig.e(TAG, "WalletRechargeActivity not found! Recharge failed!");
                }
            } else {
                DebugConfig.e(TAG, "applicationContext is null! Recharge failed!");
            }
        } else {
            DebugConfig.i(TAG, "Wallet version code not up to 323");
            Intent intent = new Intent();
            intent.setClass(context, BaseDialogActivity.class);
            intent.putExtra("title",  context.getString(ResourceUtil.getStringId(context, "buoy_dialog_download_wallet_title")));
            intent.putExtra("content", context.getString(ResourceUtil.getStringId(context, "buoy_dialog_download_wallet_content")));
            intent.putExtra("ok", context.getString(ResourceUtil.getStringId(context, "buoy_confirm")));
            intent.putExtra("cancel", context.getString(ResourceUtil.getStringId(context, "buoy_cancel")));
            // NEW_TASK is added only for non-Activity contexts, which cannot start an activity
            // without it.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // The callback is handed to the dialog activity statically, before the activity
            // starts, and it captures the context passed to recharge.
            BaseDialogActivity.setDialogCallback(new DialogCallback() {
                
                @Override
                public void performCancel(View v) {
                    return;
                }
                
                @Override
                public void performConfirm(View v) {
                    ApkDownloader downloader = new ApkDownloader(context);
                    DebugConfig.d(TAG, " startDownload wallet.");
                    String appName = BuoyUtils.getAppName(context);
                    // Falls back to a resource string when BuoyUtils.getAppName returns empty.
                    if (TextUtils.isEmpty(appName)) {
                        appName = context.getString(ResourceUtil.getStringId(context, "buoy_download_wallet_tips"));
                    }
                    // Download failures are only logged; the user sees no message from here.
                    try{
                        downloader.startDownload("https://appstore.huawei.com/dl/C10174482", appName, -1,
                                context.getString(ResourceUtil.getStringId( context, "buoy_download_wallet_tips")),
                                "com.huawei.appmarket.wallet.apk");
                      } catch(Exception e) {
                          DebugConfig.e(TAG, "download wallet exceptioon:", e);
                      }
                }
            });
            BaseDialogActivity.prepareDialog();
            context.startActivity(intent);
           
            
        }
    }

    /**
     * Requires gameArea, gameRank and gameRole; gameSociaty may be empty. The method returns true
     * as soon as the background thread starts, before the database write or the server call
     * finish. The thread upserts one roleinfo row keyed by curUserId, gameArea and gameRole, then
     * sends the player info to the server.
     */
    @Override
    public boolean saveRoleInfo(final HashMap<String, String> roleInfo, final Context aContext) {
        final String gameArea = roleInfo.get("gameArea");
        final String gameRank = roleInfo.get("gameRank");
        final String gameRole = roleInfo.get("gameRole");
        final String gameSociaty = roleInfo.get("gameSociaty");
        if (StringUtil.isNull(gameArea) || StringUtil.isNull(gameRank)
                || StringUtil.isNull(gameRole)) {
            DebugConfig.e(TAG, "role info exists null");
            return false;
        }
        // The database helper is initialised on the caller's thread before the worker uses it.
        LocalDbHelper.init(aContext);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // gameRank and updateTime are the only columns an update changes; the insert
                // branch adds the key columns and createTime.
                ContentValues cv = new ContentValues();
                cv.put("gameRank", gameRank);

                // Timestamps in this zero-padded 24-hour pattern sort in time order as plain text,
                // which getRoleInfo relies on when it orders by updateTime desc.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String currentTime = simpleDateFormat.format(new Date());
                cv.put("updateTime", currentTime);

                // curUserId is read when the thread runs, not when saveRoleInfo was called, so a
                // login in between stores the row under the new user.
                boolean isRecordExist = LocalDbHelper.exists(
                        "roleinfo", "userId=? and gameArea=? and gameRole=?",
                        new String[] {
                                curUserId, gameArea, gameRole
                        });


                if (isRecordExist) {
                    LocalDbHelper.update("roleinfo", cv,
                            "userId=? and gameArea=? and gameRole=?", new String[] {
                                    curUserId, gameArea, gameRole
                            });
                    
                } else {
                    cv.put("createTime", simpleDateFormat.format(new Date()));
                    cv.put("userId", curUserId);
                    cv.put("gameArea", gameArea);
                    cv.put("gameRank", gameRank);
                    cv.put("gameRole", gameRole);
                    LocalDbHelper.insert("roleinfo", cv);
                }
                
                // The server sync runs after the local write on the same thread, whichever branch
                // was taken.
                addServerPlayerInfo(aContext, gameArea, gameRank, gameRole, gameSociaty);

            }
            
            // Builds PlayerInfo from the role fields and the caller's package name, sends it
            // through StoreAgent and only logs the outcome. The parameter named applicationContext
            // is the context passed to saveRoleInfo, not the field.
            private void addServerPlayerInfo(Context applicationContext,
                    final String gameArea, final String gameRank,
                    final String gameRole, final String gameSociaty) {
                PlayerInfo playerInfo = new PlayerInfo();
                playerInfo.packageName_ = applicationContext.getPackageName();
                playerInfo.roleLevel_ = gameRank;
                playerInfo.roleName_ = gameRole;
                playerInfo.sociatyName_ = gameSociaty;
                playerInfo.zone_ = gameArea;

                // The default account's userID becomes accountId, and curUserId is sent as a
                // sub-account only when it differs. Example: default "A" and current "B" give
                // accountId A and subAccountId B; if both are "A", subAccountId is not assigned.
                String defaultUserId =
                        (String) OpenHwID.getDefaultUserInfo().get("userID");
                playerInfo.accountId_ = defaultUserId;
                if (curUserId != null) {
                    if (!curUserId.equals(playerInfo.accountId_)) {
                        playerInfo.subAccountId_ = curUserId;
                    }
                }
                
                StoreRequestBean reqBean = AddPlayerInfoReq.newInstance(playerInfo);
                StoreAgent.invokeStore(reqBean, new IStoreCallBack() {

                    @Override
                    public void prePostResult(StoreRequestBean requestBean, StoreResponseBean responseBean,
                            Context context) {
                    }

                    @Override
                    public void notifyResult(StoreRequestBean storeRequestBean,
                            StoreResponseBean storeResponseBean, Context aContext) {
                        // Success requires responseCode 0 and the expected response type; the
                        // server rtnCode is only logged.
                        if (storeResponseBean.responseCode == 0
                                && storeResponseBean instanceof AddPlayerInfoResp) {
                            DebugConfig.i(TAG, "AddPlayerInfoResp rtnCode = "
                                    + storeResponseBean.rtnCode_);
                        } else {
                            DebugConfig.e(TAG, "AddPlayerInfoResp error, responseCode = "
                                    + storeResponseBean.responseCode);
                        }
                    }

                }, BuoyOpenSDK.getIntance().applicationContext);
            }
        }).start();

        return true;
    }

    /**
     * Returns the most recently updated roleinfo row for curUserId as a map of gameArea, gameRank,
     * gameRole and updateTime. It returns null when there is no row or when a column cannot be
     * read. A null context skips init, so the helper must already have been initialised.
     */
    @Override
    public HashMap<String, String> getRoleInfo(Context aContext) {
        if (aContext != null) {
            LocalDbHelper.init(aContext);
        }
        HashMap<String, String> roleInfo = new HashMap<String, String>();
        JSONArray roleInfoAry = LocalDbHelper.query("roleinfo", 
                new String[] {
                    "gameArea", "gameRank", "gameRole", "updateTime"
                }, "userId=?", new String[] {
                    curUserId
                }, "updateTime desc");
        String gameArea;
        String gameRank;
        String gameRole; 
        String updateTime;
        // isNull(0) is also true for an empty array, so an empty result lands here.
        if (roleInfoAry.isNull(0)) {
            DebugConfig.d(TAG, "roleInfo is null in BuoyOpenSDK.getRoleInfo");
            return null;
        } else {
            try {
                // Ordering by updateTime desc makes index 0 the latest save for this user.
                gameArea = ((JSONObject) roleInfoAry.get(0)).getString("gameArea");
                gameRank = ((JSONObject) roleInfoAry.get(0)).getString("gameRank");
                gameRole = ((JSONObject) roleInfoAry.get(0)).getString("gameRole");
                updateTime = ((JSONObject) roleInfoAry.get(0)).getString("updateTime");
            } catch (JSONException e) {
                DebugConfig.e(TAG, "fail to get role detail in BuoyOpenSDK.getRoleInfo");
                return null;
            }
            roleInfo.put("gameArea", gameArea);
            roleInfo.put("gameRank", gameRank);
            roleInfo.put("gameRole", gameRole);
            roleInfo.put("updateTime", updateTime);
            return roleInfo;
        }
    }
    
    @Override
    public void setShowType(int showStyle) {
        // 1 selects TYPE_PHONE and 2 selects TYPE_APPLICATION; any other value throws with the
        // value in the message and leaves deviceType unchanged.
        if (1 == showStyle) {
            AppConfig.deviceType = "TYPE_PHONE";
        }else if (2 == showStyle) {
            AppConfig.deviceType = "TYPE_APPLICATION";
        }else {
            throw new NullPointerException("Illegal floatwindow show type: " + showStyle);
        }
    }

    /**
     * Starts an update from the info saved by the last successful startup response. Without that
     * info the callback given here receives 2001, and an exception while starting the update gives
     * 2002. The init callback is not used.
     */
    @Override
    public void updateApp(Context context, final IGameCallBack callBack) {
        if(null == AppConfig.updateInfo) {
            DebugConfig.e("BuoyOpenSDK", "BuoyOpenSDK updateApp:开始触发更新的时候updateInfo为null");
            callBack.onUpdateError(2001);
        }else {
            //直接开启UpdateService
            DebugConfig.d("BuoyOpenSDK", "BuoyOpenSDK updateApp正常开始，准备进入UpdateService初始化");
            AppUpdater appUpdater = new AppUpdater(AppConfig.updateInfo, context);
            try {
                appUpdater.startUpdate();
            } catch (Exception e) {
                DebugConfig.d(TAG, "updateApp 异常:" + e.getMessage());
                callBack.onUpdateError(2002);
            }
         }
        
    }
}
