/*
 * Holds two helpers: a recursive delete for files and directories, and a builder for agreement
 * file names made from the app version and locale.
 */
package com.huawei.hwid.openapi.quicklogin.util;

import android.content.Context;

import com.huawei.hwid.openapi.quicklogin.util.log.SdkLogger;

import java.io.File;

public class FileUtil {

    /**
     * Deletes the children depth first and then the entry itself, since a directory can only be
     * removed when empty. A path that does not exist counts as success.
     */
    public static boolean deleteFile(File file) {
        SdkLogger.info("HwIDOpenSDKFileUtil", "deleteFile : file.getName=" + file.getName());
        boolean result = true;
        if (!file.exists()) {
            return result;
        }
        File[] handlerList;
        if (file.isDirectory()) {
            handlerList = file.listFiles();
            if (handlerList != null) {
                File[] childFiles = handlerList;
                for (File sonFile : childFiles) {
                    result = deleteFile(sonFile);
                }
            }
        }
        result = file.delete();
        return result;
    }
    
    /**
     * Example: isPolicy true, version name "1.2" and locale string "en" give "policy-1.2-en";
     * false gives the prefix "terms" instead.
     */
    public static String getAgreementFileName(Context context, boolean isPolicy) {
        String appVersionName = AppInfo.getAppVersionName(context);
        String languageLocal = AppInfo.getLanguageLocale(context);
        StringBuffer buffer = new StringBuffer();
        if (isPolicy) {
            buffer.append("policy");
        } else {
            buffer.append("terms");
        }
        buffer.append("-").append(appVersionName).append("-").append(languageLocal);
        return buffer.toString();
    }
}
