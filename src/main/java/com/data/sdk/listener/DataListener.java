package com.data.sdk.listener;

/**
 * Handed in by the game through DataSDK.setListener; gets each device data report as JSON.
 */
public interface DataListener
{
    void onData(String data);
}
