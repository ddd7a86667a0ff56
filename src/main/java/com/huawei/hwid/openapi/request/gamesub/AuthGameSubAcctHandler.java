/*
 * Handles the reply to the authGameSubAcct call. It reads an ssoST field from the JSON in
 * res_content. When the call succeeded and that ticket is non-blank, it passes the ticket to
 * OpenHwID.changSTToAT together with the originating request's context, client id and handler. In
 * every other case the caller's handler gets the raw reply.
 */
package com.huawei.hwid.openapi.request.gamesub;

import android.os.Bundle;

import com.huawei.hwid.openapi.OpenHwID;
import com.huawei.hwid.openapi.out.OutReturn;
import com.huawei.hwid.openapi.out.ResReqHandler;
import com.huawei.hwid.openapi.quicklogin.util.log.SdkLogger;

import org.json.JSONException;
import org.json.JSONObject;

class AuthGameSubAcctHandler extends ResReqHandler
{
	final AuthGameSubAcctRequest request;
	AuthGameSubAcctHandler(AuthGameSubAcctRequest request){
		this.request=request;
	}
	@Override
	public void onComplete(Bundle values) {
		SdkLogger.debug("HwIDOpenSDK", "AuthGameSubAcctRequestHandle onComplete");
		// Stays null when values is null, when the content is not JSON, or when it has no ssoST
		// key, and each of these sends control to the finish branch.
		String ssoST=null;
		if(values != null){
			final String jsonStr = values.getString( "res_content" );
			try
			{
				JSONObject obj = new JSONObject(jsonStr);
				ssoST = obj.getString("ssoST");
			}
			catch (JSONException e)
			{
				SdkLogger.debug("HwIDOpenSDK", e.toString(),e);
			}
			catch (Exception e)
			{
				SdkLogger.debug("HwIDOpenSDK", e.toString(),e);
			}
		}
		
		// A valid SSO ticket is exchanged for an access token; otherwise the result goes straight back
		if(OutReturn.isRequestSuccess(values)&&ssoST!=null&&!ssoST.trim().equals(""))
		{
			SdkLogger.info("HwIDOpenSDK", "ssoST -> at!");
			OpenHwID.changSTToAT(request.context,"https://www.account-auth.example/auth/account",
					"oob", 
					request.handler, request.clientId, ssoST, null);
		}else
		{
			SdkLogger.info("HwIDOpenSDK", "ssoST -> at failed!");
			request.handler.finish(values);
		}
		
	}
	
}
