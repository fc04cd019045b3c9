/*
 * Holds a Handler on the main looper; posted work runs on the main thread.
 */
package com.data.sdk.code;

import android.os.Handler;
import android.os.Looper;

public final class MainHandler
{
    public final Handler handler = new Handler(Looper.getMainLooper());
}
