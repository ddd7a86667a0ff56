package com.huawei.hwid.openapi.quicklogin.response;

import com.huawei.hwid.openapi.quicklogin.util.log.LogSanitizer;

/**
 * Reply to a temporary token request. Only tmpSt has a getter; the other fields are set by the
 * parser and show up only in toString.
 */
public class GetTmpStResp extends BaseResp
{
  private String version;
  private String userId;
  private String tmpSt;
  private String expiresIn;

  public void setVersion(String version1)
  {
    this.version = version1;
  }

  public void setUserId(String userId1)
  {
    this.userId = userId1;
  }

  public String getTmpSt()
  {
    return this.tmpSt;
  }

  public void setTmpSt(String tmpSt1)
  {
    this.tmpSt = tmpSt1;
  }

  public void setExpiresIn(String expiresIn1)
  {
    this.expiresIn = expiresIn1;
  }

  public String toString()
  {
    // Only the token goes through LogSanitizer. Version, user id and expiry are printed as
    // received.
    return "GetTmpSTResp [mVersion=" + this.version + ", mUserID=" + this.userId + ", mTmpST=" + LogSanitizer.sanitize(this.tmpSt) + ", mExpiresIn=" + this.expiresIn + ", " + "getmErrorCode()=" + getErrorCode() + "]";
  }
}
