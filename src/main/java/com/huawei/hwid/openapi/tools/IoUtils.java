package com.huawei.hwid.openapi.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.huawei.hwid.openapi.quicklogin.util.log.SdkLogger;
import com.huawei.hwid.openapi.tools.encrypt.EncrypterForBuoy;

public class IoUtils
{
  public static SharedPreferences getPreferences(Context paramContext)
  {
    return paramContext.getSharedPreferences("hwid_opensdk_config", Context.MODE_PRIVATE);
  }

  public static void saveConfig(Context paramContext, String paramName, String paramValue)
  {
    // Both the key and the value are encrypted, so reads must encrypt the name the same way to
    // find the entry.
    String str1 = EncrypterForBuoy.encrypt(paramContext, paramName);
    String str2 = EncrypterForBuoy.encrypt(paramContext, paramValue);
    getPreferences(paramContext).edit().putString(str1, str2).commit();
  }

  public static void removeConfig(Context paramContext, String paramName)
  {
    String str = EncrypterForBuoy.encrypt(paramContext, paramName);
    getPreferences(paramContext).edit().remove(str).commit();
  }

  public static String getConfig(Context paramContext, String paramName, String paramValue)
  {
    String name = EncrypterForBuoy.encrypt(paramContext, paramName);
    String storedValue = getPreferences(paramContext).getString(name, paramValue);
    // The default is decrypted too when the key is absent, so callers must pass it in encrypted
    // form.
    String value = EncrypterForBuoy.decrypt(paramContext, storedValue);
    return value;
  }

  public static void saveSiteId(Context paramContext, Bundle paramBundle)
  {
    if (paramBundle != null)
    {
      // getInt gives 0 for a missing key, so absent and non-positive site ids are not stored.
      int mSiteId = paramBundle.getInt("siteId");
      if (mSiteId > 0)
      {
        SdkLogger.debug("HwIDOpenSDKConfig", "get siteId from hwid : " + mSiteId);
        ConfigEditor.putInt(paramContext, "global_site_id", mSiteId);
      }
    }
  }
}
