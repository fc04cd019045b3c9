/*
 * Proxy for the identifier service, written by hand: each method writes the interface token into a
 * pooled request parcel, makes a synchronous transact call, checks the reply for a remote
 * exception and reads one value. Both parcels are recycled in finally, so a RemoteException from
 * transact or readException still returns them to the pool.
 */
package com.data.sdk.code;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class AdvertisingIdInterface implements IInterface
{
    public final IBinder binder;

    public AdvertisingIdInterface(IBinder binder)
    {
        this.binder = binder;
    }

    @Override
    public final IBinder asBinder()
    {
        return this.binder;
    }

    public final boolean isAdTrackingEnabled() throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean isTracking;
        try
        {
            data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
            // The request and reply layout must match the service exactly. The exception header is
            // read before the value, which is the limit-ad-tracking flag, so tracking is its inverse.
            data.writeInt(1);
            this.binder.transact(2, data, reply, 0);
            reply.readException();
            // Example: a reply of 1 means limit tracking is on, so this returns false; a reply of
            // 0 returns true.
            isTracking = reply.readInt() == 0;
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }
        return isTracking;
    }
    /**
     * Returns the string from the reply as it is; a null string in the reply gives null.
     */
    public final String getAdvertisingId() throws RemoteException
    {
        String id;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
            data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
            this.binder.transact(1, data, reply, 0);
            reply.readException();
            id = reply.readString();
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }
        return id;
    }
}
