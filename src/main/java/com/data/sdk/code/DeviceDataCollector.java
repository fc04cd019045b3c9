/*
 * The report is one flat JSON object: each stored key, three system properties and three entries
 * taken from the shared SensorInfo. The same string goes to the log and then to the listener in
 * SdkHolder.state.
 */
package com.data.sdk.code;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds one report of the stored values, system properties and sensors, logs it and hands it to
 * the listener.
 */
public final class DeviceDataCollector
{
    public static final String[] STORED_KEYS = {"mm_kochavaData", "mm_google_gaid", "open_referrer", "install_referrer", "battery"};
    public static final String[] PROPERTIES = {"ro.product.brand", "ro.product.model", "ro.build.version.release"};

    public final void collect(Context context)
    {
        try
        {
            JSONObject json = new JSONObject();
            SharedPreferences preferences = PreferenceStore.getInstance(context).preferences;
            for (String key : STORED_KEYS)
            {
                // A missing key becomes "", so the report carries every stored key even before its
                // value has been saved.
                json.put(key, preferences.getString(key, ""));
            }
            for (String property : PROPERTIES)
            {
                json.put(property, SystemPropertyReader.getSystemProperty(context, property));
            }
            SensorInfo sensorInfo = SensorHolder.sensorInfo;
            // These three entries come from the shared SensorInfo, which SensorScanTask fills with
            // watchers and each SensorWatcher updates with readings.
            json.put("sensor_count", sensorInfo.getSensorCount());
            json.put("sensors", sensorInfo.getSensorsJson());
            json.put("sensor_values", sensorInfo.getSensorEntries());
            String data = json.toString();
            SdkLogger.logLongMessage(data);
            // With no listener set, the report is only logged.
            if (SdkHolder.state.listener != null)
            {
                SdkHolder.state.listener.onData(data);
            }
        }
        catch (JSONException e)
        {
            // On a JSON failure the report is neither logged nor delivered; only the stack trace
            // is printed.
            e.printStackTrace();
        }
    }
}
