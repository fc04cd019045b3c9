package com.data.sdk.code;

import java.lang.ref.SoftReference;

public final class CacheSingleton
{
    public static final CacheSingleton Singleton = new CacheSingleton();

    public SoftReference threadPoolsRef = null;
}
