package com.data.sdk.code;

import android.content.Context;

import java.lang.ref.SoftReference;

public final class GaidLoader
{
    /**
     * Reads the advertising id on the pool and calls back with it, or with "" when none came back.
     */
    public final void getAsync(final Context context, final ValueListener listener)
    {
        CacheSingleton cache = CacheSingleton.Singleton;
        SoftReference reference = cache.threadPoolsRef;
        if (reference == null || reference.get() == null)
        {
            cache.threadPoolsRef = new SoftReference<>(new ThreadPools());
        }
        ThreadPools manager = (ThreadPools) cache.threadPoolsRef.get();
        manager.scheduledThreadPoolExecutor.execute(new Runnable()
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
