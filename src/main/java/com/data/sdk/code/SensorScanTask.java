/*
 * Walks the set bits of the shared SensorInfo's sensorFlags and, for each type the device has,
 * creates a SensorWatcher, adds it to sensorList, registers it at normal delay and increments
 * sensorCount.
 */
package com.data.sdk.code;

import android.hardware.Sensor;
import android.hardware.SensorManager;

/**
 * Watches the default sensor of each flagged type (bit i is sensor type i + 1) that the device has.
 */
public final class SensorScanTask implements Runnable
{
    public final SensorInfo info;

    public SensorScanTask(SensorInfo info)
    {
        this.info = info;
    }

    @Override
    public final void run()
    {
        SensorManager manager = this.info.sensorManager;
        if (manager == null)
        {
            // Without a manager nothing is scanned and the count stays as it was; the test sees 0.
            return;
        }
        for (int i = this.info.sensorFlags.nextSetBit(0); i >= 0; i = this.info.sensorFlags.nextSetBit(i + 1))
        {
            // Bit 0 maps to type 1, the accelerometer, and bit 4 to type 5, the light sensor; a
            // null default sensor means the device lacks that type and the bit is skipped.
            Sensor sensor = manager.getDefaultSensor(i + 1);
            if (sensor != null)
            {
                SensorWatcher watcher = new SensorWatcher(this.info, sensor);
                // sensorList must already exist; the tests set it to a CopyOnWriteArrayList.
                this.info.sensorList.add(watcher);
                manager.registerListener(watcher, sensor, SensorManager.SENSOR_DELAY_NORMAL);
                this.info.sensorCount++;
            }
        }
    }
}
