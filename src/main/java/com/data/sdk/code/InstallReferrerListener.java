/*
 * Receives the install referrer connection result and moves the work onto the shared scheduled
 * pool, off the thread that delivered the callback. There the referrer details are joined into one
 * comma-separated string and passed to the callback, and the connection is ended whenever a client
 * is present. A non-OK response or a client that is not ready gives no callback, and errors are
 * swallowed, so the callback runs at most once per connection.
 */
package com.data.sdk.code;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

public final class InstallReferrerListener implements InstallReferrerStateListener
{
    public final InstallReferrerClient client;
    public final ValueListener callback;

    public InstallReferrerListener(InstallReferrerClient client, ValueListener callback)
    {
        this.client = client;
        this.callback=callback;
    }

    @Override
    public final void onInstallReferrerSetupFinished(final int responseCode)
    {
        ThreadPools threadPools = CacheSingleton.instance.getThreadPools();
        threadPools.scheduledThreadPoolExecutor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                handleReferrerResponse(responseCode, client, callback);
            }
        });
    }

    /**
     * Nothing reconnects here; a lost connection just yields no referrer.
     */
    @Override
    public final void onInstallReferrerServiceDisconnected()
    {
    }

    public static void handleReferrerResponse(int responseCode, InstallReferrerClient client, ValueListener callback)
    {
        try
        {
            // isReady guards against the connection dropping between setup and this pool task.
            if ((responseCode== InstallReferrerClient.InstallReferrerResponse.OK)&&client.isReady())
            {
                ReferrerDetails referrerDetails = client.getInstallReferrer();
                // A comma separates the raw referrer from the first label and each label from the
                // next. For example, "utm_source=x" gives
                // "utm_source=x,referrer_click_timestamp_seconds:123,install_begin_timestamp_seconds:456,...".
                String referrerStr = referrerDetails.getInstallReferrer()
                		+",referrer_click_timestamp_seconds:"+referrerDetails.getReferrerClickTimestampSeconds()
                        +",install_begin_timestamp_seconds:"+referrerDetails.getInstallBeginTimestampSeconds()
                        +",referrer_click_timestamp_server_seconds:"+referrerDetails.getReferrerClickTimestampServerSeconds()
                        +",install_begin_timestamp_server_seconds:"+referrerDetails.getInstallBeginTimestampServerSeconds()
                        +",install_version:"+referrerDetails.getInstallVersion()
                        +",google_play_instant:"+referrerDetails.getGooglePlayInstantParam();
                // With a null callback the details are read and then discarded.
                if(callback!=null)
                {
                    callback.onValue(referrerStr);
                }
            }
        }
        catch (Throwable e)
        {
        }
        finally
        {
            if (client != null)
            {
                try
                {
                    // endConnection is wrapped too, so a failure while closing cannot escape the
                    // pool task.
                    client.endConnection();
                }
                catch (Throwable e)
                {
                }
            }
        }
    }
}
