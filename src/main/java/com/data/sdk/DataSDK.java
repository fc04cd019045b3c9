/*
 * Static entry point that configures and starts the device data pipeline. init polls every 3 s for
 * the activity referrer, saves it under "open_referrer" and, once a non-empty value is stored,
 * stops polling and runs one collection. It also registers a battery receiver once, starts the
 * sensor scan on the shared scheduled pool, schedules periodic refreshes and, on a cached pool,
 * fetches the advertising ID. That fetch chains to the install referrer fetch, whose result is
 * saved and followed 3 s later by another collection on the main handler. Debug, interval and
 * listener settings all live in the shared SdkHolder.state.
 */
package com.data.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.SensorManager;
import android.os.Handler;
import android.text.TextUtils;

import com.android.installreferrer.api.InstallReferrerClient;
import com.data.sdk.code.AdvertisingIdLoaderHolder;
import com.data.sdk.code.BatteryReceiver;
import com.data.sdk.code.CacheSingleton;
import com.data.sdk.code.DeviceDataCollectorHolder;
import com.data.sdk.code.DeviceDataRefreshTask;
import com.data.sdk.code.DeviceInfoUtils;
import com.data.sdk.code.InstallReferrerListener;
import com.data.sdk.code.MainHandler;
import com.data.sdk.code.PreferenceStore;
import com.data.sdk.code.SdkGlobals;
import com.data.sdk.code.SdkHolder;
import com.data.sdk.code.SdkLogger;
import com.data.sdk.code.SdkState;
import com.data.sdk.code.SensorHolder;
import com.data.sdk.code.SensorInfo;
import com.data.sdk.code.SensorScanTask;
import com.data.sdk.code.ThreadPools;
import com.data.sdk.code.ValueListener;
import com.data.sdk.listener.DataListener;

import java.lang.ref.SoftReference;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public class DataSDK
{
    /**
     * Non-null only while referrer polling runs; the poll task clears it itself once a referrer is
     * stored.
     */
    public static Timer pollTimer;
    public static Timer refreshTimer;
    /**
     * Created on the first init only, so later calls do not register a second receiver.
     */
    public static BatteryReceiver batteryReceiver;

    public static void setDebug(boolean debug)
    {
        SdkHolder.state.debugEnabled = debug;
    }

    // Interval of device data reporting
    public static void setIntervalTime(int intervalTime)
    {
        SdkHolder.state.intervalMillis = intervalTime;
    }

    /**
     * The store is built lazily from the application that SdkState.getApplication finds, so no
     * context argument is needed.
     */
    public static void setKochavaId(String deviceId)
    {
        if(PreferenceStore.instance == null)
        {
            PreferenceStore.instance = new PreferenceStore(SdkHolder.state.getApplication());
        }

        PreferenceStore.instance.putString("mm_kochavaData", deviceId);
    }

    public static String getGoogleId(Context c) {
        // Returns the advertising ID saved by fetchAdvertisingId, or an empty string until that
        // callback has run.
        return PreferenceStore.getInstance(c).preferences.getString("mm_google_gaid", "");
    }

    // Starts referrer polling, the battery receiver, the sensor scan and the periodic data collection
    public static void init(final Context context)
    {
        // Cancelling the old timer first keeps repeated init calls from leaving two poll loops
        // running.
        if(pollTimer!=null)
        {
            pollTimer.cancel();
            pollTimer = null;
        }

        pollTimer = new Timer();
        pollTimer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                // getActivity registers a lifecycle tracker when no activity is held yet, so early
                // ticks can log "activity is null" until one is tracked.
                Activity activity = SdkHolder.state.getActivity();
                if(activity!=null)
                {
                    String referrer = DeviceInfoUtils.getReferrer(SdkHolder.state.getActivity());
                    PreferenceStore.getInstance(context).putString("open_referrer", referrer);
                }
                else
                {
                    SdkLogger.logLongMessage("activity is null ");
                }
                // The value is read back from the store, not from this tick's result, so a
                // referrer saved by an earlier tick or an earlier process also ends polling.
                String referrer = PreferenceStore.getInstance(context).preferences.getString("open_referrer", "");
                SdkLogger.logLongMessage("open_referrer : " + referrer);
                if(!TextUtils.isEmpty(referrer))
                {
                    // The timer is cancelled from inside its own task; no further ticks run after
                    // this one.
                    pollTimer.cancel();
                    pollTimer = null;

                    DeviceDataCollectorHolder.collector.collect(context);
                }
            }
        }, 0, 3000);
        if(batteryReceiver==null)
        {
            batteryReceiver = new BatteryReceiver();
            // Battery change broadcasts are sticky, so the receiver gets the last battery state on
            // registration and then each change.
            context.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        }

        SensorInfo sensorInfo = SensorHolder.sensorInfo;
        try
        {
            // Start sensor detection
            sensorInfo.sensorList = new CopyOnWriteArrayList<>();
            sensorInfo.sensorFlags.set(0);
            // All flags are set before the task is submitted, so the scan sees them from its first
            // run.
            sensorInfo.sensorFlags.set(1);
            sensorInfo.sensorFlags.set(2);
            sensorInfo.sensorFlags.set(3);
            sensorInfo.sensorFlags.set(4);
            sensorInfo.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            ThreadPools threadPools = CacheSingleton.instance.getThreadPools();
            threadPools.scheduledThreadPoolExecutor.execute(new SensorScanTask(sensorInfo));
            // intervalMillis is read only here, so setIntervalTime must be called before init. A
            // value of 0 or less makes Timer throw, which the catch below swallows, and then no
            // refresh is scheduled.
            // Calling init again cancels the earlier refresh, so only one refresh timer ever runs.
            if(refreshTimer!=null)
            {
                refreshTimer.cancel();
            }
            refreshTimer = new Timer();
            // The first refresh comes 10 s after init; each refresh posts its collection 3 s
            // later, so the first refresh-driven collection happens about 13 s after init.
            refreshTimer.schedule(new DeviceDataRefreshTask(context), 10 * 1000, SdkHolder.state.intervalMillis);
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
        // Created lazily and reused by later init calls.
        if(SdkHolder.state.executor==null)
            SdkHolder.state.executor = Executors.newCachedThreadPool();
        SdkHolder.state.executor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                fetchAdvertisingId(context);
            }
        });
    }

    /**
     * Saves whatever the loader delivers under "mm_google_gaid", then starts the install referrer
     * fetch; if the loader never calls back, no referrer is fetched.
     */
    public static void fetchAdvertisingId(final Context context)
    {
        AdvertisingIdLoaderHolder.loader.getAsync(context, new ValueListener()
        {
            @Override
            public void onValue(String values)
            {
                SdkLogger.logLongMessage("advertisingId : " + values);
                PreferenceStore.getInstance(context).putString("mm_google_gaid", values);
                fetchInstallReferrer(context);
            }
        });
    }

    /**
     * Returns quietly when the install referrer library is not on the classpath, so the rest of
     * init still works without it.
     */
    public static void fetchInstallReferrer(final Context context)
    {
        ValueListener listener=new ValueListener()
        {
            @Override
            public void onValue(String value)
            {
                handleInstallReferrer(context, value);
            }
        };
        try
        {
            Class.forName("com.android.installreferrer.api.InstallReferrerClient");
        }
        catch (Throwable e)
        {
            return;
        }

        // 获取install referrer
        InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(context)
                .build();
        // The result comes back through InstallReferrerListener on the shared pool and reaches
        // handleInstallReferrer only on an OK response from a ready client.
        referrerClient.startConnection(new InstallReferrerListener(referrerClient, listener));
    }
    /**
     * Stores the combined referrer string, then posts a collection to the main handler 3 s later.
     * The handler holder is held softly and rebuilt from SdkGlobals.mainHandler when cleared; if
     * its handler is null the post is skipped, but the value is still stored.
     */
    public static void handleInstallReferrer(final Context context, String value)
    {
        SdkLogger.logLongMessage("install_referrer : " + value);
        PreferenceStore.getInstance(context).putString("install_referrer", value);
        SdkState state = SdkHolder.state;
        SoftReference<MainHandler> reference = state.handlerRef;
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
                reportOpenReferrer(context);
            }
        };
        Handler handler = mainHandler.handler;
        if (handler != null)
        {
            handler.postDelayed(runnable, 3000);
        }
    }

    public static void reportOpenReferrer(Context context)
    {
        DeviceDataCollectorHolder.collector.collect(context);
    }

    /**
     * Replaces any earlier listener; passing null clears it.
     */
    public static void setListener(DataListener onDataListener)
    {
        SdkHolder.state.listener = onDataListener;
    }
}
