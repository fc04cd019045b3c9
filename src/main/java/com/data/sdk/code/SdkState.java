package com.data.sdk.code;

import android.app.Activity;
import android.app.Application;

import com.data.sdk.listener.DataListener;

import java.lang.ref.SoftReference;
import java.lang.reflect.Method;
import java.util.concurrent.ExecutorService;

/**
 * State of the running SDK.
 */
public final class SdkState
{
    //device data reporting interval in milliseconds, default value is 10s
    public int intervalMillis = 10 * 1000;
    //SoftReference to the main-thread handler holder
    public SoftReference<MainHandler> handlerRef = null;
    //SoftReference to the cached application instance
    public SoftReference<Application> applicationRef = null;
    //Listener set through DataSDK.setListener
    public DataListener listener = null;
    /**
     * Created by the first DataSDK.init and shared afterwards.
     */
    public ExecutorService executor = null;
    //Use SoftReference to hold the Activity tracked in the application process
    public SoftReference<Activity> activityRef = null;
    //Whether to turn on debug mode
    public boolean debugEnabled = false;

    /**
     * Registers a new lifecycle tracker on every call that finds no activity, and returns null
     * when none is held yet.
     */
    public final Activity getActivity()
    {
        if (this.activityRef == null || this.activityRef.get() == null)
        {
            this.getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleTracker(this));
        }
        return this.activityRef == null ? null : this.activityRef.get();
    }

    public final Application getApplication()
    {
        // A cleared or null reference triggers the reflective lookup again.
        if (this.applicationRef == null || this.applicationRef.get() == null)
        {
            Application application = null;
            // Application from ActivityThread.currentApplication(), falling back to AppGlobals.getInitialApplication()
            try
            {
                Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
                Method method = activityThreadClass.getMethod("currentApplication");
                application = (Application) method.invoke(null);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            if(application==null)
            {
                try
                {
                    Class<?> appGlobalsClass = Class.forName("android.app.AppGlobals");
                    Method method = appGlobalsClass.getMethod("getInitialApplication");
                    application = (Application)method.invoke(null);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
            // If both lookups fail, a reference to null is cached. The next call retries, and
            // callers get null until then.
            this.applicationRef = new SoftReference<>(application);
        }
        return this.applicationRef.get();
    }
}
