/*
 * Decides whether the installed com.huawei.hwid package is genuine by comparing a hash of its
 * first signing certificate with a fixed expected digest. isHwIdAppValid fetches the package info
 * with signatures, then checkSignature URL-encodes the signature's character form, hashes it and
 * compares the uppercased hash with the string from getExpectedSignature. A failed lookup, a
 * missing signature or a mismatch makes the result false.
 */
package com.huawei.hwid.openapi.tools;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.huawei.hwid.openapi.quicklogin.util.HashUtils;
import com.huawei.hwid.openapi.quicklogin.util.StringUtil2;
import com.huawei.hwid.openapi.quicklogin.util.log.SdkLogger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

public class HwIdSignatureChecker
{
    public static boolean isHwIdAppValid(Context context)
    {
        PackageInfo packageInfo = null;
        try
        {
            // Without GET_SIGNATURES the signatures array is not filled in.
            packageInfo = context.getPackageManager().getPackageInfo("com.huawei.hwid", PackageManager.GET_SIGNATURES);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            SdkLogger.warn("HwIDOpenSDKCloudAccountTools", "not found: com.huawei.hwid");
        }
        catch (Exception e)
        {
            SdkLogger.debug("HwIDOpenSDKCloudAccountTools", "getPackageInfo error, packageName:com.huawei.hwid", e);
        }
        boolean valid = false;
        // packageInfo stays null when the package is absent or the lookup threw, so valid remains
        // false.
        if (packageInfo != null)
        {
            if (checkSignature(packageInfo, getExpectedSignature()))
                valid = true;
            else
                SdkLogger.warn("HwIDOpenSDKCloudAccountTools", "checkSignValid failed,packageName:com.huawei.hwid");
        }
        return valid;
    }

    // Expected signature digest of the HwID app
    private static String getExpectedSignature()
    {
        // The literal goes through rotate before use, so the comparison is against the rotated
        // form and not the literal as written.
        String str = StringUtil2.rotate("AAC0AA51EE634B3A9115FC6EB0182D76BC06501EB112C136F4555D7AAC384ABB", -2);
        return str;
    }

    private static boolean checkSignature(PackageInfo packageInfo, String expectedSignature)
    {
        String hash = null;
        if (packageInfo != null)
        {
            // Only the first signature is checked, and any others are ignored.
            Signature signature = packageInfo.signatures[0];
            if (signature != null)
            {
                try
                {
                    String encoded = URLEncoder.encode(signature.toCharsString(), "UTF-8");
                    hash = HashUtils.hash(encoded, null);
                }
                catch (UnsupportedEncodingException e)
                {
                    // hash stays null and is treated as a mismatch
                }
                // Locale.US keeps the uppercasing of hex letters independent of the device locale,
                // and a null or blank hash fails the check.
                if (!StringUtil2.isBlank(hash) && hash.toUpperCase(Locale.US).equals(expectedSignature))
                    return true;
            }
        }
        return false;
    }
}
