/*
 * Holds the single process-wide GaidLoader, created when this class is first loaded.
 */
package com.data.sdk.code;

public abstract class AdvertisingIdLoaderHolder
{
    public static final GaidLoader loader = new GaidLoader();
}
