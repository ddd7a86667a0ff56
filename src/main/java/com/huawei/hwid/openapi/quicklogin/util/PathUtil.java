package com.huawei.hwid.openapi.quicklogin.util;

import android.content.Context;

import java.io.File;

public final class PathUtil
{
    private PathUtil()
    {
    }

    /**
     * The app's folder of terms pages, ending in a separator.
     */
    public static String getTermsPath(Context context)
    {
        // Example: files dir "/x/files" gives "/x/files/terms/"; the folder is not created here.
        return new File(context.getFilesDir(), "terms").getPath() + File.separator;
    }
}
