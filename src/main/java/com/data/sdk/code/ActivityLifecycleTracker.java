/*
 * Each create, start or resume callback replaces the state's activity reference with a fresh soft
 * reference, so the last such event wins. Pause, stop, save and destroy change nothing, so after a
 * pause or stop the reference still names that activity until another one is tracked.
 */
package com.data.sdk.code;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.SoftReference;

/**
 * Keeps the latest created, started or resumed activity in the state's activityRef.
 */
public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks
{
    public final SdkState state;

    public ActivityLifecycleTracker(SdkState state)
    {
        this.state = state;
    }

    private void track(Activity activity)
    {
        // A soft reference does not keep the activity alive; once the collector clears it, get()
        // returns null until the next tracked event.
        this.state.activityRef = new SoftReference<>(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle)
    {
        track(activity);
    }

    @Override
    public void onActivityStarted(Activity activity)
    {
        track(activity);
    }

    @Override
    public void onActivityResumed(Activity activity)
    {
        track(activity);
    }

    @Override
    public void onActivityPaused(Activity activity)
    {
    }

    @Override
    public void onActivityStopped(Activity activity)
    {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle)
    {
    }

    @Override
    public void onActivityDestroyed(Activity activity)
    {
    }
}
