/*
 * Decides how the host app gets an update: it installs a package that is already downloaded, opens
 * a store detail page, or starts a direct download. The constructor fixes the local package path
 * under the app's external downloads folder. startUpdate uses that path and the UpdateInfo to pick
 * one of the three routes. isUpdateFileReady accepts a file only when its size matches the update
 * info and isSignedAsInstalledApp finds the same package name and signatures. downloadApp offers
 * the store-or-download choice for any package, without checking for a local file.
 */
package com.huawei.gamebox.buoy.sdk.service;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import com.huawei.gamebox.buoy.sdk.UpdateInfo;
import com.huawei.gamebox.buoy.sdk.core.util.BuoyUtils;
import com.huawei.gamebox.buoy.sdk.core.util.StringUtil;
import com.huawei.gamebox.buoy.sdk.service.download.ApkDownloader;
import com.huawei.gamebox.buoy.sdk.service.download.AppInfo;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * App更新实用类
 */
public final class AppUpdater {
    /**
     * Source of the expected package size and download URL; startUpdate rejects a null value
     * before reading it.
     */
    private UpdateInfo updateInfo;

    private Context context;

    /** 更新包的本地存储路径 */
    private String apkPath;

    /** 应用商店更新配置 */
    private static boolean useStoreFirst = true;

    /**
     * Resolves the package path as upgrade.apk inside the app's external downloads folder,
     * creating the folder if needed. A missing folder, a file in its place or a failed mkdirs is
     * only logged and leaves apkPath null, which startUpdate checks before anything else; the info
     * and context are stored either way.
     */
    public AppUpdater(UpdateInfo info, Context context) {
        try {
            File updatePath = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if (updatePath == null) {
                throw new IllegalStateException("更新目录不存在");
            }
            if (updatePath.exists()) {
                if (!updatePath.isDirectory()) {
                    throw new IllegalStateException(updatePath.getAbsolutePath() + " 不是目录结构");
                }
            } else {
                if (!updatePath.mkdirs()) {
                    throw new IllegalStateException("无法创建目录: " + updatePath.getAbsolutePath());
                }
            }
            Uri mUri = Uri.fromFile(updatePath);
            mUri = Uri.withAppendedPath(mUri, "upgrade.apk");
            String filePath = mUri.getPath();
            DebugConfig.d("UpdateService", " 更新文件路径创建成功 filePath=  " + filePath);
            this.apkPath = filePath;
        } catch (Exception e) {
            DebugConfig.e("UpdateService", " 更新文件路径创建异常  " + e.getMessage());
        }
        this.updateInfo = info;
        this.context = context;
    }

    /**
     * 界面跳转到指定包名的应用的详情页
     *
     * @param openPackageName 打开应用的包名
     * @param downPackageName 详情页的指定应用包名
     */
    private void openAppDetail(String openPackageName, String downPackageName) {
        DebugConfig.d("UpdateService", " toAppDetail openPackageName = " + openPackageName
                + "; downPackageName = " + downPackageName);
        // An explicit intent: setPackage limits it to the given store, and FLAG_ACTIVITY_NEW_TASK
        // lets it start from a context that is not an Activity.
        Intent intent = new Intent("com.huawei.appmarket.intent.action.AppDetail");
        intent.putExtra("APP_PACKAGENAME", downPackageName);
        intent.putExtra("thirdId", "hwgamebuoy");
        intent.setPackage(openPackageName);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /* 
     * 判断更新包是否已存在且大小与更新信息一致
     */
    private boolean isUpdateFileReady() {
        DebugConfig.d("UpdateService", " 判断包是否存在开始 updateAppFilePath=  " + apkPath);
        File file = new File(apkPath);
        if (file.exists()) {
            FileInputStream fos = null;
            try {
                fos = new FileInputStream(file);
                // The byte count reported by a freshly opened stream serves as the file length and
                // must equal getApkSize() exactly, so 5242880 against 5242881 is not ready.
                long length = fos.available();
                DebugConfig.d("UpdateService", " 判断包是否存在--文件存在 size=  " + length);
                DebugConfig.d("UpdateService", " 判断包是否存在--文件存在 info.getApkSize()=  "
                        + updateInfo.getApkSize());
                // Any exception here, including a failed package lookup in the signature check,
                // lands in the catch below and the method returns false, so startUpdate takes the
                // store or download route instead of installing.
                if (length == updateInfo.getApkSize() && isSignedAsInstalledApp(file.getAbsolutePath())) {
                    return true;
                }
            } catch (Exception e) {
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException ioException) {
                    }
                }
            }
        }
        DebugConfig.d("UpdateService", " 判断包是否存在--文件不存在");
        return false;
    }

    /*
     * 判断更新包的包名与签名是否与当前已安装应用一致
     */
    private boolean isSignedAsInstalledApp(String path) throws PackageManager.NameNotFoundException {
        PackageManager pm = context.getPackageManager();
        // Reads the package name and signatures from the file without installing it; a file that
        // cannot be parsed gives null and is rejected.
        PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
        if (archive == null || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
        // The archive must carry at least one signature, and its array must equal the installed
        // app's array element by element, in the same order.
        return archive.signatures != null && archive.signatures.length > 0
                && Arrays.equals(archive.signatures, installed.signatures);
    }

    /**
     * 启动更新 包不存在，则开始下载;若存在，则弹出安装确认.
     */
    public final void startUpdate() throws Exception {
        // Checks run in order: path, then update info, then the local file; a constructor failure
        // therefore surfaces here as an exception.
        if (StringUtil.isNull(this.apkPath)) {
            DebugConfig.d("UpdateService", " 更新文件路径为空，中止下载：updateAppFilePath = " + apkPath);
            throw new Exception(" 更新文件路径为空，中止下载：updateAppFilePath = " + apkPath);
        } else {
            if (updateInfo == null) {
                DebugConfig.d("UpdateService", " 更新信息为空，中止下载：info = null ");
                throw new Exception(" 更新信息为空，中止下载：info = null ");
            }
            if (isUpdateFileReady()) {
                DebugConfig.d("UpdateService", " isUpdateFileExsit is true ");
                // A ready file goes straight to the system installer through the intent built by
                // BuoyUtils.
                Intent installIntent = BuoyUtils.createInstallIntent(apkPath);
                context.startActivity(installIntent);
            } else {
                String packageName = context.getPackageName();
                DebugConfig.d("UpdateService", " isUpdateFileExsit is false ");
                // With useStoreFirst set, the two store packages are tried in turn, and the first
                // that passes the version check with 2300 opens its detail page for this app; no
                // download then happens.
                if (useStoreFirst
                        && BuoyUtils.isPackageValidVersion(context, "com.huawei.gamebox", 2300)) {
                    openAppDetail("com.huawei.gamebox", packageName);
                } else if (useStoreFirst
                        && BuoyUtils
                                .isPackageValidVersion(context, "com.huawei.appmarket", 2300)) {
                    openAppDetail("com.huawei.appmarket", packageName);
                } else {
                    // A download error reaches the caller, so startUpdate does not return normally
                    // when no download started.
                    ApkDownloader downloader = new ApkDownloader(context);
                    DebugConfig.d("UpdateService", " startDownload =  " + updateInfo.toString());
                    // The download is named after the host app, and both the description and the
                    // file name are passed as null.
                    AppInfo appInfo = BuoyUtils.getAppInfo(context);
                    String downUrl = updateInfo.getDownUrl();
                    String appName = appInfo.getAppName();
                    downloader.startDownload(downUrl, appName, updateInfo.getApkSize(), null, null);
                }
            }
        }
    }

    /**
     * 下载应用
     * @param pkgName    应用包名
     * @param appName    应用名称
     * @param url        应用地址
     * @param fileSize   包大小（单位：byte）
     */
    public final void downloadApp(String pkgName, String url, String appName, int fileSize) throws Exception {
        // Unlike startUpdate, this ignores useStoreFirst and any local file, and the detail page
        // it opens is for pkgName rather than the host package.
        String description = "正在下载：" + appName;
        String filename = appName + ".apk";

        if (BuoyUtils.isPackageValidVersion(context, "com.huawei.gamebox", 2300)) {
            openAppDetail("com.huawei.gamebox", pkgName);
        } else if (BuoyUtils
                .isPackageValidVersion(context, "com.huawei.appmarket", 2300)) {
            openAppDetail("com.huawei.appmarket", pkgName);
        } else {
            // Downloads from the caller's URL and size, with a description and a file name of
            // appName plus ".apk". Errors reach the caller.
            ApkDownloader downloader = new ApkDownloader(context);
            downloader.startDownload(url, appName, fileSize, description, filename);
        }
    }
}
