/*
 * On a click from the update dialog, goes on to login instead of updating, then clears the
 * activity held by the game callback.
 */
package com.huawei.opensdk;

import com.huawei.gamebox.buoy.sdk.widget.OnDialogClickListener;

final class UpdateDialogListener implements OnDialogClickListener
{
	private GameCallBackListener gameCallBack;

	UpdateDialogListener(GameCallBackListener gCallBack)
	{
		this.gameCallBack = gCallBack;
	}

	@Override
	public final void onClick()
	{
		OpenSDK.login();
		gameCallBack.activity = null;
	}
}
