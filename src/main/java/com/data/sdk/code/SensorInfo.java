/*
 * Shared sensor state filled in by DataSDK.init and the sensor scan: the SensorManager, the list
 * of active watchers and a set of flags. getSensorsJson describes every sensor the device has,
 * while getSensorEntries serializes the watchers in sensorList, so the two read different sources.
 * Each falls back quietly, to an empty string or an empty array.
 */
package com.data.sdk.code;

import android.hardware.Sensor;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SensorInfo
{
    public SensorManager sensorManager;
    /**
     * Replaced by init with a copy-on-write list, so watchers can be added while getSensorEntries
     * iterates.
     */
    public CopyOnWriteArrayList<SensorWatcher> sensorList;
    /**
     * The constructor size is only a hint; init sets bits 0 through 4.
     */
    public final BitSet sensorFlags = new BitSet(10);
    public int sensorCount = 0;
    public final int getSensorCount()
    {
        return this.sensorCount;
    }

    public final String getSensorsJson()
    {
        try
        {
            // The manager is null until init runs, and an empty string is returned then.
            if (this.sensorManager != null)
            {
                List<Sensor> sensors = this.sensorManager.getSensorList(Sensor.TYPE_ALL);
                // A device with no sensors also gives an empty string, not "[]".
                if ((sensors != null) && (sensors.size() > 0))
                {
                    JSONArray jsonArray = new JSONArray();
                    Iterator<Sensor> it = sensors.iterator();
                    while(it.hasNext())
                    {
                        Sensor sensor = it.next();
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put( "name", sensor.getName());
                        jsonObject.put("vendor", sensor.getVendor());
                        jsonObject.put("version", sensor.getVersion());
                        jsonObject.put("type", sensor.getType());
                        jsonObject.put("maxRange", sensor.getMaximumRange());
                        jsonObject.put("resolution", sensor.getResolution());
                        jsonObject.put("power", sensor.getPower());
                        // minDelay is 0 for sensors that report only on change.
                        jsonObject.put("minDelay", sensor.getMinDelay());
                        jsonArray.put(jsonObject);
                    }
                    return jsonArray.toString();
                }
            }
        }
        catch (JSONException e)
        {
            // A JSONException drops the whole array, and the method falls through to the empty
            // string.
            e.printStackTrace();
        }
        return "";
    }

    // JSON entries of the registered sensor watchers
    public final JSONArray getSensorEntries()
    {
        ArrayList<JSONObject> entries = new ArrayList<>();
        try
        {
            // sensorList is null before init; the exception that follows is caught and an empty
            // array is returned.
            if (!this.sensorList.isEmpty())
            {
                Iterator<SensorWatcher> it = this.sensorList.iterator();
                while(it.hasNext())
                {
                    SensorWatcher watcher = it.next();
                    entries.add(watcher.toJson());
                }
            }
        }
        catch (Throwable e)
        {
            // If one watcher fails, the entries gathered before it are still returned.
            e.printStackTrace();
        }
        return new JSONArray(entries);
    }

    /**
     * Boxes each value into a new list in the same order; for example, {1.5f, 2f} gives [1.5,
     * 2.0].
     */
    public static ArrayList<Float> toFloatList(SensorInfo self, float[] values) {
        ArrayList<Float> list=new ArrayList<>(values.length);
        for (float value : values)
        {
            list.add(value);
        }
        return list;
    }
}
