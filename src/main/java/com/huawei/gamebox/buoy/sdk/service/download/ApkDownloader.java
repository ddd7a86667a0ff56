package com.huawei.gamebox.buoy.sdk.service.download;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

/**
 * Downloads an APK with the system's DownloadManager into the app's external Downloads folder;
 * without a file name it is the update's own file, upgrade.apk, where AppUpdater looks for it.
 */
public class ApkDownloader
{
    public static final String UPDATE_FILE = "upgrade.apk";
    private final Context context;

    public ApkDownloader(Context context)
    {
        this.context = context;
    }

    /**
     * size in bytes, -1 when unknown. Returns the download's id.
     */
    public long startDownload(String url, String appName, int size, String description, String fileName)
        throws Exception
    {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(appName);
        if (description != null)
        {
            request.setDescription(description);
        }
        request.setMimeType("application/vnd.android.package-archive");
        // The app's own external files dir, not the public Downloads, so the file goes away when
        // the app is uninstalled.
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS,
            fileName == null ? UPDATE_FILE : fileName);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // enqueue returns at once and the system runs the download. size is only logged.
        long id = manager.enqueue(request);
        DebugConfig.d("ApkDownloader", "download " + id + " of " + url + ", size " + size);
        return id;
    }
}
