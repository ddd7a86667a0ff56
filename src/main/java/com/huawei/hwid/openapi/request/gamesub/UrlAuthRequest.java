/*
 * Describes a request whose whole content lives in its URL. That URL is either given as is, or
 * built as an authorize URL from the client, scope, redirect and token response type. getEntity
 * returns null and getType reports URLType, so nothing is sent in a body.
 */
package com.huawei.hwid.openapi.request.gamesub;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hwid.openapi.config.ServerConfig;
import com.huawei.hwid.openapi.quicklogin.util.DeviceInfo;
import com.huawei.hwid.openapi.request.BaseRequest;
import com.huawei.hwid.openapi.request.RequestType;
import com.huawei.hwid.openapi.tools.http.HttpUtil;

import org.apache.http.HttpEntity;

public class UrlAuthRequest extends BaseRequest
{
	private String url = null;

	public UrlAuthRequest(String url)
	{
		this.url = url;
	}

	public UrlAuthRequest(Context context, String scope, String redirect_uri,
			String clientID, String userID, Bundle params)
	{
		Bundle bundle = new Bundle();
		bundle.putString( "client_id", clientID );
		bundle.putString("redirect_uri", redirect_uri);
		bundle.putString( "response_type", "token" );
		bundle.putString( "scope", scope );
		
		if (params != null && !params.isEmpty()) {
			// Copied after the defaults, so keys in params replace client_id, redirect_uri,
			// response_type or scope.
			bundle.putAll(params);
		}
		
		if( !TextUtils.isEmpty( userID ) )
		{
			bundle.putString("device_id", DeviceInfo.getDeviceId(context));
			bundle.putString("device_type", DeviceInfo.getDeviceType(context, DeviceInfo.getDeviceId(context)));
			bundle.putString("sso_st", userID);
		}
		
		// Set last, so it replaces any packageName that came from params.
		bundle.putString("packageName", context.getPackageName());
		this.url = ServerConfig.AUTHORIZE_URL + "?" + HttpUtil.encodeUrl( bundle );
	}

	@Override
	public HttpEntity getEntity()
	{
		return null;
	}

	@Override
	public String getUrl()
	{
		return this.url;
	}

	@Override
	public RequestType getType()
	{
		return RequestType.URLType;
	}

}
