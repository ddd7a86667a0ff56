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

/**
 * Builds the XML body for the getUpSMSAccessCode call, carrying the caller's app ID and the PLMN
 * of the given SIM slot.
 */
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
  
  public UpSmsAccessCodeRequest(Context paramContext, String paramString, Bundle paramBundle, int paramInt)
  {
    super(paramContext);
    setAppId(paramString);
    // The int argument selects which SIM the PLMN is read from; the Bundle argument is not used.
    setPlmn(DeviceInfo.getPlmn(paramContext, paramInt));
    setUrl(apiUrl);
  }
  
  @Override
  public RequestType getType()
  {
    return RequestType.XMLType;
  }
  
  @Override
  public ResponseResult parseResponse(String paramString)
  {
    return ResponseParser.parseSmsAccessCode(paramString);
  }
  
  public void setAppId(String paramString)
  {
    appId = paramString;
  }
  
  public void setPlmn(String paramString)
  {
    plmn = paramString;
  }
  
  @Override
  public HttpEntity toHttpEntity()
  {
    ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
    XmlSerializer localXmlSerializer;
    try
    {
      localXmlSerializer = XmlUtils.newSerializer(localByteArrayOutputStream);
      localXmlSerializer.startDocument("UTF-8", Boolean.valueOf(true));
      localXmlSerializer.startTag(null, "GetUpSMSAccessCodeReq");
      // The protocol version is fixed here, unlike ResetPwdBySmsRequest, which keeps it in a
      // field.
      XmlUtils.writeElement(localXmlSerializer, "version", "01.01");
      XmlUtils.writeElement(localXmlSerializer, "reqClientType", reqClientType);
      XmlUtils.writeElement(localXmlSerializer, "plmn", plmn);
      XmlUtils.writeElement(localXmlSerializer, "appID", appId);
      localXmlSerializer.endTag(null, "GetUpSMSAccessCodeReq");
      localXmlSerializer.endDocument();
      StringEntity localStringEntity = new StringEntity(localByteArrayOutputStream.toString("UTF-8"), "UTF-8");
      return localStringEntity;
    }
    catch (Exception localException)
    {
      // On any failure only the sanitized message is logged and the method returns null, so
      // callers must handle a missing entity.
      SdkLogger.debug("HwIDOpenSDK", LogSanitizer.sanitize(localException.getMessage()));
    }
    finally
    {
      try
      {
        // Closing the in-memory stream runs on both the success and failure paths; the returned
        // entity already holds its own string copy.
        localByteArrayOutputStream.close();
      }
      catch (IOException localIOException)
      {
        SdkLogger.error("HwIDOpenSDK", localIOException.toString(), localIOException);
      }
    }
    return null;
  }
}
