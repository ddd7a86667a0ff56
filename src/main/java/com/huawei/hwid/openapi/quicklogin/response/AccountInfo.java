/*
 * Holds a login reply as parseLoginResp reads it: user id, TGC, service token, site id,
 * password-set flag and mobile phone, all as raw strings. The error code and description come from
 * BaseResp. A field stays null unless its tag appeared after a zero result code.
 */
package com.huawei.hwid.openapi.quicklogin.response;

public class AccountInfo extends BaseResp
{
  private String userId;
  private String tgc;
  private String serviceToken;
  private String siteId;
  private String ifSetPassword;
  private String mobilePhone;

  public String getUserId()
  {
    return this.userId;
  }

  public void setUserId(String userId)
  {
    this.userId = userId;
  }

  public String getTgc()
  {
    return this.tgc;
  }

  public void setTgc(String tgc)
  {
    this.tgc = tgc;
  }

  public String getServiceToken()
  {
    return this.serviceToken;
  }

  public void setServiceToken(String serviceToken)
  {
    this.serviceToken = serviceToken;
  }

  public String getSiteId()
  {
    return this.siteId;
  }

  public void setSiteId(String siteId)
  {
    this.siteId = siteId;
  }

  public String getIfSetPassword()
  {
    return this.ifSetPassword;
  }

  public void setIfSetPassword(String ifSetPassword)
  {
    this.ifSetPassword = ifSetPassword;
  }

  public String getMobilePhone()
  {
    return this.mobilePhone;
  }

  public void setMobilePhone(String mobilePhone)
  {
    this.mobilePhone = mobilePhone;
  }
}
