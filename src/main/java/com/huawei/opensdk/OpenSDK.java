package com.huawei.opensdk;

import android.app.Activity;
import android.os.Bundle;

import com.huawei.gamebox.buoy.sdk.IRankDataCallBack;
import com.huawei.gamebox.buoy.sdk.InitParams;
import com.huawei.gamebox.buoy.sdk.core.util.StringUtil;
import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.impl.RankOpenSDK;
import com.huawei.gamebox.buoy.sdk.inter.UserInfo;
import com.huawei.hwid.openapi.OpenHwID;

/**
 * init stores the parameters that start and login read. Calling those before init, or after
 * releaseRes, dereferences null.
 */
public class OpenSDK {
	/**
	 * 所有参数保存在此对象中
	 */
	private static SdkParams sdkParam = null;

	/**
	 * <br>
	 * 游戏新增排行信息接口<br>
	 * <br>
	 * 
	 * @param activity
	 *            Activity对象
	 * @param appid
	 *            浮标的appid
	 * @param gameId
	 *            应用ID
	 * @param rankingName
	 *            应用排行榜简介
	 * @param rankingType
	 *            排行榜类型,传0即可
	 * @param displayTimeType
	 *            展示时间类型 0:每天 2:每周 3:赛季 4:永久
	 * @param displayOderType
	 *            排名顺序类型 0:从小到大 1:从大到小
	 * @param seasonTime
	 *            赛季的结束时间,若排行版为赛季类型 需要填写
	 * @param callBack
	 *            IRankDataCallBack对象
	 */
	public static void addRankInfo(Activity activity, String appid,
			String gameId, String rankingName, int rankingType,
			int displayTimeType, int displayOderType, String seasonTime,
			int supportedRanking, IRankDataCallBack callBack) {
		// Every rank call first runs BuoyOpenSDK.init with the given activity and appid.
		BuoyOpenSDK.getIntance().init(activity, appid);
		RankOpenSDK.getInstance().addRankInfo(activity, appid, gameId,
				rankingName, rankingType, displayTimeType, displayOderType,
				seasonTime, supportedRanking, callBack);
	}

	/**
	 * 
	 * 功能描述: <br>
	 * 同步调用登录方法
	 *
	 */
	static void login() {
		// The proxy is set again on each call, with the stored activity and its LoginCallBack.
		OpenHwID.setLoginProxy(sdkParam.getActivity(), sdkParam.getAppId(),
				sdkParam.getHwIdCallBack(), new Bundle());
		Bundle bundle = new Bundle();
		OpenHwID.login(bundle);
	}

	/**
	 * <br>
	 * 保存sdk初始化参数<br>
	 * @param activity
	 *            Activity对象
	 * @param appid
	 *            应用的appId
	 * @param cpId
	 *            开发者的cp id
	 * @param clientToken
	 *            应用的clientToken
	 * @return 0表示初始化成功
	 */
	public static int init(Activity activity, String appid, String cpId,
			String clientToken, UserInfo userInfo) {
		// Checks run in order, and the first failure sets the code: 10001 activity, 10002 appid,
		// 10003 cpId, 10004 clientToken, 10005 userInfo.
		if (activity == null) {
			return 10001;
		}
		if (StringUtil.isNull(appid)) {
			return 10002;
		}
		if (StringUtil.isNull(cpId)) {
			return 10003;
		}
		if (StringUtil.isNull(clientToken)) {
			return 10004;
		}
		if (userInfo == null) {
			return 10005;
		}
		// Success replaces any earlier parameters. A failed check leaves them as they were.
		sdkParam = new SdkParams(activity, appid, cpId, clientToken, userInfo);
		return 0;
	}

	/**
	 * <br>
	 * 异步初始化sdk<br>
	 * 进行登录操作
	 * @param activity
	 *            Activity对象
	 * @param gameId
	 *            应用的appId
	 * @param cpId
	 *            开发者的cp id
	 * @param clientToken
	 *            应用的clientToken
	 * @return 0表示初始化成功
	 */
	public static int asyncLogin(Activity activity, String gameId, String cpId,
			String clientToken) {
		// Same codes as init, without 10005. gameId is checked where init checks appid.
		if (activity == null) {
			return 10001;
		}
		if (StringUtil.isNull(gameId)) {
			return 10002;
		}
		if (StringUtil.isNull(cpId)) {
			return 10003;
		}
		if (StringUtil.isNull(clientToken)) {
			return 10004;
		}

		// Returns 0 even when the activity is finishing and nothing is started.
		if (null != activity && !activity.isFinishing()) {
			InitParams initParams = new InitParams(gameId, cpId, clientToken,
					null);
			BuoyOpenSDK.getIntance().init(activity, initParams, false);
			// The proxy gets no callback. The result comes through HwIdLoginCallBack instead.
			OpenHwID.setLoginProxy(activity, gameId, null, new Bundle());
			OpenHwID.asyncLogin(activity,
					new HwIdLoginCallBack(clientToken, activity));
		}
		return 0;
	}

	public static void start() {
		// The clientToken given to init, stored as appSecret, is passed here. GameCallBackListener
		// receives the init events and starts login from onInitFinished.
		InitParams initParams = new InitParams(sdkParam.getAppId(),
				sdkParam.getCpId(), sdkParam.getAppSecret(),
				sdkParam.getGameCallBack());
		BuoyOpenSDK.getIntance().init(sdkParam.getActivity(), initParams, true);
	}
	
	/**
	 * <br>
	 * 游戏获取排行数据接口<br>
	 * <br>
	 * 
	 * @param activity
	 *            Activity对象
	 * @param appid
	 *            appId
	 * @param rankingID
	 *            排行榜ID
	 * @param rankingType
	 *            排名类型 0:从小到大 ,1:从大到小
	 * @param curTopRanker
	 *            游标数量,从第几名开始取
	 * @param seasonTime
	 *            取第几条
	 * @param callBack
	 *            IRankDataCallBack对象
	 */
	public static void getRankLst(Activity activity, String appid,
			String rankingID, int rankingType, int curTopRanker, int seasonTime,
			IRankDataCallBack callBack) {
		BuoyOpenSDK.getIntance().init(activity, appid);
		RankOpenSDK.getInstance().getRankLst(appid, rankingID, rankingType,
				curTopRanker, seasonTime, callBack);
	}

	/**
	 * <br>
	 * 通过角色名获取玩家排名<br>
	 * <br>
	 * 
	 * @param activity
	 *            Activity对象
	 * @param appid
	 *            appId
	 * @param rankingName
	 *            排行榜名字
	 * @param rankingType
	 *            排名类型 0:从小到大 ,1:从大到小
	 * @param callBack
	 *            IRankDataCallBack对象
	 */
	public static void getPlayerRanking(Activity activity, String appid,
			String rankingName, int rankingType, IRankDataCallBack callBack) {
		BuoyOpenSDK.getIntance().init(activity, appid);
		RankOpenSDK.getInstance().getPlayerRanking(activity, appid, rankingName,
				rankingType, callBack);
	}

	/**
	 * 释放所有资源
	 */
	public static void releaseRes() {
		// Only drops the stored parameters. Call init again before start or login.
		sdkParam = null;
	}
}
