/*
 * Wraps three leaderboard calls: uploading a score, fetching one player's ranking and fetching a
 * rank list. Each method first validates its arguments locally and reports the first failure
 * through failCallback as a map holding only a numeric rtnCode. If validation passes, it builds a
 * request bean and hands it, with an IStoreCallBack, to StoreAgent.invokeStore. Each callback
 * turns a typed response into a map via jsonToMap, or substitutes rtnCode 1 when the transport
 * failed or the response type is wrong, and passes the map to IRankDataCallBack.onComplete.
 * addRankInfo and getPlayerRanking also require an OpenHwID access token, and only addRankInfo
 * sends with the caller's activity rather than the BuoyOpenSDK application context.
 */
package com.huawei.gamebox.buoy.sdk.impl;

import android.app.Activity;
import android.content.Context;

import com.huawei.gamebox.buoy.sdk.IRankDataCallBack;
import com.huawei.gamebox.buoy.sdk.core.util.StringUtil;
import com.huawei.gamebox.buoy.sdk.net.bean.StoreRequestBean;
import com.huawei.gamebox.buoy.sdk.net.bean.StoreResponseBean;
import com.huawei.gamebox.buoy.sdk.net.bean.gameServer.req.AddRankInfoReq;
import com.huawei.gamebox.buoy.sdk.net.bean.gameServer.req.GetPlayerRankingReq;
import com.huawei.gamebox.buoy.sdk.net.bean.gameServer.req.GetRankListReq;
import com.huawei.gamebox.buoy.sdk.net.bean.gameServer.resp.AddRankInfoResp;
import com.huawei.gamebox.buoy.sdk.net.bean.gameServer.resp.GetPlayerRankingResp;
import com.huawei.gamebox.buoy.sdk.net.bean.gameServer.resp.GetRankListResp;
import com.huawei.gamebox.buoy.sdk.net.inter.IStoreCallBack;
import com.huawei.gamebox.buoy.sdk.net.thread.StoreAgent;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;
import com.huawei.hwid.openapi.OpenHwID;

import java.util.HashMap;
import java.util.Map;

public class RankOpenSDK {
    final static String TAG = RankOpenSDK.class.getSimpleName();
    private static RankOpenSDK instance;

    /**
     * The instance is created lazily on the first call, and later calls return that same object.
     */
    public static RankOpenSDK getInstance() {
        if (instance == null) {
            instance = new RankOpenSDK();
        }
        return instance;
    }

    /**
     * Returns 0 when every check passes, otherwise the code of the first failing check in this
     * order: activity 10001, gameId 10002, rankId 10011, leaderboardName 10012, userId 10013,
     * access token 10014.
     */
    private int checkAddRankParam(Activity activity, String gameId, String rankId, String leaderboardName,
                                  String userId, int timestamp) {
        if (activity == null) {
            return 10001;
        }
        if (StringUtil.isNull(gameId)) {
            return 10002;
        }
        // The startsWith test guarantees that the substring below starts inside rankId, so it
        // cannot throw for a short rankId.
        if (StringUtil.isNull(rankId) || !rankId.startsWith(gameId + "_")) {
            return 10011;
        }
        // rankId must be "<gameId>_<n>" with n in 1..50
        String suffixStr = rankId.substring((gameId + "_").length(),rankId.length());
        try{
            int suffix = Integer.parseInt(suffixStr);
            if(suffix <= 0 || suffix >50){
                return 10011;
            }
        }catch(NumberFormatException exception){
            return 10011;
        }

        if (StringUtil.isNull(leaderboardName)) {
            return 10012;
        }
        if (StringUtil.isNull(userId)) {
            return 10013;
        }
        // This comes last, so the token lookup runs only for otherwise valid input.
        if (!isAccessTokenExists(activity, gameId)) {
            return 10014;
        }
        return 0;
    }

    /**
     * 上传排行榜分数方法
     *
     * @param activity        上下文环境
     * @param gameId          appId
     * @param rankId          排行榜id，格式为 gameId_序号
     * @param callBack        回调监听
     */
    public void addRankInfo(final Activity activity, String gameId, String rankId,
                            String leaderboardName, int score, int timestamp,
                            int accountId, String userId, int order,
                            final IRankDataCallBack callBack) {
        // Any nonzero code reaches the callback immediately, and no request is sent.
        int code = checkAddRankParam(activity, gameId, rankId, leaderboardName, userId, order);
        if (code != 0) {
            failCallback(callBack, code);
            return;
        }

        // The request is sent with the caller's activity as its context.
        StoreAgent.invokeStore(
                AddRankInfoReq.newInstance(
                        rankId, leaderboardName, score, timestamp, accountId, userId, order),
                new IStoreCallBack() {

                    @Override
                    public void notifyResult(
                            StoreRequestBean requestBean, StoreResponseBean responseBean, Context context) {
                        Map<String, Object> resultMap;
                        // Both conditions must hold before the cast. A server-side rtnCode_ other
                        // than 0 is only logged, and the map from jsonToMap is still delivered.
                        if (responseBean.responseCode == 0 && responseBean instanceof AddRankInfoResp) {
                            AddRankInfoResp addRankInfoResp = (AddRankInfoResp) responseBean;
                            resultMap = addRankInfoResp.jsonToMap();

                            if (addRankInfoResp.rtnCode_ != 0) {
                                DebugConfig.e(TAG, "AddRankInfoReq error, rtnCode: "
                                        + addRankInfoResp.rtnCode_);
                            }
                        } else {
                            DebugConfig.e(TAG, "AddRankInfoReq error, responseCode: "
                                    + responseBean.responseCode);
                            // Transport failures reach the caller as rtnCode 1, which sets them
                            // apart from the 100xx codes produced by local validation.
                            resultMap = new HashMap<>();
                            resultMap.put("rtnCode", 1);
                        }
                        callBack.onComplete(resultMap);
                    }

                    // Left empty, so nothing runs before the result is posted.
                    @Override
                    public void prePostResult(
                            StoreRequestBean requestBean, StoreResponseBean responseBean, Context context) {
                    }
                },
                activity);
    }

    /**
     * Builds a one-entry map and calls onComplete directly, so callBack must not be null.
     */
    private void failCallback(IRankDataCallBack callBack, int code) {
        Map<String, Object> tempMap = new HashMap<>();
        tempMap.put("rtnCode", code);
        callBack.onComplete(tempMap);
    }

    /**
     * 获取玩家排名方法
     *
     * @param activity    上下文环境
     * @param realmName   appId
     * @param displayName 排行榜id
     * @param callBack    回调监听
     */
    public void getPlayerRanking(Activity activity, final String realmName,
                                 final String displayName, final int timestamp, IRankDataCallBack callBack) {
        // A null callback ends the call after logging, because there would be nowhere to report a
        // failure.
        if (callBack == null) {
            DebugConfig.e(TAG, "getPlayerRanking callback is null!");
            return;
        }
        if (activity == null) {
            failCallback(callBack, 10001);
            return;
        }
        if (StringUtil.isNull(realmName)) {
            failCallback(callBack, 10002);
            return;
        }
        if (StringUtil.isNull(displayName)) {
            failCallback(callBack, 10011);
            return;
        }
        // The token lookup uses realmName in the gameId position.
        if (!isAccessTokenExists(activity, realmName)) {
            failCallback(callBack, 10014);
            return;
        }

        IStoreCallBack storeCallBack = new IStoreCallBack() {

            @Override
            public void notifyResult(StoreRequestBean requestBean,
                                     StoreResponseBean responseBean, Context context) {
                Map<String, Object> resultMap;
                // The same rule as in addRankInfo applies: the typed map is used only when the
                // transport code is 0 and the response type matches, and otherwise the map holds
                // rtnCode 1.
                if (responseBean.responseCode == 0
                        && responseBean instanceof GetPlayerRankingResp) {
                    GetPlayerRankingResp getPlayerRankingResp = (GetPlayerRankingResp) responseBean;
                    resultMap = getPlayerRankingResp.jsonToMap();
                    if (getPlayerRankingResp.rtnCode_ != 0) {
                        DebugConfig.e(TAG, "GetPlayerRankingReq error, rtnCode: "
                                + getPlayerRankingResp.rtnCode_);
                    }
                } else {
                    DebugConfig.e(TAG, "GetPlayerRankingReq error, responseCode: "
                            + responseBean.responseCode);
                    resultMap = new HashMap<>();
                    resultMap.put("rtnCode", 1);
                }
                callBack.onComplete(resultMap);
            }

            @Override
            public void prePostResult(StoreRequestBean requestBean, StoreResponseBean responseBean,
                                      Context context) {
            }
        };

        // The activity is used only for validation and the token lookup; the request itself goes
        // through the application context kept by BuoyOpenSDK.
        Context context = BuoyOpenSDK.getIntance().applicationContext;
        StoreAgent
                .invokeStore(GetPlayerRankingReq.newInstance(displayName, timestamp), storeCallBack,
                        context);
    }

    /*获取排行榜列表
     */
    public void getRankLst(String session, String userid, int offset, int capacity, int order,
                           final IRankDataCallBack callBack) {
        // Unlike the other two calls, this one checks no activity or access token. Its error codes
        // reuse 10002 for session and 10011 for userid.
        if (callBack == null) {
            DebugConfig.e(TAG, "getRankLst callback is null!");
            return;
        }
        if (StringUtil.isNull(session)) {
            failCallback(callBack, 10002);
            return;
        }
        if (StringUtil.isNull(userid)) {
            failCallback(callBack, 10011);
            return;
        }

        IStoreCallBack storeCallBack = new IStoreCallBack() {

            @Override
            public void notifyResult(StoreRequestBean requestBean,
                                     StoreResponseBean responseBean, Context context) {
                Map<String, Object> resultMap;
                if (responseBean.responseCode == 0
                        && responseBean instanceof GetRankListResp) {
                    GetRankListResp getRankListResp = (GetRankListResp) responseBean;
                    resultMap = getRankListResp.jsonToMap();
                    if (getRankListResp.rtnCode_ != 0) {
                        DebugConfig.e(TAG, "GetRankListReq error, rtnCode: "
                                + getRankListResp.rtnCode_);
                    }
                } else {
                    // The fallback map is built the same way as in the other callbacks, with
                    // rtnCode 1.
                    resultMap = new HashMap<>();
                    resultMap.put("rtnCode", 1);
                    DebugConfig.e(TAG, "GetRankListReq error, responseCode: "
                            + responseBean.responseCode);
                }
                callBack.onComplete(resultMap);
            }

            @Override
            public void prePostResult(StoreRequestBean requestBean, StoreResponseBean responseBean,
                                      Context context) {
            }


        };

        Context context = BuoyOpenSDK.getIntance().applicationContext;
        // offset, capacity and order are passed to the request unchecked.
        StoreAgent
                .invokeStore(GetRankListReq.newInstance(userid, offset, capacity, order),
                        storeCallBack, context);
    }

    /**
     * 判断当前用户的accessToken是否存在，如果存在，返回true，如果不存在返回false
     */
    private boolean isAccessTokenExists(Activity activity, String gameId) {
        // Looks up the token for the "default" scope. A null or empty result counts as absent.
        String accessToken = OpenHwID.getAccessToken(activity, gameId,
                "default", null);
        return !StringUtil.isNull(accessToken);
    }
}
