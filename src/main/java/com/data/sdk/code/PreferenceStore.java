/*
 * Lazily creates one wrapper around the private "data_sdk" preferences file and hands it out, so
 * values such as the battery line are written and read through it.
 */
package com.data.sdk.code;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceStore
{
    public static PreferenceStore instance;

    public final SharedPreferences preferences;

    public PreferenceStore(Context context)
    {
        this.preferences = context.getSharedPreferences("data_sdk", Context.MODE_PRIVATE);
    }

    public static PreferenceStore getInstance(Context context)
    {
        if (instance == null)
        {
            // Only the first call's context is used; later calls return the same instance whatever
            // context they pass.
            instance = new PreferenceStore(context);
        }
        return instance;
    }

    public final void putString(String key, String value)
    {
        // apply writes to disk in the background, but the new value is visible to readers at once.
        this.preferences.edit().putString(key, value).apply();
    }
}
