package com.huawei.hwid.openapi.tools;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.huawei.hwid.openapi.quicklogin.util.HashUtils;
import com.huawei.hwid.openapi.quicklogin.util.StringUtil;
import com.huawei.hwid.openapi.quicklogin.util.log.SdkLogger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

public class HwIdSignatureChecker
{
    /**
     * Returns true only when com.huawei.hwid is installed and its first signing certificate hashes
     * to the expected digest; a missing package or any lookup error gives false.
     */
    public static boolean isHwIdAppValid(Context paramContext)
    {
        PackageInfo localPackageInfo = null;
        try
        {
            // Without GET_SIGNATURES the signatures array is not filled in.
            localPackageInfo = paramContext.getPackageManager().getPackageInfo("com.huawei.hwid", PackageManager.GET_SIGNATURES);
        }
        catch (PackageManager.NameNotFoundException localNameNotFoundException)
        {
            SdkLogger.warn("HwIDOpenSDKCloudAccountTools", "not found: com.huawei.hwid");
        }
        catch (Exception localException)
        {
            SdkLogger.debug("HwIDOpenSDKCloudAccountTools", "getPackageInfo error, packageName:com.huawei.hwid", localException);
        }
        boolean b = false;
        if (localPackageInfo != null)
        {
            if (checkSignature(localPackageInfo, getExpectedSignature()))
                b = true;
            else
                SdkLogger.warn("HwIDOpenSDKCloudAccountTools", "checkSignValid failed,packageName:com.huawei.hwid");
        }
        return b;
    }

    // Expected signature digest of the HwID app
    private static String getExpectedSignature()
    {
        String str = StringUtil.rotate("AAC0AA51EE634B3A9115FC6EB0182D76BC06501EB112C136F4555D7AAC384ABB", -2);
        return str;
    }

    private static boolean checkSignature(PackageInfo paramPackageInfo, String paramString)
    {
        String str = null;
        if (paramPackageInfo != null)
        {
            // Only the first signature is compared; any others are ignored.
            Signature localObject = paramPackageInfo.signatures[0];
            if (localObject != null)
            {
                try
                {
                    String str2 = URLEncoder.encode(localObject.toCharsString(), "UTF-8");
                    str = HashUtils.hash(str2, null);
                }
                catch (UnsupportedEncodingException localUnsupportedEncodingException)
                {
                    // str stays null and is treated as a mismatch
                }
                // The hash is uppercased with Locale.US so the result does not depend on the
                // device locale, so the expected value must be uppercase.
                if (!StringUtil.isBlank(str) && str.toUpperCase(Locale.US).equals(paramString))
                    return true;
            }
        }
        return false;
    }
}
