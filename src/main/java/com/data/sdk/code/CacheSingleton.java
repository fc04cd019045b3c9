package com.data.sdk.code;

import java.lang.ref.SoftReference;

public final class CacheSingleton
{
    public static final CacheSingleton instance = new CacheSingleton();

    public SoftReference<ThreadPools> threadPoolsRef = null;

    /**
     * The shared pools. The soft reference may be cleared under memory pressure, so the pools are
     * rebuilt when they are missing.
     */
    public final ThreadPools getThreadPools()
    {
        SoftReference<ThreadPools> reference = this.threadPoolsRef;
        if (reference == null || reference.get() == null)
        {
            this.threadPoolsRef = new SoftReference<>(new ThreadPools());
        }
        return this.threadPoolsRef.get();
    }
}
