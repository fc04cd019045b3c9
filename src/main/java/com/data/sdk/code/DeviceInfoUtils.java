package com.data.sdk.code;

import android.app.Activity;
import android.net.Uri;

public abstract class DeviceInfoUtils
{
    /**
     * The activity's referrer, or "" when it has none.
     */
    public static String getReferrer(Activity activity)
    {
        Uri referrer = activity.getReferrer();
        return referrer == null ? "" : referrer.toString();
    }
}
