/*
 * Builds the call that reads a user's game sub-account for an app. The constructor fixes the
 * token, user id and app id. getEntity puts them, with the service name and a fresh millisecond
 * timestamp, into a map that HttpUtil turns into an entity. The sender uses getUrl and getType to
 * post it as JSON type.
 */
package com.huawei.hwid.openapi.request.gamesub;

import com.huawei.hwid.openapi.config.ServerConfig;
import com.huawei.hwid.openapi.request.BaseRequest;
import com.huawei.hwid.openapi.request.RequestType;
import com.huawei.hwid.openapi.tools.http.HttpUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;

public class GetGameSubAcctRequest extends BaseRequest
{
	private String url = ServerConfig.REST_SERVICE_URL;

	private String serviceName = "OpenUP.User.getGameSubAcct";

	private String accessToken = null;

	private String userId = null;

	private String appId = null;

	@Override
	public HttpEntity getEntity()
	{
		Map<String, String> arguments = new HashMap<String, String>();
		arguments.put( "nsp_svc", this.serviceName );
		arguments.put( "nsp_ts", String.valueOf( System.currentTimeMillis() ) );
		arguments.put( "access_token", this.accessToken );
		arguments.put( "userID", this.userId );
		arguments.put( "appID", this.appId );

		return HttpUtil.toEntity( arguments );
	}

	@Override
	public String getUrl()
	{
		return this.url;
	}

	@Override
	public RequestType getType()
	{
		return RequestType.JSONType;
	}
	
	/**
	 * Each argument is stored as given, and null values are passed into the map unchanged.
	 */
	public GetGameSubAcctRequest(String accessToken,String userId,String appId)
	{
		this.accessToken = accessToken;
		this.userId = userId;
		this.appId = appId;
	}
}
