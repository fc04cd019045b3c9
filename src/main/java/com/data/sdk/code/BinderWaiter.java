package com.data.sdk.code;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Hands the binder of a bound service to the thread that waits for it.
 */
public final class BinderWaiter implements ServiceConnection
{
    public final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<>(1);

    @Override
    public void onServiceConnected(ComponentName name, IBinder service)
    {
        this.binders.offer(service);
    }

    @Override
    public void onServiceDisconnected(ComponentName name)
    {
    }

    public final IBinder awaitBinder() throws InterruptedException
    {
        return this.binders.take();
    }
}
