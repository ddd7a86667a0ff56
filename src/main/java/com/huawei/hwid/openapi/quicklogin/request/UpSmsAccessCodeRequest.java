/*
 * Builds the XML body for the getUpSMSAccessCode endpoint, tied to one app id and the device's
 * PLMN. The constructor stores the app id, reads the PLMN for the given subscription and sets the
 * fixed URL. toHttpEntity writes these into a GetUpSMSAccessCodeReq document, and parseResponse
 * passes the reply to ResponseParser.parseSmsAccessCode.
 */
package com.huawei.hwid.openapi.quicklogin.request;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hwid.openapi.quicklogin.config.SdkConfig;
import com.huawei.hwid.openapi.quicklogin.network.ResponseParser;
import com.huawei.hwid.openapi.quicklogin.request.model.ResponseResult;
import com.huawei.hwid.openapi.quicklogin.util.DeviceInfo;
import com.huawei.hwid.openapi.quicklogin.util.XmlUtils;
import com.huawei.hwid.openapi.quicklogin.util.log.LogSanitizer;
import com.huawei.hwid.openapi.quicklogin.util.log.SdkLogger;
import com.huawei.hwid.openapi.request.RequestType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.xmlpull.v1.XmlSerializer;

public class UpSmsAccessCodeRequest
  extends BaseRequest
{
  /**
   * The URL is fixed from SdkConfig.accountServerUrl when the object is created, so a later change to
   * baseUrl does not reach this request.
   */
  private String apiUrl = SdkConfig.accountServerUrl + "/IUserInfoMng/getUpSMSAccessCode";
  private String appId;
  private String plmn;
  
  public UpSmsAccessCodeRequest(Context context, String appId, Bundle extras, int subId)
  {
    super(context);
    setAppId(appId);
    // The PLMN is read once here for this subscription id; setPlmn can replace it before the body
    // is built.
    setPlmn(DeviceInfo.getPlmn(context, subId));
    setUrl(apiUrl);
  }
  
  @Override
  public RequestType getType()
  {
    return RequestType.XMLType;
  }
  
  @Override
  public ResponseResult parseResponse(String body)
  {
    return ResponseParser.parseSmsAccessCode(body);
  }
  
  public void setAppId(String appId)
  {
    this.appId = appId;
  }
  
  public void setPlmn(String plmn)
  {
    this.plmn = plmn;
  }
  
  @Override
  public HttpEntity toHttpEntity()
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    XmlSerializer serializer;
    try
    {
      serializer = XmlUtils.newSerializer(out);
      serializer.startDocument("UTF-8", Boolean.TRUE);
      serializer.startTag(null, "GetUpSMSAccessCodeReq");
      // The version is a literal rather than a field. reqClientType is not declared in this class,
      // so its value comes from BaseRequest.
      XmlUtils.writeElement(serializer, "version", "01.01");
      XmlUtils.writeElement(serializer, "reqClientType", reqClientType);
      XmlUtils.writeElement(serializer, "plmn", plmn);
      // The element name is appID, and a null app id passed to the constructor reaches this
      // element unchanged.
      XmlUtils.writeElement(serializer, "appID", appId);
      serializer.endTag(null, "GetUpSMSAccessCodeReq");
      serializer.endDocument();
      // Decoding as UTF-8 matches the encoding declared in startDocument.
      return new StringEntity(out.toString("UTF-8"), "UTF-8");
    }
    catch (Exception e)
    {
      // Failures here are logged at debug level with only a sanitized message and no stack trace;
      // the method then returns null.
      SdkLogger.debug("HwIDOpenSDK", LogSanitizer.sanitize(e.getMessage()));
    }
    finally
    {
      try
      {
        // The finally block runs on both the success and failure paths, and a failed close is only
        // logged, leaving the result unchanged.
        out.close();
      }
      catch (IOException e)
      {
        SdkLogger.error("HwIDOpenSDK", e.toString(), e);
      }
    }
    return null;
  }
}
