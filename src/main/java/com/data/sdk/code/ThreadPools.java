/*
 * Builds the scheduled pool that DataSDK and InstallReferrerListener reach through
 * CacheSingleton.instance.getThreadPools().
 */
package com.data.sdk.code;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ThreadPools {
    public final ScheduledThreadPoolExecutor scheduledThreadPoolExecutor;
    public final ThreadPoolExecutor.DiscardPolicy discardPolicy = new ThreadPoolExecutor.DiscardPolicy();
    public ThreadPools(){
        this.scheduledThreadPoolExecutor = new ScheduledThreadPoolExecutor(5);
        // Keep-alive applies only to threads above the five core threads.
        this.scheduledThreadPoolExecutor.setKeepAliveTime(30L, TimeUnit.SECONDS);
        this.scheduledThreadPoolExecutor.setMaximumPoolSize(30);
        // Under the discard policy, a task the pool rejects, as after shutdown, is dropped without
        // an exception.
        this.scheduledThreadPoolExecutor.setRejectedExecutionHandler(this.discardPolicy);
    }
}
