/*
 * Robolectric tests of the SDK's pieces, each run on a device prepared through DeviceSetup. The
 * SDK keeps its state in static fields, so resetSdk clears timers, the preference store, the
 * shared state and the sensor info before every test and points the listener at this test's
 * reports list. Work from SDK threads lands on the paused main looper, so tests idle it by hand,
 * poll with idleUntil and move its clock with idleFor to reach delayed posts.
 */
package com.data.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.custom.unity.UnityPlayerActivity;
import com.data.sdk.code.AdInfo;
import com.data.sdk.code.AdvertisingIdFetcher;
import com.data.sdk.code.BatteryReceiver;
import com.data.sdk.code.DeviceDataRefreshTask;
import com.data.sdk.code.InstallReferrerListener;
import com.data.sdk.code.PreferenceStore;
import com.data.sdk.code.SdkHolder;
import com.data.sdk.code.SdkLogger;
import com.data.sdk.code.SdkState;
import com.data.sdk.code.SensorHolder;
import com.data.sdk.code.SensorInfo;
import com.data.sdk.code.SensorScanTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DataSDKTest
{
    /**
     * The advertising id the bound service hands back and the tests expect stored.
     */
    private static final String GAID = "38400000-8cf0-11bd-b23e-10b96e40000d";
    /**
     * The stored referrer line built from referrerDetails("utm_source=test", 100, 200): server
     * timestamps are each one more, 101 and 201, and version and instant flag are DeviceSetup's
     * fixed values.
     */
    private static final String INSTALL_REFERRER = "utm_source=test,referrer_click_timestamp_seconds:100,install_begin_timestamp_seconds:200,"
            + "referrer_click_timestamp_server_seconds:101,install_begin_timestamp_server_seconds:201,install_version:1.0.2,google_play_instant:false";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A thread-safe list because the listener may be called from SDK threads while the test reads
     * it.
     */
    private final List<String> reports = new CopyOnWriteArrayList<>();

    @Before
    public void resetSdk()
    {
        // A leftover poll timer is cancelled so its thread stops ticking into the next test.
        if (DataSDK.pollTimer != null)
        {
            DataSDK.pollTimer.cancel();
            DataSDK.pollTimer = null;
        }
        DataSDK.batteryReceiver = null;
        // Nulling the singleton makes the next getInstance open the preferences of this test's
        // application.
        PreferenceStore.instance = null;
        SdkState state = SdkHolder.state;
        state.debugEnabled = false;
        state.activityRef = null;
        state.applicationRef = null;
        SensorInfo sensors = SensorHolder.sensorInfo;
        sensors.sensorManager = null;
        sensors.sensorList = null;
        // Cleared rather than nulled, as SensorScanTask walks the flags without a null check.
        sensors.sensorFlags.clear();
        sensors.sensorCount = 0;
        DataSDK.setListener(reports::add);
    }

    /** Runs what the main looper has until the condition holds, as threads of the SDK post to it. */
    private static void idleUntil(BooleanSupplier condition) throws InterruptedException
    {
        // Up to 500 rounds of 20 ms, about 10 s, before the final assert fails the test.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++)
        {
            // idle runs only what is already due on the paused looper without moving its clock;
            // the sleep gives the SDK's own threads time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    private String stored(String key)
    {
        return PreferenceStore.getInstance(app).preferences.getString(key, "");
    }

    @Test
    public void loggerIsSilentWithDebugOffAndSplitsLongMessagesWithDebugOn()
    {
        StringBuilder message = new StringBuilder();
        // Appending "0,1,2,..." until at least 7000 characters gives a message that splits into 3
        // pieces: 3072, 3072 and the rest, at least 856.
        for (int i = 0; message.length() < 7000; i++)
        {
            message.append(i).append(',');
        }
        SdkLogger.logLongMessage(message.toString());
        // With debug off, nothing is logged under the DataSDK tag.
        assertTrue(ShadowLog.getLogsForTag("DataSDK").isEmpty());

        DataSDK.setDebug(true);
        SdkLogger.logLongMessage(message.toString());
        List<ShadowLog.LogItem> pieces = ShadowLog.getLogsForTag("DataSDK");
        assertEquals(3, pieces.size());
        assertEquals(3072, pieces.get(0).msg.length());
        // Joining the pieces gives back the message, so the split neither loses nor adds
        // characters.
        assertEquals(message.toString(), pieces.get(0).msg + pieces.get(1).msg + pieces.get(2).msg);
    }

    @Test
    public void advertisingIdIsStoredThenInstallReferrerThenAReport3sLater() throws InterruptedException
    {
        DeviceSetup.advertisingId(GAID, false);
        DeviceSetup.playStore(DeviceSetup.referrerDetails("utm_source=test", 100, 200));
        DataSDK.fetchAdvertisingId(app);
        // The id is stored before the install referrer, so waiting for the referrer covers both.
        idleUntil(() -> !stored("install_referrer").isEmpty());
        assertEquals(GAID, DataSDK.getGoogleId(app));
        assertEquals(INSTALL_REFERRER, stored("install_referrer"));
        // No report yet: it is posted with a 3 s delay, and idleUntil's idle() never moves the
        // looper clock.
        assertTrue(reports.isEmpty());
        // Advancing the clock by 3 s brings the delayed collection due and gives exactly one
        // report.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, reports.size());
    }

    @Test
    public void adInfoHoldsIdAndTrackingOffWhenLimitedAndIsNullWhenTheBindFails() throws Exception
    {
        // limitAdTracking is true, so the returned info must show tracking off.
        DeviceSetup.advertisingId(GAID, true);
        // getAdInfo blocks until the binder arrives, so it runs off the test thread while
        // idleUntil lets the main looper deliver the service connection.
        CompletableFuture<AdInfo> info = CompletableFuture.supplyAsync(() -> AdvertisingIdFetcher.getAdInfo(app));
        idleUntil(info::isDone);
        assertEquals(GAID, info.get().adId);
        assertFalse(info.get().adTrackingEnabled);

        // Making the action unbindable makes the bind fail, and getAdInfo then returns null.
        shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        assertNull(AdvertisingIdFetcher.getAdInfo(app));
    }

    @Test
    public void installReferrerResponseOtherThanOkCallsBackNothing() throws InterruptedException
    {
        DeviceSetup.playStore(DeviceSetup.referrerDetails("utm_source=test", 100, 200));
        InstallReferrerClient client = InstallReferrerClient.newBuilder(app).build();
        client.startConnection(new InstallReferrerStateListener()
        {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode)
            {
            }

            @Override
            public void onInstallReferrerServiceDisconnected()
            {
            }
        });
        // A ready client, so that only the response code keeps the callback from firing.
        idleUntil(client::isReady);
        List<String> values = new ArrayList<>();
        // SERVICE_UNAVAILABLE is not OK, so handleReferrerResponse must pass nothing to the value
        // callback.
        InstallReferrerListener.handleReferrerResponse(InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE, client, values::add);
        assertTrue(values.isEmpty());
    }

    @Test
    public void initStoresOpenReferrerReportsOnceStopsThePollAndRegistersOneBatteryReceiver() throws Exception
    {
        DeviceSetup.advertisingId(GAID, false);
        DeviceSetup.battery(80);
        // The launch intent's referrer is what init later stores as open_referrer.
        Intent launch = new Intent(Intent.ACTION_MAIN).putExtra(Intent.EXTRA_REFERRER, Uri.parse("android-app://com.example.launcher"));
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class, launch).setup();
        // No periodic report here: a non-positive interval schedules none.
        DataSDK.setIntervalTime(0);
        DataSDK.init(controller.get());
        // A second init on the same activity still yields one report and one battery receiver,
        // though it starts a second advertising id lookup.
        DataSDK.init(controller.get());
        // The poll's first tick starts tracking activities; the player then leaves and comes back.
        Thread.sleep(500);
        controller.pause().resume();
        // Both inits' advertising id lookups end by unbinding.
        idleUntil(() -> !reports.isEmpty() && shadowOf(app).getUnboundServiceConnections().size() == 2);
        assertEquals(GAID, DataSDK.getGoogleId(app));
        // A last idle runs anything still due, so an extra report would show up before the count
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, reports.size());
        JSONObject report = new JSONObject(reports.get(0));
        assertEquals("android-app://com.example.launcher", report.getString("open_referrer"));
        // The battery line from DeviceSetup.battery(80); status 3 is BATTERY_STATUS_DISCHARGING.
        assertEquals("level:80,scale:100,status:3,plugged:0,temperature:250,voltage:3900", report.getString("battery"));
        // The poll has stopped and cleared its timer field.
        assertNull(DataSDK.pollTimer);
        // Only receivers of the BatteryReceiver class are counted, so other registered receivers
        // do not matter.
        assertEquals(1, shadowOf(app).getRegisteredReceivers().stream().filter(w -> w.broadcastReceiver instanceof BatteryReceiver).count());
    }

    @Test
    public void periodicTickReportsAfter3sWithStoredValuesBatterySystemPropertiesAndSensorReading() throws Exception
    {
        Sensor accelerometer = DeviceSetup.sensor(Sensor.TYPE_ACCELEROMETER, "accel");
        SensorInfo sensors = SensorHolder.sensorInfo;
        // The scan is driven by hand: a real manager, an empty list and flag bit 0, which is type
        // 1, the accelerometer.
        sensors.sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        sensors.sensorList = new CopyOnWriteArrayList<>();
        sensors.sensorFlags.set(0);
        new SensorScanTask(sensors).run();
        // The event reaches the registered watcher, which keeps [1, 2, 3] as its values.
        shadowOf(sensors.sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {1f, 2f, 3f}).setTimestamp(1).build());
        // The receiver is registered first, so the 55% broadcast sent next is delivered to it and
        // stored.
        app.registerReceiver(new BatteryReceiver(), new android.content.IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        DeviceSetup.battery(55);
        DataSDK.setKochavaId("KA-1");
        // Stored directly, so the report shows it without the referrer service.
        PreferenceStore.getInstance(app).putString("install_referrer", "utm_source=x");

        // run() is called on the test thread rather than by a Timer; it only posts the collection
        // 3 s ahead.
        new DeviceDataRefreshTask(app).run();
        // At 2900 ms nothing has run; the next 100 ms reaches the 3000 ms delay exactly.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertTrue(reports.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        assertEquals(1, reports.size());
        JSONObject report = new JSONObject(reports.get(0));
        assertEquals("KA-1", report.getString("mm_kochavaData"));
        assertEquals("utm_source=x", report.getString("install_referrer"));
        // No advertising id was fetched in this test, so the stored key reads as "".
        assertEquals("", report.getString("mm_google_gaid"));
        assertTrue(report.getString("battery").startsWith("level:55,"));
        assertEquals("robolectric", report.getString("ro.product.model"));
        assertEquals(1, report.getInt("sensor_count"));
        // sensor_values holds one object per watcher; the first carries the reading sent above.
        assertEquals("[1,2,3]", report.getJSONArray("sensor_values").getJSONObject(0).getJSONArray("values").toString());
    }

    @Test
    public void sensorScanWatchesOnlyFlaggedTypesTheDeviceHas()
    {
        DeviceSetup.sensor(Sensor.TYPE_ACCELEROMETER, "accel");
        DeviceSetup.sensor(Sensor.TYPE_GYROSCOPE, "gyro");
        DeviceSetup.sensor(Sensor.TYPE_LIGHT, "light");
        SensorInfo sensors = SensorHolder.sensorInfo;
        sensors.sensorList = new CopyOnWriteArrayList<>();
        // Bits 0 to 2 flag types 1 to 3; with no manager set the scan returns at once and counts
        // nothing.
        sensors.sensorFlags.set(0, 3);
        new SensorScanTask(sensors).run();
        assertEquals(0, sensors.getSensorCount());

        SensorManager manager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        sensors.sensorManager = manager;
        // Adding bit 4 flags type 5. The device has types 1, 4 and 5, so only 1 and 5 match: the
        // gyroscope, type 4, would need bit 3, which is not set.
        sensors.sensorFlags.set(4);
        new SensorScanTask(sensors).run();
        assertEquals(2, sensors.getSensorCount());
        // Neither watcher has had an event, so both values lists are empty.
        assertEquals("[{\"type\":1,\"name\":\"accel\",\"values\":[]},{\"type\":5,\"name\":\"light\",\"values\":[]}]", sensors.getSensorEntries().toString());
        // Each watcher is registered as its own listener.
        assertEquals(2, shadowOf(manager).getListeners().size());
    }
}
