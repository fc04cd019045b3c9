/*
 * Reads the advertising ID and tracking flag by binding straight to the identifier service in
 * Google Play services and calling it through AdvertisingIdInterface. The call blocks until the
 * service connects, so it belongs on a worker thread; on the main thread it only logs and carries
 * on. Any exception, and a refused bind, gives null.
 */
package com.data.sdk.code;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

public abstract class AdvertisingIdFetcher
{
    public static AdInfo getAdInfo(Context context)
    {
        if (Looper.myLooper() == Looper.getMainLooper())
        {
            SdkLogger.logLongMessage("cannot be called from the main thread");
        }
        BinderWaiter waiter = null;
        try
        {
            waiter = new BinderWaiter();
            Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
            intent.setPackage("com.google.android.gms");
            // The service is created if it is not already running. A failed bind returns null.
            if (!context.bindService(intent, waiter, Context.BIND_AUTO_CREATE))
            {
                return null;
            }
            // awaitBinder waits for the connection callback; both reads then go through that one
            // binder.
            AdvertisingIdInterface adInterface = new AdvertisingIdInterface(waiter.awaitBinder());
            return new AdInfo(adInterface.getAdvertisingId(), adInterface.isAdTrackingEnabled());
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
        finally
        {
            // Unbinding in finally releases the service after both reads or after an exception.
            if (waiter != null)
            {
                context.unbindService(waiter);
            }
        }
    }
}
