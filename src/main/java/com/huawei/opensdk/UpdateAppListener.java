/*
 * Handles the update choice in the update dialog: it starts the app update with the application
 * context, then drops the shared activity reference.
 */
package com.huawei.opensdk;

import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.widget.OnDialogClickListener;

final class UpdateAppListener implements OnDialogClickListener
{
	private GameCallBackListener gameCallBack;

	UpdateAppListener(GameCallBackListener gCallBack)
	{
		this.gameCallBack = gCallBack;
	}

	@Override
	public final void onClick()
	{
		BuoyOpenSDK.getIntance().updateApp(gameCallBack.activity.getApplicationContext(), gameCallBack);
		gameCallBack.activity = null;
	}
}
