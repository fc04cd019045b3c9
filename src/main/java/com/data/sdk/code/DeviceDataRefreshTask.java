/*
 * Timer task that moves each scheduled refresh from the timer thread onto the main-thread handler,
 * where a device data collection then runs. DataSDK.init schedules it with a 10 s first delay and
 * the configured interval.
 */
package com.data.sdk.code;

import android.content.Context;
import android.os.Handler;

import java.lang.ref.SoftReference;
import java.util.TimerTask;

public final class DeviceDataRefreshTask extends TimerTask
{
    /**
     * The context passed to init, reused on every run.
     */
    public final Context context;

    public DeviceDataRefreshTask(Context context)
    {
        this.context = context;
    }

    public static void collectDeviceData(Context context)
    {
        DeviceDataCollectorHolder.collector.collect(context);
    }

    // Posts a device data collection to the main-thread handler after 3 s
    @Override
    public final void run()
    {
        SdkState state = SdkHolder.state;
        SoftReference<MainHandler> reference = state.handlerRef;
        // The soft reference can be cleared under memory pressure, so it is rebuilt from
        // SdkGlobals.mainHandler before use.
        if (reference == null || reference.get() == null)
        {
            state.handlerRef = new SoftReference<>(SdkGlobals.mainHandler);
        }
        MainHandler mainHandler = state.handlerRef.get();
        Runnable runnable = new Runnable()
        {
            @Override
            public void run()
            {
                collectDeviceData(context);
            }
        };
        Handler handler = mainHandler.handler;
        // With no handler this run is dropped; the next timer tick tries again.
        if (handler != null)
        {
            handler.postDelayed(runnable, 3000);
        }
    }
}
