package com.huawei.hwid.openapi.out;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * The result of a request: finish hands the result Bundle to onComplete on the main thread.
 */
public abstract class ResReqHandler
{
    public abstract void onComplete(Bundle values);

    public void finish(final Bundle values)
    {
        // On the main thread, onComplete runs at once, before finish returns.
        if (Looper.myLooper() == Looper.getMainLooper())
        {
            onComplete(values);
            return;
        }
        // From any other thread, onComplete is posted to the main looper and runs later, in post
        // order.
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                onComplete(values);
            }
        });
    }
}
