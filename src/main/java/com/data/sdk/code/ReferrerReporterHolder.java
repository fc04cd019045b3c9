package com.data.sdk.code;

/**
 * One shared collector, created when this class is first loaded.
 */
public abstract class ReferrerReporterHolder
{
    public static final DeviceDataCollector reporter = new DeviceDataCollector();
}
