/*
 * Reads the running app's version name and a language_country string taken from the current
 * configuration's locale.
 */
package com.huawei.hwid.openapi.quicklogin.util;

import android.content.Context;

import java.util.Locale;

final class AppInfo
{
    private AppInfo()
    {
    }

    static String getAppVersionName(Context context)
    {
        try
        {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        }
        catch (Exception e)
        {
            // Any failure, such as the package not being found, gives "" instead of an exception.
            return "";
        }
    }

    /**
     * As "en_US".
     */
    static String getLanguageLocale(Context context)
    {
        // A locale with no country gives a trailing underscore, e.g. "en_".
        Locale locale = context.getResources().getConfiguration().locale;
        return locale.getLanguage() + "_" + locale.getCountry();
    }
}
