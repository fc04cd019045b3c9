/*
 * Each helper changes the shared test application so that later SDK calls find something: bind
 * requests for the advertising id and install referrer actions are answered by local binder
 * objects, the package manager gains a Play Store package that resolves the referrer service,
 * sensors join the sensor manager and battery states go out as sticky broadcasts. Calls stack:
 * every sensor() adds one more sensor, and a later battery() replaces the earlier state. Tests
 * call these before the SDK looks for the matching service, sensor or battery.
 */
package com.data.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.Bundle;

import com.google.android.finsky.externalreferrer.InstallReferrerBinder;
import com.google.android.gms.ads.identifier.AdvertisingIdBinder;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;

/**
 * What a phone has for the SDK, registered with Robolectric's shadows: Play services' advertising
 * id service, the Play Store's install referrer service, sensors and a battery.
 */
public final class DeviceSetup
{
    /**
     * The Play Store's package name, used both for the installed package and for the referrer
     * service's component.
     */
    public static final String PLAY_STORE = "com.android.vending";

    private static Application app()
    {
        return RuntimeEnvironment.getApplication();
    }

    public static void advertisingId(String id, boolean limitAdTracking)
    {
        // Only an intent with this action and the Play services package is answered; binding it
        // hands back an AdvertisingIdBinder carrying the given id and limit flag.
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START").setPackage("com.google.android.gms");
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("com.google.android.gms", "AdvertisingIdService"), new AdvertisingIdBinder(id, limitAdTracking));
    }

    /**
     * The referrer details under the keys that the library's ReferrerDetails reads.
     */
    public static Bundle referrerDetails(String referrer, long clickSeconds, long beginSeconds)
    {
        Bundle details = new Bundle();
        details.putString("install_referrer", referrer);
        details.putLong("referrer_click_timestamp_seconds", clickSeconds);
        details.putLong("install_begin_timestamp_seconds", beginSeconds);
        // Server timestamps are the client ones plus one: 100 and 200 give 101 and 201.
        details.putLong("referrer_click_timestamp_server_seconds", clickSeconds + 1);
        details.putLong("install_begin_timestamp_server_seconds", beginSeconds + 1);
        details.putString("install_version", "1.0.2");
        details.putBoolean("google_play_instant", false);
        return details;
    }

    public static void playStore(Bundle details)
    {
        // The Play Store takes three registrations: an installed package, a resolvable referrer
        // service and a bind answer for it.
        PackageInfo store = new PackageInfo();
        store.packageName = PLAY_STORE;
        store.versionCode = 80837300;
        // The version code is set in both the int field and the long version code.
        store.setLongVersionCode(80837300);
        shadowOf(app().getPackageManager()).installPackage(store);
        ComponentName service = new ComponentName(PLAY_STORE, "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        Intent intent = new Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE").setComponent(service);
        ResolveInfo resolveInfo = new ResolveInfo();
        resolveInfo.serviceInfo = new ServiceInfo();
        resolveInfo.serviceInfo.packageName = PLAY_STORE;
        resolveInfo.serviceInfo.name = service.getClassName();
        // The resolve info names the same package and class as the component, so a lookup of the
        // bind intent finds the service.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(intent, resolveInfo);
        // Binding with that intent hands back an InstallReferrerBinder carrying the given details.
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(intent, service, new InstallReferrerBinder(details));
    }

    public static Sensor sensor(int type, String name)
    {
        // The same Sensor object that is added to the manager is returned, so tests can send
        // events for it.
        Sensor sensor = ShadowSensor.newInstance(type);
        shadowOf(sensor).setName(name);
        shadowOf((SensorManager) app().getSystemService(Context.SENSOR_SERVICE)).addSensor(sensor);
        return sensor;
    }

    public static void battery(int level)
    {
        // Sticky, so a receiver registered later still gets the latest state when it registers;
        // scale 100 makes the level a percent, status is discharging and plugged 0 means on
        // battery.
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING)
                .putExtra(BatteryManager.EXTRA_PLUGGED, 0)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 250)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 3900));
    }
}
