/*
 * Builds the call that adds a named game sub-account for a user and app. The constructor stores
 * the token, user id, app id and name. getEntity puts them, with the fixed service name, into a
 * map that HttpUtil turns into an HTTP entity. getUrl and getType give the shared REST URL and the
 * JSON type.
 */
package com.huawei.hwid.openapi.request.gamesub;

import com.huawei.hwid.openapi.config.ServerConfig;
import com.huawei.hwid.openapi.request.BaseRequest;
import com.huawei.hwid.openapi.request.RequestType;
import com.huawei.hwid.openapi.tools.http.HttpUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;

public class AddGameSubAcctRequest extends BaseRequest
{
	private String url = ServerConfig.REST_SERVICE_URL;

	private String serviceName = "OpenUP.User.addGameSubAcct";

	private String accessToken = null;

	private String userId = null;

	private String appId = null;

	private String gameSubAcctName = null;
	

	@Override
	public HttpEntity getEntity()
	{
		Map<String, String> arguments = new HashMap<String, String>();
		arguments.put( "nsp_svc", this.serviceName );
		// The timestamp is read on every getEntity call, so each entity carries the time it was
		// built, not the time the request object was made.
		arguments.put( "nsp_ts", String.valueOf( System.currentTimeMillis() ) );
		arguments.put( "access_token", this.accessToken );
		arguments.put( "userID", this.userId );
		arguments.put( "appID", this.appId );
		arguments.put( "gameSubAcctName", this.gameSubAcctName );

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
	
	public AddGameSubAcctRequest(String accessToken,String userId,String appId,String gameSubAcctName)
	{
		this.accessToken = accessToken;
		this.userId = userId;
		this.appId = appId;
		this.gameSubAcctName = gameSubAcctName;
	}

}
