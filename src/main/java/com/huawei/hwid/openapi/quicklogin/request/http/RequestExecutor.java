/*
 * Downloads a terms zip with an HTTP GET on a new thread named RequestExecutor. The zip is written
 * to folder/name.zip and unpacked through TermsHelper. The zip is then deleted, whatever the
 * outcome. Exactly one of onSuccess or onError is posted to the main looper: page is set only
 * after a good unzip, and every other path sets reason.
 */
package com.huawei.hwid.openapi.quicklogin.request.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hwid.openapi.quicklogin.request.TermsRequest;
import com.huawei.hwid.openapi.quicklogin.request.http.listener.RequestListener;
import com.huawei.hwid.openapi.quicklogin.request.network.http.HttpExecutor;
import com.huawei.hwid.openapi.quicklogin.sms.TermsHelper;
import com.huawei.hwid.openapi.quicklogin.util.PathUtil;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Fetches a terms zip on a thread of its own, unzips its page into the terms folder and hands the
 * page's path to the listener.
 */
public final class RequestExecutor
{
    private RequestExecutor()
    {
    }

    public static void execute(final Context context, final TermsRequest request, final RequestListener listener)
    {
        // Created on the caller's thread but bound to the main looper, so the listener runs on the
        // UI thread whichever thread calls execute.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                String folder = PathUtil.getTermsPath(context);
                File zip = new File(folder, request.getFileName() + ".zip");
                String page = null;
                String reason = null;
                try
                {
                    HttpResponse response = HttpExecutor.execute(context, new HttpGet(request.getUrl()));
                    if (response.getStatusLine().getStatusCode() != 200)
                    {
                        // A non-200 status becomes an exception caught below. A 404, for example,
                        // reaches the listener as "java.lang.IllegalStateException: HTTP 404".
                        throw new IllegalStateException("HTTP " + response.getStatusLine().getStatusCode());
                    }
                    // Creates the terms folder if it is missing; mkdirs' result is not checked, so
                    // a failure shows up when the stream is opened.
                    zip.getParentFile().mkdirs();
                    OutputStream out = new FileOutputStream(zip);
                    try
                    {
                        response.getEntity().writeTo(out);
                    }
                    finally
                    {
                        // Closed in finally so the file handle is freed even when writeTo throws.
                        out.close();
                    }
                    if (TermsHelper.unzipTerms(zip.getPath(), folder, request.getFileName()))
                    {
                        // Built by plain concatenation, so the folder must end with a separator:
                        // folder "/x/terms/" and name "t" give "/x/terms/t.html".
                        page = folder + request.getFileName() + ".html";
                    }
                    else
                    {
                        reason = "bad zip";
                    }
                }
                catch (Exception e)
                {
                    reason = e.toString();
                }
                // Runs after success and failure alike; only the zip is removed, and the unpacked
                // page stays for the listener.
                TermsHelper.deleteFileOrDir(zip.getPath());
                // Copied into finals for the posted Runnable; at this point one of them is
                // non-null and the other null.
                final String path = page;
                final String error = reason;
                main.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (path != null)
                        {
                            listener.onSuccess(path);
                        }
                        else
                        {
                            listener.onError(error);
                        }
                    }
                });
            }
        }, "RequestExecutor").start();
    }
}
