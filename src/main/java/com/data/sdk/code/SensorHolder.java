package com.data.sdk.code;

/**
 * One shared sensor watcher, created when this class is first loaded.
 */
public abstract class SensorHolder
{
    public static final SensorInfo watcher = new SensorInfo();
}
