/*
 * Sends the authGameSubAcct call and routes its reply into a ticket-to-token exchange. execute
 * keeps the handler, context and client id on the instance it is called on. It then builds a
 * second instance that holds the call's fields and sends that one. The AuthGameSubAcctHandler is
 * bound to the first instance and reads those three fields from it when the reply arrives.
 */
package com.huawei.hwid.openapi.request.gamesub;

import android.content.Context;

import com.huawei.hwid.openapi.config.ServerConfig;
import com.huawei.hwid.openapi.connect.RequestSender;
import com.huawei.hwid.openapi.out.ResReqHandler;
import com.huawei.hwid.openapi.quicklogin.util.DeviceInfo;
import com.huawei.hwid.openapi.quicklogin.util.log.SdkLogger;
import com.huawei.hwid.openapi.request.BaseRequest;
import com.huawei.hwid.openapi.request.RequestType;
import com.huawei.hwid.openapi.tools.http.HttpUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;

public class AuthGameSubAcctRequest extends BaseRequest
{
	private String url = ServerConfig.REST_SERVICE_URL;

	private String accessToken = null;

	private String userId = null;

	private String gameSubUserId = null;

	private String packageName = null;
	
	String clientId=null;
	
	ResReqHandler handler=null;
	Context context=null;
	
	/**
	 * Creates the instance that execute is called on. Its own entity fields stay null, because
	 * only the instance built inside execute is sent.
	 */
	public AuthGameSubAcctRequest(){}

	private AuthGameSubAcctRequest(Context context,String accessToken, String userId,
			String clientId,String gameSubUserId, String packageName)
	{
		super();
		this.accessToken = accessToken;
		this.userId = userId;
		this.gameSubUserId = gameSubUserId;
		this.packageName = packageName;
		this.context=context;
		this.clientId=clientId;
	}

	@Override
	public HttpEntity getEntity()
	{
		Map<String, String> arguments = new HashMap<String, String>();
		arguments.put( "nsp_svc", "OpenUP.User.authGameSubAcct" );
		arguments.put( "access_token", this.accessToken );
		arguments.put( "nsp_ts", String.valueOf( System.currentTimeMillis() ) );
		arguments.put( "clientID", this.clientId );
		arguments.put( "userID", this.userId );
		arguments.put( "gameSubUserID", this.gameSubUserId );
		arguments.put("packageName", this.packageName);
		// The device id is read once and fed to getDeviceType, so both fields describe the same
		// id. context must be non-null here, and for the sent instance it is set by the private
		// constructor.
		String deviceId = DeviceInfo.getDeviceId(context);
		arguments.put("deviceType", DeviceInfo.getDeviceType(context, deviceId));
		arguments.put("deviceID",deviceId);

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
	
	public void execute(Context context,String accessToken, String userId,
			String clientId,String gameSubUserId, String packageName,ResReqHandler handler)
	{
		// These must be set before send, because the handler reads them from this instance, not
		// from the one that is sent.
		this.handler=handler;
		this.context=context;
		this.clientId=clientId;
		SdkLogger.debug("HwIDOpenSDK", "come into AuthGameSubAcctRequestHandle");
		AuthGameSubAcctRequest request = new AuthGameSubAcctRequest(context,accessToken,
				 userId, clientId,gameSubUserId,  packageName);
		RequestSender.send(context, request,new AuthGameSubAcctHandler(this));
	}

}
