/*
 * Turns each battery broadcast into one line of key:value pairs and saves it in the preference
 * store, so the store holds only the latest reading.
 */
package com.data.sdk.code;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Stores each battery change under "battery".
 */
public final class BatteryReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // An extra missing from the intent shows as -1; for the tests' 80% broadcast the line
        // reads level:80,scale:100,status:3,plugged:0,temperature:250,voltage:3900.
        String battery = "level:" + intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
                + ",scale:" + intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
                + ",status:" + intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
                + ",plugged:" + intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)
                + ",temperature:" + intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1)
                + ",voltage:" + intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);
        PreferenceStore.getInstance(context).putString("battery", battery);
    }
}
