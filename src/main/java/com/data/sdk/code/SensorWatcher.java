/*
 * Each registered watcher replaces its whole value list on every sensor event, and toJson later
 * turns the sensor's type, name and current list into one object for the report.
 */
package com.data.sdk.code;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to one sensor and keeps its latest reading.
 */
public final class SensorWatcher implements SensorEventListener
{
    public final SensorInfo info;
    public final Sensor sensor;
    /**
     * Volatile so that the list swapped in by the sensor callback is seen by the thread building
     * the report; here it is replaced as a whole, not edited.
     */
    public volatile ArrayList<Float> values = new ArrayList<>();

    public SensorWatcher(SensorInfo info, Sensor sensor)
    {
        this.info = info;
        this.sensor = sensor;
    }

    @Override
    public void onSensorChanged(SensorEvent event)
    {
        this.values = SensorInfo.toFloatList(this.info, event.values);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy)
    {
    }

    public final JSONObject toJson() throws JSONException
    {
        JSONObject json = new JSONObject();
        json.put("type", this.sensor.getType());
        json.put("name", this.sensor.getName());
        // Before any event this gives "values":[]; after the test's event {1, 2, 3} it gives
        // [1,2,3].
        json.put("values", new JSONArray(this.values));
        return json;
    }
}
