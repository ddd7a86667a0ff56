/*
 * Login callback for the asynchronous path: when user info arrives, it gives its stored key (the
 * client token from OpenSDK.asyncLogin) to the buoy singleton, then passes the info on for
 * handling.
 */
package com.huawei.opensdk;

import android.app.Activity;

import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.service.image.LoginResultHandler;
import com.huawei.hwid.openapi.out.IHwIDCallBack;

final class HwIdLoginCallBack implements IHwIDCallBack
{
	private String privateKey;
	private Activity activity;

	HwIdLoginCallBack(String privateKey, Activity activity) {
		this.privateKey = privateKey;
		this.activity = activity;
	}

	@Override
	public final void onUserInfo(String userInfo)
	{
		BuoyOpenSDK.getIntance().privateKey = this.privateKey;
		LoginResultHandler.getInstance().handleUserInfo(activity,userInfo);
	}
}
