/*
 * Stores SDK settings in the private "hwid_opensdk_config" preferences, encrypting both keys and
 * values with EncrypterForBuoy on write and decrypting values on read. saveSiteId instead writes a
 * site id through ConfigEditor.
 */
package com.huawei.hwid.openapi.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.huawei.hwid.openapi.quicklogin.util.log.SdkLogger;
import com.huawei.hwid.openapi.tools.encrypt.EncrypterForBuoy;

public class IoUtils
{
  public static SharedPreferences getPreferences(Context context)
  {
    return context.getSharedPreferences("hwid_opensdk_config", Context.MODE_PRIVATE);
  }

  public static void saveConfig(Context context, String name, String value)
  {
    // Entries are keyed by the encrypted name, so getConfig and removeConfig find them only if
    // encrypt gives the same output for the same name.
    String encryptedName = EncrypterForBuoy.encrypt(context, name);
    String encryptedValue = EncrypterForBuoy.encrypt(context, value);
    getPreferences(context).edit().putString(encryptedName, encryptedValue).commit();
  }

  public static void removeConfig(Context context, String name)
  {
    String encryptedName = EncrypterForBuoy.encrypt(context, name);
    getPreferences(context).edit().remove(encryptedName).commit();
  }

  public static String getConfig(Context context, String name, String defaultValue)
  {
    String encryptedName = EncrypterForBuoy.encrypt(context, name);
    // A missing key returns defaultValue, which is then passed through decrypt as well.
    String storedValue = getPreferences(context).getString(encryptedName, defaultValue);
    return EncrypterForBuoy.decrypt(context, storedValue);
  }

  public static void saveSiteId(Context context, Bundle bundle)
  {
    if (bundle != null)
    {
      int siteId = bundle.getInt("siteId");
      // getInt gives 0 for a missing key, so an absent or non-positive siteId leaves the stored
      // value untouched.
      if (siteId > 0)
      {
        SdkLogger.debug("HwIDOpenSDKConfig", "get siteId from hwid : " + siteId);
        ConfigEditor.putInt(context, "global_site_id", siteId);
      }
    }
  }
}
