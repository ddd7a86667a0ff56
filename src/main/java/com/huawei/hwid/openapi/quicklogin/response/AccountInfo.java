package com.huawei.hwid.openapi.quicklogin.response;

/**
 * Login reply fields, all kept as the raw text of their XML elements. ifSetPassword stays a string
 * and is not turned into a boolean.
 */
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

  public void setUserId(String userId1)
  {
    this.userId = userId1;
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

  public void setServiceToken(String serviceToken1)
  {
    this.serviceToken = serviceToken1;
  }

  public String getSiteId()
  {
    return this.siteId;
  }

  public void setSiteId(String siteId1)
  {
    this.siteId = siteId1;
  }

  public String getIfSetPassword()
  {
    return this.ifSetPassword;
  }

  public void setIfSetPassword(String ifSetPassword1)
  {
    this.ifSetPassword = ifSetPassword1;
  }

  public String getMobilePhone()
  {
    return this.mobilePhone;
  }

  public void setMobilePhone(String mobilePhone1)
  {
    this.mobilePhone = mobilePhone1;
  }
}
