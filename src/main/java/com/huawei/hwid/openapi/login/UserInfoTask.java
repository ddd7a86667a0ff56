/*
 * Runnable that, while quick login is enabled, adds a report event and sends a user info request
 * for the given user id, passing itself to a CheckResultHandler; when quick login is off it does
 * nothing.
 */
package com.huawei.hwid.openapi.login;

import com.huawei.hwid.openapi.OpenHwID;
import com.huawei.hwid.openapi.quicklogin.datatype.ReportEvent;
import com.huawei.hwid.openapi.quicklogin.util.log.SdkLogger;
import com.huawei.hwid.openapi.quicklogin.util.report.ReportManager;

import java.util.HashMap;

class UserInfoTask implements Runnable {
    final LoginManager loginManager;
	boolean logout = false;
	String userId = null;
	HashMap userInfo = null;
	
	public UserInfoTask(LoginManager loginManager, String userId, boolean logout) {
        this.loginManager = loginManager;
		this.userId = userId;
		this.logout = logout;
	}
	
	/**
	 * Logs the logout flag and calls LoginManager.logout only when the task was built with logout
	 * set to true.
	 */
	final void onCheckFailed() {
		SdkLogger.debug("HwIDOpenSDK", "come in check*********Fail:" + logout);
		if(logout) {
		    loginManager.logout();
		}
	}
	
	@Override
	public void run() {
		if (loginManager.quickLoginEnabled) {
			ReportEvent event = new ReportEvent(loginManager.activity.getApplicationContext(), "106");
			ReportManager.getInstance().addEvent(loginManager.activity.getApplicationContext(), event);
			OpenHwID.userInfoRequest(loginManager.activity, new CheckResultHandler(this), userId);
		}
		
	}
}
