/*
 * Keeps one shared device data collector, created when this class first loads.
 */
package com.data.sdk.code;

public abstract class DeviceDataCollectorHolder
{
    public static final DeviceDataCollector collector = new DeviceDataCollector();
}
