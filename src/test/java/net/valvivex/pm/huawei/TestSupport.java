package net.valvivex.pm.huawei;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.huawei.hwid.openapi.out.ResReqHandler;

import net.valvivex.pm.huawei.stub.StubServer;

import java.io.IOException;
import java.util.concurrent.Callable;

/**
 * The stand-in servers, and waiting for work that runs on other threads and ends on the main one.
 */
public final class TestSupport
{
    private TestSupport()
    {
    }

    public static StubServer servers()
    {
        try
        {
            // The IOException is rethrown unchecked so that callers need not declare it.
            return StubServer.start();
        }
        catch (IOException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static void waitFor(Callable<Boolean> condition) throws Exception
    {
        // A wall-clock deadline of 10000 ms. Each pass runs the main thread's queued work and then
        // checks the condition.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end)
        {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call())
            {
                return;
            }
            // The 20 ms pause gives background threads time to post their results.
            Thread.sleep(20);
        }
        // One last check after the deadline, so a condition that came true during the final pause
        // still passes.
        assertTrue("timed out", condition.call());
    }

    /** Keeps the Bundle a request ends with. */
    public static final class Reply extends ResReqHandler
    {
        /**
         * Volatile because onComplete may write it on another thread while await's loop reads it.
         */
        public volatile Bundle values;

        @Override
        public void onComplete(Bundle bundle)
        {
            values = bundle;
        }

        /**
         * Returns the Bundle set so far; a later onComplete replaces it.
         */
        public Bundle await() throws Exception
        {
            waitFor(new Callable<Boolean>()
            {
                public Boolean call()
                {
                    return values != null;
                }
            });
            return values;
        }
    }
}
