package com.huawei.hwid.openapi.tools;

import android.content.Context;
import android.os.Bundle;

public final class BundleUtil
{
    private BundleUtil()
    {
    }

    /**
     * Keeps what a login Bundle tells of the account: its site id.
     */
    public static void process(Context context, Bundle data)
    {
        // Only the site id is kept; other entries are not read.
        IoUtils.saveSiteId(context, data);
    }
}
