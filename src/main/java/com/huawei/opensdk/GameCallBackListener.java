/*
 * Receives buoy SDK lifecycle events; most of them only log, while the end of initialisation
 * decides between starting login and showing an update dialog. The activity field is shared with
 * the two dialog listeners, which read it and clear it once the user clicks, and it is also
 * cleared whenever login starts here. Login goes through OpenSDK.login, which reads the parameters
 * saved by OpenSDK.init.
 */
package com.huawei.opensdk;

import android.app.Activity;

import com.huawei.gamebox.buoy.sdk.IGameCallBack;
import com.huawei.gamebox.buoy.sdk.UpdateInfo;
import com.huawei.gamebox.buoy.sdk.core.util.ResourceUtil;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;
import com.huawei.gamebox.buoy.sdk.widget.UpdateDialog;

/**
 * 游戏回调
 */
public final class GameCallBackListener implements IGameCallBack
{
	/**
	 * Package-private so the update dialog listeners can read it and set it to null.
	 */
	Activity activity = null;

	protected GameCallBackListener(Activity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onHidenFailed(int errorCode)
	{
		DebugConfig.d("GameCallBack", "onHidenFailed, errorCode is " + errorCode);
	}

	@Override
	public final void onHidenSuccessed()
	{
		DebugConfig.d("GameCallBack", "onHidenSuccessed");
	}

	@Override
	public final void onInitFailed(int errorCode)
	{
		DebugConfig.d("GameCallBack", "onInitFailed, errorCode is " + errorCode);
	}

	@Override
	public final void onInitFinished(UpdateInfo userInfo)
	{
		DebugConfig.d("GameCallBack", "onInitFinished");
		// Null info, null feature text or empty feature text means there is no update to show, so
		// login starts straight away.
		if (userInfo == null || userInfo.getNewFeatures() == null
				|| "".equals(userInfo.getNewFeatures())) {
			DebugConfig.d("GameCallBack", "onUpdateCheckFinished:"+"无更新信息");
			OpenSDK.login();
			activity = null;
			return;
		}
		DebugConfig.d("GameCallBack", "onUpdateCheckFinished:UpdateInfo="+userInfo.toString());
		// A missing or finishing activity cannot host a dialog, so this branch falls back to
		// login.
		if (null != activity && !activity.isFinishing()) {

			DebugConfig.d("GameCallBack", "Begin to show update info");
			int baseDialogId = ResourceUtil.getStyleId(activity,"buoy_baseDialog");
			UpdateDialog dialog = new UpdateDialog(
					activity, new UpdateDialogListener(this),
					new UpdateAppListener(this), baseDialogId);
			// Not cancelable, so a back press does not dismiss it, and the activity stays set for
			// the listeners to use.
			dialog.setCancelable(false);
			dialog.setNewFeatures(userInfo.getNewFeatures());
			dialog.setForceUpdate(userInfo.getIsForceUpdate());
			dialog.show();
		}else {
			OpenSDK.login();
			activity = null;
			return;
		}
		
	}

	@Override
	public final void onInitStarted()
	{
		DebugConfig.d("GameCallBack", "onInitStarted");
	}

	@Override
	public final void onInitSuccessed()
	{
		DebugConfig.d("GameCallBack", "onInitSuccessed");
	}

	@Override
	public final void onShowFailed(int errorCode)
	{
		DebugConfig.d("GameCallBack", "onShowFailed, errorCode is " + errorCode);
	}

	@Override
	public final void onShowSuccssed()
	{
		DebugConfig.d("GameCallBack", "onShowSuccssed");
	}

	@Override
	public final void onUpdateCheckFinished(UpdateInfo updateInfo)
	{
		// Only logged here; update info is handled in onInitFinished.
		DebugConfig.d("GameCallBack", "onUpdateCheckFinished");
	}

	@Override
	public final void onUpdateError(int errorCode)
	{
		DebugConfig.d("GameCallBack", "onUpdateError, errorCode is " + errorCode);
	}

	@Override
	public final void onValidFail()
	{
		DebugConfig.d("GameCallBack", "onValidFail");
	}

	@Override
	public final void onDestoryed()
	{
		DebugConfig.d("GameCallBack", "onDestoryed");
	}
}
