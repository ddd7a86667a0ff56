package com.huawei.hwid.openapi.quicklogin.request;

import android.content.Context;

import com.huawei.hwid.openapi.quicklogin.config.SdkConfig;
import com.huawei.hwid.openapi.quicklogin.network.ResponseParser;
import com.huawei.hwid.openapi.quicklogin.request.model.ResponseResult;
import com.huawei.hwid.openapi.quicklogin.util.DeviceInfo;
import com.huawei.hwid.openapi.quicklogin.util.PasswordEncrypter;
import com.huawei.hwid.openapi.quicklogin.util.XmlUtils;
import com.huawei.hwid.openapi.quicklogin.util.log.SdkLogger;
import com.huawei.hwid.openapi.request.RequestType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.xmlpull.v1.XmlSerializer;

/**
 * Builds the XML body for resetting a password with an SMS code; setUserAccount and setSmsAuthCode
 * must be called before toHttpEntity, or those elements carry null. Without setNewPassword no body
 * is built.
 */
public class ResetPwdBySmsRequest
  extends BaseRequest
{
  private String accountType = "0";
  private String apiUrl;
  private String newPassword;
  private String plmn;
  private String reloginFlag = "0";
  /**
   * Shadows any reqClientType in BaseRequest, so this request always sends "7" whatever the base
   * class holds.
   */
  private String reqClientType = "7";
  private String smsAuthCode;
  private String userAccount;
  private String version = "02.01";
  
  public ResetPwdBySmsRequest(Context paramContext, int paramInt)
  {
    super(paramContext);
    // The URL is fixed from SdkConfig.accountServerUrl at construction, so later changes to baseUrl do
    // not apply.
    apiUrl = (SdkConfig.accountServerUrl + "/IUserPwdMng/resetPwdBySMS");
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
    return ResponseParser.parseVersion(paramString);
  }
  
  public void setNewPassword(String paramString)
  {
    newPassword = paramString;
  }
  
  public void setPlmn(String paramString)
  {
    plmn = paramString;
  }
  
  public void setSmsAuthCode(String paramString)
  {
    smsAuthCode = paramString;
  }
  
  public void setUserAccount(String paramString)
  {
    userAccount = paramString;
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
      localXmlSerializer.startTag(null, "ResetPwdBySMSReq");
      XmlUtils.writeElement(localXmlSerializer, "version", version);
      XmlUtils.writeElement(localXmlSerializer, "accountType", accountType);
      XmlUtils.writeElement(localXmlSerializer, "userAccount", userAccount);
      // the new password is sent encrypted
      XmlUtils.writeElement(localXmlSerializer, "newPassword", PasswordEncrypter.encryptPassword(context, newPassword));
      XmlUtils.writeElement(localXmlSerializer, "smsAuthCode", smsAuthCode);
      XmlUtils.writeElement(localXmlSerializer, "reqClientType", reqClientType);
      XmlUtils.writeElement(localXmlSerializer, "plmn", plmn);
      XmlUtils.writeElement(localXmlSerializer, "reloginFlag", reloginFlag);
      // The order of elements follows the ResetPwdBySMSReq layout; deviceType and deviceID are
      // filled per call and are not held in fields.
      XmlUtils.writeElement(localXmlSerializer, "deviceType", "0");
      XmlUtils.writeElement(localXmlSerializer, "deviceID", DeviceInfo.getDeviceId(context));
      localXmlSerializer.endTag(null, "ResetPwdBySMSReq");
      localXmlSerializer.endDocument();
      StringEntity localStringEntity = new StringEntity(localByteArrayOutputStream.toString("UTF-8"), "UTF-8");
      return localStringEntity;
    }
    catch (Exception localException)
    {
      // Unlike UpSmsAccessCodeRequest, the full exception is logged without sanitizing, and null
      // is returned.
      SdkLogger.error("HwIDOpenSDK", localException.toString(), localException);
    }
    finally
    {
      try
      {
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
