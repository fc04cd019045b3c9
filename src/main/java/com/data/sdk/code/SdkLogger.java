/*
 * Logs a message at error level under the DataSDK tag, only when debug is on, split into chunks so
 * long text is not cut off by the log.
 */
package com.data.sdk.code;

import android.util.Log;

import com.data.sdk.DataSDK;

public abstract class SdkLogger
{
    public static void logLongMessage(String message)
    {
        if (SdkHolder.state.debugEnabled)
        {
            if (message.length() > 3072)
            {
                // Example: a 7000-char message logs 3072, then 3072, and the last 856 are logged
                // after the loop.
                while (message.length() > 3072)
                {
                    String segment = message.substring(0, 3072);
                    message = message.substring(3072);
                    Log.e(DataSDK.class.getSimpleName(), segment);
                }
            }
            Log.e(DataSDK.class.getSimpleName(), message);
        }
    }
}
