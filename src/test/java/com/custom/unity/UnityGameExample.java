/*
 * Drives the SDK under Robolectric the way a game would: it prepares the device, launches the
 * activity, configures and inits DataSDK, then lets both real time and the main looper's clock run
 * for about 20 s.
 */
package com.custom.unity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;

import com.data.sdk.DataSDK;
import com.data.sdk.DeviceSetup;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;

/**
 * The start: Android launches the game's activity, then this plays the part of the game's scripts
 * and prints each device data report for about 20 s.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityGameExample
{
    @Test
    public void play() throws InterruptedException
    {
        // The device is prepared before launch, so the advertising id and referrer services, two
        // sensors and an 80% battery exist when the SDK looks for them.
        DeviceSetup.advertisingId("38400000-8cf0-11bd-b23e-10b96e40000d", false);
        DeviceSetup.playStore(DeviceSetup.referrerDetails("utm_source=example&utm_medium=banner", 1765000000L, 1765000100L));
        Sensor accelerometer = DeviceSetup.sensor(Sensor.TYPE_ACCELEROMETER, "Example accelerometer");
        DeviceSetup.sensor(Sensor.TYPE_LIGHT, "Example light sensor");
        DeviceSetup.battery(80);

        // The launcher-style intent carries an android-app referrer, which the activity can report
        // back as its referrer.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.zalnezo.away.beauty", UnityPlayerActivity.class.getName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
                .putExtra(Intent.EXTRA_REFERRER, Uri.parse("android-app://com.example.launcher"));
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class, launch).setup();
        UnityPlayerActivity activity = controller.get();

        DataSDK.setDebug(true);
        DataSDK.setIntervalTime(5000);
        // Each report reaches this listener as a JSON string and is printed.
        DataSDK.setListener(data -> System.out.println("report: " + data));
        DataSDK.setKochavaId("KA-example-device-1");
        DataSDK.init(activity);

        // Each step sleeps 100 ms of real time for the SDK's own threads, then advances the paused
        // main looper by the same 100 ms so delayed posts, such as a refresh's 3 s wait, come due;
        // 200 steps make about 20 s.
        for (int tenth = 1; tenth <= 200; tenth++)
        {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (tenth == 20)
            {
                // At 2 s the player leaves and comes back, firing the activity's pause and resume
                // callbacks.
                controller.pause().resume();
            }
            if (tenth == 50)
            {
                // At 5 s the battery drops to 79% and the accelerometer sends one reading, so
                // later reports can show both changes.
                DeviceSetup.battery(79);
                shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE)).sendSensorEventToListeners(
                        SensorEventBuilder.newBuilder(accelerometer, new float[] {0.1f, 9.8f, 0.2f}).setTimestamp(1).build(), accelerometer);
            }
        }
        System.out.println("getGoogleId: " + DataSDK.getGoogleId(activity));
        // The timers run on their own threads, so they are cancelled before the test ends.
        if (DataSDK.pollTimer != null)
        {
            DataSDK.pollTimer.cancel();
        }
        if (DataSDK.refreshTimer != null)
        {
            DataSDK.refreshTimer.cancel();
        }
    }
}
