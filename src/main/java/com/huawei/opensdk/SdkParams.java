/*
 * Holds the values saved by OpenSDK.init and builds two callbacks that share its activity: a login
 * callback carrying the default account and a game callback for buoy events. No setters exist, so
 * nothing changes after construction.
 */
package com.huawei.opensdk;

import android.app.Activity;

import com.huawei.gamebox.buoy.sdk.IGameCallBack;
import com.huawei.gamebox.buoy.sdk.inter.UserInfo;
import com.huawei.hwid.openapi.out.IHwIDCallBack;

/**
 * <br>
 * SDK 初始化参数汇集类<br>
 *<br>
 *
 */
public final class SdkParams
{
	private Activity activity = null;

	private String appId = null;

	private String cpId = null;

	/**
	 * OpenSDK.init passes the client token here, and OpenSDK.start hands it to InitParams.
	 */
	private String appSecret = null;

	private IGameCallBack gameCallBack = null;
	
	private IHwIDCallBack hwIdCallBack = null;

	public final Activity getActivity()
	{
		return activity;
	}

	public final String getAppId()
	{
		return appId;
	}

	public final String getCpId()
	{
		return cpId;
	}

	public final String getAppSecret()
	{
		return appSecret;
	}

	public final IGameCallBack getGameCallBack()
	{
		return gameCallBack;
	}

	public final IHwIDCallBack getHwIdCallBack()
	{
		return hwIdCallBack;
	}

	/**
	 * <br>
	 * 构造器<br>
	 * <br>
	 * 
	 * @param activity
	 *            要传入应用的Activity对象
	 * @param appId
	 *            申请游戏帐号信息:appId
	 * @param cpId
	 *            申请游戏帐号信息:cpId
	 * @param appSecret
	 *            appSecret
	 * @param userInfo
	 *            默认登录的账号
	 */
	public SdkParams(Activity activity, String appId, String cpId,
			String appSecret, UserInfo userInfo) {
		this.activity = activity;
		this.appId = appId;
		this.cpId = cpId;
		this.appSecret = appSecret;
		// The default account is kept only inside the login callback, not as a field here.
		hwIdCallBack = new LoginCallBack(userInfo, activity);
		gameCallBack = new GameCallBackListener(activity);
	}
}
