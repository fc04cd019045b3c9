package com.data.sdk.code;

/**
 * One shared main-thread handler holder, from which SdkState.handlerRef is rebuilt.
 */
public abstract class SdkGlobals
{
    public static final MainHandler mainHandler = new MainHandler();
}
