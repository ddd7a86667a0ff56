/*
 * Builds the call that sends a new gameSubAcctName for the game sub-account given by
 * gameSubUserID. The constructor fixes all five values. getEntity adds them, the service name and
 * a millisecond timestamp read at build time to an entity via HttpUtil. getUrl and getType give
 * the shared REST URL and the JSON type.
 */
package com.huawei.hwid.openapi.request.gamesub;

import com.huawei.hwid.openapi.config.ServerConfig;
import com.huawei.hwid.openapi.request.BaseRequest;
import com.huawei.hwid.openapi.request.RequestType;
import com.huawei.hwid.openapi.tools.http.HttpUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;

public class UpdateGameSubAcctRequest extends BaseRequest
{
	private String url = ServerConfig.REST_SERVICE_URL;

	private String serviceName = "OpenUP.User.updateGameSubAcct";

	private String accessToken = null;

	private String userId = null;

	private String appId = null;

	private String gameSubUserId = null;
	
	private String gameSubAcctName = null;

	@Override
	public HttpEntity getEntity()
	{
		Map<String, String> arguments = new HashMap<String, String>();
		arguments.put( "nsp_svc", this.serviceName );
		arguments.put( "nsp_ts", String.valueOf( System.currentTimeMillis() ) );
		arguments.put( "access_token", this.accessToken );
		arguments.put( "userID", this.userId );
		arguments.put( "appID", this.appId );
		arguments.put( "gameSubUserID", this.gameSubUserId );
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
	
	public UpdateGameSubAcctRequest(String accessToken,String userId,String appId,String gameSubUserId,String gameSubAcctName)
	{
		this.accessToken = accessToken;
		this.userId = userId;
		this.appId = appId;
		this.gameSubUserId = gameSubUserId;
		this.gameSubAcctName = gameSubAcctName;
	}
	/**
	 * These getters return the values given to the constructor, so code holding the request can
	 * read back which sub-account and name were sent.
	 */
	public String getGameSubAcctName() {
		return gameSubAcctName;
	}
	public String getGameSubUserId() {
		return gameSubUserId;
	}

}
