/*
 * Callback for one string result, such as GaidLoader's advertising id.
 */
package com.data.sdk.code;

public interface ValueListener
{
    void onValue(String value);
}
