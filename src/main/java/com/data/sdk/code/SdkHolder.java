package com.data.sdk.code;

/**
 * One shared state, created when this class is first loaded.
 */
public abstract class SdkHolder
{
    public static final SdkState state = new SdkState();
}
