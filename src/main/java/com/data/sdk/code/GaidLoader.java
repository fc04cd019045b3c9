package com.data.sdk.code;

import android.content.Context;

public final class GaidLoader
{
    /**
     * Reads the advertising id on the pool and calls back with it, or with "" when none came back.
     */
    public final void getAsync(final Context context, final ValueListener listener)
    {
        ThreadPools threadPools = CacheSingleton.instance.getThreadPools();
        threadPools.scheduledThreadPoolExecutor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                AdInfo adInfo = AdvertisingIdFetcher.getAdInfo(context);
                listener.onValue(adInfo == null ? "" : adInfo.adId);
            }
        });
    }
}
