/*
 * Builds the XML body for resetting an account password with an SMS code, sent to the
 * resetPwdBySMS endpoint. The constructor fixes the URL and reads the PLMN for the given
 * subscription. Setters fill the per-request fields, which toHttpEntity then serializes into one
 * ResetPwdBySMSReq document. parseResponse hands the server's reply to
 * ResponseParser.parseVersion, and getType marks the exchange as XML.
 */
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
  /**
   * accountType, reloginFlag, reqClientType and version have no setters in this class, so every
   * request sends "0", "0", "7" and "02.01" for them.
   */
  private String accountType = "0";
  private String apiUrl;
  private String newPassword;
  private String plmn;
  private String reloginFlag = "0";
  private String reqClientType = "7";
  private String smsAuthCode;
  private String userAccount;
  private String version = "02.01";
  
  public ResetPwdBySmsRequest(Context context, int subId)
  {
    super(context);
    // The URL is fixed from SdkConfig.accountServerUrl at construction, so later changes to baseUrl do
    // not apply.
    apiUrl = (SdkConfig.accountServerUrl + "/IUserPwdMng/resetPwdBySMS");
    // The PLMN is looked up once for this subscription id; a later setPlmn call replaces it before
    // serialization.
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
    // The whole reply body goes to parseVersion, which builds the result.
    return ResponseParser.parseVersion(body);
  }
  
  public void setNewPassword(String newPassword)
  {
    this.newPassword = newPassword;
  }
  
  public void setPlmn(String plmn)
  {
    this.plmn = plmn;
  }
  
  public void setSmsAuthCode(String smsAuthCode)
  {
    this.smsAuthCode = smsAuthCode;
  }
  
  public void setUserAccount(String userAccount)
  {
    this.userAccount = userAccount;
  }
  
  @Override
  public HttpEntity toHttpEntity()
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    XmlSerializer serializer;
    try
    {
      // Elements go into an in-memory buffer in exactly this call order, so reordering these lines
      // changes the document sent.
      serializer = XmlUtils.newSerializer(out);
      serializer.startDocument("UTF-8", Boolean.TRUE);
      serializer.startTag(null, "ResetPwdBySMSReq");
      XmlUtils.writeElement(serializer, "version", version);
      XmlUtils.writeElement(serializer, "accountType", accountType);
      XmlUtils.writeElement(serializer, "userAccount", userAccount);
      // the new password is sent encrypted
      XmlUtils.writeElement(serializer, "newPassword", PasswordEncrypter.encryptPassword(context, newPassword));
      XmlUtils.writeElement(serializer, "smsAuthCode", smsAuthCode);
      XmlUtils.writeElement(serializer, "reqClientType", reqClientType);
      XmlUtils.writeElement(serializer, "plmn", plmn);
      XmlUtils.writeElement(serializer, "reloginFlag", reloginFlag);
      // deviceType is a literal, while deviceID is read from the device each time the body is
      // built, not at construction.
      XmlUtils.writeElement(serializer, "deviceType", "0");
      XmlUtils.writeElement(serializer, "deviceID", DeviceInfo.getDeviceId(context));
      serializer.endTag(null, "ResetPwdBySMSReq");
      serializer.endDocument();
      // The buffer is decoded as UTF-8 to match the encoding declared in startDocument, and the
      // entity is labelled UTF-8 as well.
      return new StringEntity(out.toString("UTF-8"), "UTF-8");
    }
    catch (Exception e)
    {
      // Any failure while building, including from encryption or device lookups, is only logged;
      // control then reaches the final return, so callers get null instead of an exception.
      SdkLogger.error("HwIDOpenSDK", e.toString(), e);
    }
    finally
    {
      try
      {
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
