/*
 * Carries the tmpST reply that parseTmpSt fills in. Only the token has a getter; version, user id
 * and expiry appear only through toString.
 */
package com.huawei.hwid.openapi.quicklogin.response;

import com.huawei.hwid.openapi.quicklogin.util.log.LogSanitizer;

public class GetTmpStResp extends BaseResp
{
  private String version;
  private String userId;
  private String tmpSt;
  private String expiresIn;

  public void setVersion(String version)
  {
    this.version = version;
  }

  public void setUserId(String userId)
  {
    this.userId = userId;
  }

  public String getTmpSt()
  {
    return this.tmpSt;
  }

  public void setTmpSt(String tmpSt)
  {
    this.tmpSt = tmpSt;
  }

  public void setExpiresIn(String expiresIn)
  {
    this.expiresIn = expiresIn;
  }

  /**
   * The token goes through LogSanitizer so this string can be logged, while the other fields print
   * as stored.
   */
  public String toString()
  {
    return "GetTmpSTResp [mVersion=" + this.version + ", mUserID=" + this.userId + ", mTmpST=" + LogSanitizer.sanitize(this.tmpSt) + ", mExpiresIn=" + this.expiresIn + ", " + "getmErrorCode()=" + getErrorCode() + "]";
  }
}
