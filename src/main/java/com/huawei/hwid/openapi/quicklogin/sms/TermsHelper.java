/*
 * Supports the terms screen: sizing its dialog to the display, requesting terms text, finding an
 * operator's local terms HTML file, unpacking a zip into that file, and deleting files and WebView
 * data. getTermsFileName and unzipTerms build the same path, filePath + name + ".html", so a file
 * written by unzipTerms is the one findHtmlFile checks for later. The methods are static and keep
 * no state.
 */
package com.huawei.hwid.openapi.quicklogin.sms;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebView;

import com.huawei.hwid.openapi.quicklogin.request.TermsRequest;
import com.huawei.hwid.openapi.quicklogin.request.http.RequestExecutor;
import com.huawei.hwid.openapi.quicklogin.request.http.listener.RequestListener;
import com.huawei.hwid.openapi.quicklogin.util.PathUtil;
import com.huawei.hwid.openapi.quicklogin.util.FileUtil;
import com.huawei.hwid.openapi.quicklogin.util.log.LogSanitizer;
import com.huawei.hwid.openapi.quicklogin.util.log.SdkLogger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class TermsHelper {

    public static DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics metric = new DisplayMetrics();
        // Each call fills a fresh DisplayMetrics from the activity's default display.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        return metric;
    }

    public static void resizeDialog(Activity activity, Dialog dialog) {
        if (dialog != null) {
            WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
            // Portrait (taller than wide) gets 95% width and 80% height, landscape 77% width and
            // 90% height; the int cast truncates, e.g. a 1080x2340 portrait screen gives
            // 1026x1872.
            if (getDisplayMetrics(activity).heightPixels > getDisplayMetrics(activity).widthPixels) {
                p.height = (int) (getDisplayMetrics(activity).heightPixels * 0.8);
                p.width = (int) (getDisplayMetrics(activity).widthPixels * 0.95);
            } else {
                p.height = (int) (getDisplayMetrics(activity).heightPixels * 0.9);
                p.width = (int) (getDisplayMetrics(activity).widthPixels * 0.77);
            }
            // The edited attributes must be set back on the window for the new size to apply.
            dialog.getWindow().setAttributes(p);
        }
    }

    public static void showTermsDialog(Context context, String policy, RequestListener listener) {
        Bundle data = new Bundle();
        data.putString("termsOrPolicy", policy);
        TermsRequest request = new TermsRequest(context, data);
        // The result of the TermsRequest reaches listener through RequestExecutor; nothing is
        // shown here directly.
        RequestExecutor.execute(context, request, listener);
    }

    /**
     * 获取条款的名称
     */
    public static String getTermsFileName(Context context, String operator) {
        String filePath = PathUtil.getTermsPath(context);
        String operatorName = null;
        String htmlFindResult = null;
        // Operator "2" picks the agreement name looked up with true; any other value, null
        // included, picks the one with false.
        if ("2".equals(operator)) {
            operatorName = FileUtil.getAgreementFileName(context, true);
        } else {
            operatorName = FileUtil.getAgreementFileName(context, false);
        }
        String terms = operatorName + ".html";
        htmlFindResult = findHtmlFile(filePath, operatorName);
        // The name is returned only when the file exists and its name equals operatorName +
        // ".html" ignoring case; since getName keeps only the last path segment, a name holding a
        // separator fails this check and gives null.
        if (null != htmlFindResult) {
            if (TextUtils.isEmpty(htmlFindResult)) {
                htmlFindResult = null;
            } else if (!htmlFindResult.equalsIgnoreCase(terms)) {
                htmlFindResult = null;
            }
        } else {
            htmlFindResult = null;
        }
        return htmlFindResult;
    }

    /**
     * 根据条款文件名判断条款文件是否存在
     */
    public static String findHtmlFile(String filePath, String operatorName) {
        String fileName = null;
        try {
            // filePath is joined directly to the name, so it needs a trailing separator; e.g.
            // "/data/terms/" and "x" give "/data/terms/x.html".
            File file = new File((filePath + operatorName) + ".html");
            if (file.exists()) {
                SdkLogger.info("HwIDOpenSDK", "html file name is :" + file.getName());
                fileName = file.getName();
            }
        } catch (Exception e) {
            SdkLogger.info("HwIDOpenSDK", "Exception / " + e.toString(), e);
        }
        // null when the file doesn't exist or the check throws.
        return fileName;
    }

    /**
     * delete file or folder
     *
     * @param filePath - file path name
     */
    public static boolean deleteFileOrDir(String filePath) {
        // A null path returns false without touching the file system; otherwise the result comes
        // from FileUtil.deleteFile.
        if (null != filePath) {
            return FileUtil.deleteFile(new File(filePath));
        }
        return false;
    }

    /**
     * delete WebView cache data
     */
    public static void clearWebViewData(Context context, WebView webView) {
        try {
            // Deletes the two WebView databases by name; the WebView itself is only stopped and
            // asked to free memory, not destroyed, and any error is logged.
            context.deleteDatabase("webview.db");
            context.deleteDatabase("webviewCache.db");

            if (webView != null) {
                webView.stopLoading();
                webView.freeMemory();
            }

        } catch (Exception e) {
            SdkLogger.error("HwIDOpenSDK", LogSanitizer.sanitize("call clearWebviewData err:" + e.toString()));
        }
    }


    /**
     * 按指定路径解压zip文件
     *
     * @param zipPath   zip文件路径
     * @param filePath  文件存储路径
     * @param termsName 文件名
     * @return true if decompress is successful, vice versa
     */
    public static boolean unzipTerms(String zipPath, String filePath, String termsName) {
        boolean result = false;
        FileInputStream fi = null;
        BufferedInputStream bis = null;
        ZipInputStream zis = null;
        BufferedOutputStream bos = null;
        FileOutputStream fos = null;

        try {
            File zipDir = new File(zipPath);
            // If the zip is missing but its parent directory gets created, opening it throws and
            // the catch returns false; if neither holds, control falls to the final return false.
            if (zipDir.exists() || (new File(zipDir.getParent())).mkdirs()) {
                fi = new FileInputStream(zipPath);
                bis = new BufferedInputStream(fi);
                zis = new ZipInputStream(bis);
                ZipEntry ze = null;
                byte data[];
                // every entry is written to the same terms file
                while ((ze = zis.getNextEntry()) != null) {
                    SdkLogger.info("Unzip: ", "=" + ze);
                    data = new byte[4096];
                    // Each entry overwrites this one file, so a zip with two entries leaves only
                    // the second entry's content.
                    File des_file = new File(filePath + termsName + ".html");
                    File parent_file = new File(des_file.getParent());
                    // If the destination directory can't be created the method returns false at
                    // once; the finally block still closes the streams.
                    if (parent_file.exists() || parent_file.mkdirs()) {
                        fos = new FileOutputStream(des_file);
                        bos = new BufferedOutputStream(fos, 4096);

                        int whichGet;
                        // ZipInputStream.read returns -1 at the end of the current entry, so this
                        // loop copies exactly one entry.
                        while ((whichGet = zis.read(data, 0, 4096)) != -1) {
                            bos.write(data, 0, whichGet);
                        }

                        // Flushing bos before closing fos writes out the buffered tail; closing
                        // fos directly without it would drop up to 4096 buffered bytes.
                        bos.flush();
                        fos.close();
                    } else {
                        return result;
                    }
                }

                // True once every entry is copied; a zip with no entries also returns true and
                // writes nothing.
                result = true;
                return result;
            }

        } catch (Exception ex) {
            SdkLogger.info("HwIDOpenSDK", "Exception / " + LogSanitizer.sanitize(ex.toString()), ex);
            return result;
        } finally {
            // Each stream is closed in its own try so one failing close doesn't skip the rest; fos
            // may already be closed in the loop, and closing it again has no effect.
            if (fi != null) {
                try {
                    fi.close();
                } catch (IOException ioe) {
                    SdkLogger.info("HwIDOpenSDK", "IOException / " + LogSanitizer.sanitize(ioe.toString()), ioe);
                }
            }

            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException ioe) {
                    SdkLogger.info("HwIDOpenSDK", "IOException / " + LogSanitizer.sanitize(ioe.toString()), ioe);
                }
            }

            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException ioe) {
                    SdkLogger.info("HwIDOpenSDK", "IOException / " + LogSanitizer.sanitize(ioe.toString()), ioe);
                }
            }

            if (zis != null) {
                try {
                    zis.close();
                } catch (IOException ioe) {
                    SdkLogger.info("HwIDOpenSDK", "IOException / " + LogSanitizer.sanitize(ioe.toString()), ioe);
                }
            }

            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ioe) {
                    SdkLogger.info("HwIDOpenSDK", "IOException / " + LogSanitizer.sanitize(ioe.toString()), ioe);
                }
            }

        }

        // Reached only when neither the zip nor its parent directory exists, giving false.
        return result;
    }


}
