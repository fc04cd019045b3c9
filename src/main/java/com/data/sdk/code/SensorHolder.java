package com.data.sdk.code;

/**
 * One shared sensor info, created when this class is first loaded.
 */
public abstract class SensorHolder
{
    public static final SensorInfo sensorInfo = new SensorInfo();
}
